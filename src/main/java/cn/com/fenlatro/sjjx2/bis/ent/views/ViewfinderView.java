/*
 * Scanner overlay. onDraw reads the framing rectangle from CameraManager.get() on each draw,
 * covers everything outside it with a translucent black mask and outlines it in white. Nothing is
 * drawn while CameraManager.get() returns null. drawViewfinder only requests a redraw.
 */
package cn.com.fenlatro.sjjx2.bis.ent.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.com.fenlatro.sjjx2.bis.ent.camera.CameraManager;

/**
 * 扫描取景框：取景框外侧半透明遮罩，取景框描边
 */
public final class ViewfinderView extends View {

    /** 遮罩颜色 */
    private static final int MASK_COLOR = 0x60000000;

    /**
     * One paint for both passes; style and color are set again before each pass.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager == null) {
            return;
        }
        // Read on every draw, so a changed framing rectangle appears after the next invalidate.
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        // 遮罩
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(MASK_COLOR);
        // The four mask bands don't overlap: full-width top and bottom bands, plus left and right
        // bands spanning only frame.top to frame.bottom, so the mask has the same darkness
        // everywhere.
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);
        // 边框
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is in pixels and centered on the frame edge.
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(frame, mPaint);
    }

    /**
     * 重画取景框
     */
    public void drawViewfinder() {
        // Redraws asynchronously on the UI thread; call it after the framing rectangle changes.
        invalidate();
    }
}
