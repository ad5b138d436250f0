package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil {

    /**
     * 计算listView高度,解决嵌套问题(listViw嵌套scrollView)
     * @param listView listView
     */
    public static void setListViewInsideScrollViewHeightBasedOnChildren(ListView listView) {
        // 获取listView的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the current height is kept.
        if (listAdapter == null) {
            return;
        }
        // Runs synchronously, so the list must already be laid out. Before layout getWidth() is 0,
        // and the items are then measured at a width of 0.
        int width = listView.getWidth();
        // 固定宽度
        int measureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int totalHeight = 0;
        // 复用的子项视图
        View listChildItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            listChildItem = listAdapter.getView(i, listChildItem, listView);
            if (i == 0) {
                listChildItem.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listChildItem.measure(measureSpec, 0);
            // 计算所有子项的高度
            totalHeight += listChildItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between items, so n items add n - 1 divider heights, and no items none.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));

        listView.setLayoutParams(params);
    }

    /**
     * Same sum as above, but deferred with post() so it runs after the pending layout pass.
     * measure(0, 0) lets each item take its natural height, not bound to the list's width. Example:
     * 3 items of 50 px with 2 px dividers give 150 + 2 * 2 = 154.
     */
    public static void setListViewHeightBasedOnChildren(final ListView listView) {

        listView.post(new Runnable() {
            @Override
            public void run() {
                ListAdapter listAdapter = listView.getAdapter();
                if (listAdapter == null) {
                    return;
                }
                int totalHeight = 0;
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    View view = listAdapter.getView(i, null, listView);
                    view.measure(0, 0);
                    totalHeight += view.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));

                listView.setLayoutParams(params);

            }
        });

    }

    /**
     * Measures one item per row by stepping columns at a time, so columns must be positive; with 0
     * the loop never advances. Each row adds 20 px, then 10 px times count / columns (integer
     * division) is taken off. Example: 7 items, 3 columns, 100 px items give 3 rows = 360, minus 2
     * * 10 = 340.
     */
    public static void setGridViewHeightBasedOnChildren(final GridView gridView, final int columns) {

        gridView.post(new Runnable() {
            @Override
            public void run() {
                ListAdapter listAdapter = gridView.getAdapter();
                if (listAdapter == null) {
                    return;
                }
                int totalHeight = 0;
                for (int i = 0; i < listAdapter.getCount(); i += columns) {
                    View view = listAdapter.getView(i, null, gridView);
                    view.measure(0, 0);
                    totalHeight += view.getMeasuredHeight() + 20;
                }
                ViewGroup.LayoutParams params = gridView.getLayoutParams();
                params.height = totalHeight - (int) Math.floor((int) Math.floor(listAdapter.getCount() / columns) * 10);

                // The cast requires the parent to supply margin layout params; other types throw
                // ClassCastException.
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
                p.setMargins(10, 10, 10, 10);
                gridView.setLayoutParams(params);

            }
        });

    }

}
