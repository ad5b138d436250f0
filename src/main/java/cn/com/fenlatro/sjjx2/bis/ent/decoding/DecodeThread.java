/*
 * Decodes camera frames on its own looper thread. run creates the thread's handler and releases
 * the latch that getHandler waits on. DECODE messages are decoded with a MultiFormatReader
 * configured from the constructor's hints, and QUIT stops the looper so the thread ends. Every
 * DECODE yields one reply to the result handler, DECODE_SUCCEEDED with the Result or
 * DECODE_FAILED, and that reply drives the caller's frame loop.
 */
package cn.com.fenlatro.sjjx2.bis.ent.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程
 * 用zxing识别预览帧（YUV，msg.arg1=宽，msg.arg2=高），结果发回 CaptureActivityHandler。
 */
final class DecodeThread extends Thread implements Handler.Callback {

    private final Handler mResultHandler;

    private final MultiFormatReader mReader = new MultiFormatReader();

    /**
     * Opened once run has created mHandler. If getHandler is called before start, it blocks until
     * the thread runs.
     */
    private final CountDownLatch mHandlerLatch = new CountDownLatch(1);

    private Handler mHandler;

    DecodeThread(Handler resultHandler, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        mResultHandler = resultHandler;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // 未指定格式时识别所有格式
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        mReader.setHints(hints);
    }

    /**
     * 解码线程的Handler（线程启动后才有）
     */
    Handler getHandler() {
        try {
            mHandlerLatch.await();
        } catch (InterruptedException e) {
            // 中断时返回当前值
        }
        return mHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Bound to this thread's looper with this object as its callback, so decoding runs on this
        // thread and not the caller's.
        mHandler = new Handler(Looper.myLooper(), this);
        mHandlerLatch.countDown();
        Looper.loop();
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == CaptureActivityHandler.DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == CaptureActivityHandler.QUIT) {
            Looper.myLooper().quit();
        }
        return true;
    }

    /**
     * 识别一帧
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // Uses the whole frame, from (0,0) at full width and height, not mirrored. Only the
            // luminance plane of the YUV data is read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    0, 0, width, height, false);
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 本帧未识别到
        } finally {
            // Reset after every attempt, success or failure, so no state from one frame carries
            // into the next.
            mReader.reset();
        }
        if (result != null) {
            mResultHandler.obtainMessage(CaptureActivityHandler.DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            mResultHandler.sendEmptyMessage(CaptureActivityHandler.DECODE_FAILED);
        }
    }
}
