/*
 * ListView that asks for enough height to show every row, for use inside a ScrollView where it
 * would otherwise get one row's height.
 */
package cn.com.fenlatro.sjjx2.bis.ent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的列表(放在ScrollView中时显示全部行)
 *
 */
public class NonScrollableListView extends ListView {

    public NonScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以Integer.MAX_VALUE >> 2 和 AT_MOST 测量高度,使所有行都完整显示
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The shift keeps the size within the spec's size bits, since the top two bits of a
        // MeasureSpec hold the mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
