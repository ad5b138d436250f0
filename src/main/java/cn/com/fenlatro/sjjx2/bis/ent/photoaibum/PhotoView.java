/*
 * ImageView that zooms itself with a two-finger pinch by setting its own view scale, kept between
 * 1x and 4x. Every touch event is fed to a ScaleGestureDetector and consumed.
 */
package cn.com.fenlatro.sjjx2.bis.ent.photoaibum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片(1倍至4倍)
 *
 */
public class PhotoView extends ImageView {

    private ScaleGestureDetector mScaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales from the current scaleX and clamps to [1, 4], e.g. 3.5 with factor 1.5
                // gives 5.25, clamped to 4; scaleY is set to the same value so the aspect stays.
                float scale = Math.max(1f, Math.min(getScaleX() * detector.getScaleFactor(), 4f));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Always returns true so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }
}
