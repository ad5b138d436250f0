/*
 * Runs the scan loop on the main thread. The constructor starts the decode thread and the preview,
 * then asks for one frame for the decoder. Each DECODE_FAILED reply asks for the next frame, and
 * the first DECODE_SUCCEEDED stops the loop and hands the result to CommonScan. CameraManager must
 * already hold an open camera, or no frame is ever delivered.
 */
package cn.com.fenlatro.sjjx2.bis.ent.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.fenlatro.sjjx2.bis.ent.activity.CommonScan;
import cn.com.fenlatro.sjjx2.bis.ent.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * 扫描画面的Handler（主线程）
 * 开始预览后逐帧交给解码线程，识别成功时回调 CommonScan.handleDecode，失败时请求下一帧。
 */
public final class CaptureActivityHandler extends Handler {

    /** 解码一帧（发给解码线程） */
    static final int DECODE = 1;

    /** 解码成功 */
    static final int DECODE_SUCCEEDED = 2;

    /** 解码失败 */
    static final int DECODE_FAILED = 3;

    /** 结束解码线程 */
    static final int QUIT = 4;

    private final CommonScan mActivity;

    private final DecodeThread mDecodeThread;

    /** 扫描中（识别成功或退出后为 false） */
    private boolean mScanning;

    public CaptureActivityHandler(CommonScan activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        super(Looper.getMainLooper());
        mActivity = activity;
        mDecodeThread = new DecodeThread(this, decodeFormats, characterSet);
        mDecodeThread.start();
        CameraManager.get().startPreview();
        mScanning = true;
        // getHandler blocks until the decode thread has created its handler, so this frame request
        // cannot race the thread's start.
        CameraManager.get().requestPreviewFrame(mDecodeThread.getHandler(), DECODE);
        mActivity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        // After a success or after quitSynchronously, late replies are dropped.
        if (!mScanning) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            mScanning = false;
            // 扫描图不使用
            mActivity.handleDecode((Result) message.obj, null);
        } else if (message.what == DECODE_FAILED) {
            CameraManager.get().requestPreviewFrame(mDecodeThread.getHandler(), DECODE);
        }
    }

    /**
     * 停止预览并等待解码线程结束
     */
    public void quitSynchronously() {
        mScanning = false;
        CameraManager.get().stopPreview();
        // QUIT ends the decode thread's looper. join then waits for the thread to finish before
        // leftover result messages are removed.
        Message.obtain(mDecodeThread.getHandler(), QUIT).sendToTarget();
        try {
            mDecodeThread.join();
        } catch (InterruptedException e) {
            // 不再等待
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
