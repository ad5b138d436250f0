/*
 * Static timing state, shared by all callers, decides whether two isBack calls came within two
 * seconds.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

public class DoubleClickBack {

	public static final String BACK = "再次点击退出程序";
	private static long firstTime;
	private static long secondTime;

	public static boolean isBack() {
		if (0 == firstTime) {
			firstTime = System.currentTimeMillis();
			return false;
		}

		if (0 != firstTime) {

			if (0 == secondTime) {
				secondTime = System.currentTimeMillis();

				// E.g. calls 1,500 ms apart return true and reset; calls 2,500 ms apart return
				// false and count as a new first press.
				if ((secondTime - firstTime < 2000) && (secondTime - firstTime) > 0) {
					firstTime = 0;
					secondTime = 0;
					return true;
				} else {
					firstTime = secondTime;
					secondTime = 0;
					return false;
				}

			}

		}

		return false;
	}

}
