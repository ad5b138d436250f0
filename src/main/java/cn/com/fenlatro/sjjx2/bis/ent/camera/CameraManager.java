/*
 * Holds one process-wide camera for scanning. init creates the instance once from the first
 * context, and get returns it, or null before init. Callers must call openDriver with a surface
 * before startPreview and requestPreviewFrame do anything. Frames arrive one at a time: each
 * requestPreviewFrame registers a one-shot callback that posts a single frame to the given handler
 * and then forgets that handler. stopPreview and closeDriver clear any pending handler, so a
 * callback arriving after them sends nothing.
 */
package cn.com.fenlatro.sjjx2.bis.ent.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫描用相机管理（单例）
 * 打开/关闭相机、开始/停止预览，并把预览帧交给解码线程。
 */
public final class CameraManager {

    private static CameraManager sCameraManager;

    private final Context mContext;

    private Camera mCamera;

    /** 取景框（屏幕坐标） */
    private Rect mFramingRect;

    private boolean mPreviewing;

    /** 预览帧的接收Handler，交出一帧后清空 */
    private Handler mPreviewHandler;

    private int mPreviewMessage;

    /**
     * 预览帧回调：以 (what, 宽, 高, 帧数据) 发给 requestPreviewFrame 指定的Handler
     */
    private final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (mPreviewHandler != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                // Width goes in arg1, height in arg2 and the raw frame bytes in obj. The handler
                // is then cleared so a stray callback sends nothing until the next request.
                mPreviewHandler.obtainMessage(mPreviewMessage, size.width, size.height, data).sendToTarget();
                mPreviewHandler = null;
            }
        }
    };

    private CameraManager(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        if (sCameraManager == null) {
            sCameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return sCameraManager;
    }

    /**
     * 打开相机并设置预览画面
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            // Camera.open() returns null when the device has no back-facing camera, and that case
            // is reported as IOException.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("no back-facing camera");
            }
            mCamera.setPreviewDisplay(holder);
            // 竖屏显示
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            // Continuous-picture focus is set only when the camera lists it; otherwise the
            // parameters are left unchanged.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
        }
    }

    /**
     * 释放相机
     */
    public void closeDriver() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
            mPreviewHandler = null;
            mPreviewing = false;
        }
    }

    public void startPreview() {
        // The mPreviewing flag turns repeated start or stop calls into no-ops.
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
            mPreviewHandler = null;
            mPreviewing = false;
        }
    }

    /**
     * 请求一帧预览画面，取得后以 what 发给 handler
     */
    public void requestPreviewFrame(Handler handler, int what) {
        // The request is ignored unless the camera is open and previewing, and in that case the
        // handler gets no message at all.
        if (mCamera != null && mPreviewing) {
            mPreviewHandler = handler;
            mPreviewMessage = what;
            mCamera.setOneShotPreviewCallback(mPreviewCallback);
        }
    }

    /**
     * 屏幕中央的正方形取景框，边长为屏幕短边的3/4
     */
    public Rect getFramingRect() {
        if (mFramingRect == null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // Computed once and cached. On a 1080x1920 screen, side = 810, left = 135 and top =
            // 555, giving Rect(135, 555, 945, 1365).
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 4;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 2;
            mFramingRect = new Rect(left, top, left + side, top + side);
        }
        return mFramingRect;
    }
}
