/*
 * A GridView subclass whose only change is to measure its height with AT_MOST and a very large
 * limit, so GridView sizes itself to all of its rows.
 */
package cn.com.fenlatro.sjjx2.bis.ent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/**
		 * 覆盖onMeasure方法,以Integer.MAX_VALUE >> 2 和 AT_MOST 测量高度,使所有行都完整显示。
		 */
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

		// The parent's height spec has already been replaced, so any height limit from the parent
		// is ignored; 2147483647 >> 2 = 536870911, which fits in the size bits that MeasureSpec
		// leaves below its two mode bits.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
}
