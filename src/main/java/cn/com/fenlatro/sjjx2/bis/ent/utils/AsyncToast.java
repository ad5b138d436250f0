/*
 * A Runnable that shows its message as a long, screen-centred toast through the activity's
 * application context; the activity and message can be given in a constructor or set before run.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.view.Gravity;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;

public class AsyncToast implements Runnable {

	private BaseActivity mBase;
	private String mToastMsg;
	private Toast mToast;
	
	public AsyncToast(BaseActivity base, String toastMsg) {
		this.mBase = base;
		this.mToastMsg = toastMsg;
	}
	
	public AsyncToast(BaseActivity base) {
		this.mBase = base;
	}
	
	public AsyncToast() {
		
	}
	
	public void setActivity(BaseActivity base) {
		this.mBase = base;
	}

	public void setMsg(String toastMsg) {
		this.mToastMsg = toastMsg;
	}
	
	public void run() {
		// Cancelling this instance's previous toast stops repeated runs from stacking; with no
		// message or activity, run only cancels.
		if (null != mToast) {
			mToast.cancel();
		}
		if (null != mToastMsg && null != mBase) {
			mToast = Toast.makeText(mBase.getApplicationContext(), mToastMsg,
					Toast.LENGTH_LONG);
			// 上下居中
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();

		}

	}

}
