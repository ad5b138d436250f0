/*
 * Stand-in for the PullToRefresh library's list view: a PullToRefreshBase around a plain ListView
 * (no header or footer rows, so item positions are adapter positions). A touch drag past the end
 * of the list (the over-scroll the ListView reports) is the pull that starts a refresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new InternalListView(context, attrs);
        // The XML id stays on this view; the inner list gets its own.
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** For the host and tests, as a user does it: scroll to the last row, then drag on past the end. */
    public void pullFromEnd() {
        InternalListView listView = (InternalListView) getRefreshableView();
        if (listView.getCount() > 0) {
            listView.setSelection(listView.getCount() - 1);
        }
        listView.overScrollBy(0, 1, 0, 0, 0, 0, 0, 0, true);
    }

    private class InternalListView extends ListView {

        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // A list reports a touch over-scroll only when the drag cannot scroll it further;
            // deltaY > 0 is a drag past its end.
            if (isTouchEvent && deltaY > 0) {
                onPulledFromEnd();
            }
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }
}
