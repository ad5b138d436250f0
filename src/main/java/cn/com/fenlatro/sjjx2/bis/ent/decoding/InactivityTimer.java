/*
 * Finishes the given activity five minutes after the last call to onActivity. Construction starts
 * the countdown, and shutdown cancels it.
 */
package cn.com.fenlatro.sjjx2.bis.ent.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 无操作计时器：一定时间没有扫描结果时关闭扫描画面
 */
public final class InactivityTimer {

    /** 无操作时间（5分钟） */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mFinish;

    public InactivityTimer(final Activity activity) {
        mFinish = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    /**
     * 有操作时重新计时
     */
    public void onActivity() {
        // Removing first keeps at most one pending finish, so each call restarts the full 300000
        // ms delay.
        mHandler.removeCallbacks(mFinish);
        mHandler.postDelayed(mFinish, INACTIVITY_DELAY_MS);
    }

    /**
     * 停止计时
     */
    public void shutdown() {
        mHandler.removeCallbacks(mFinish);
    }
}
