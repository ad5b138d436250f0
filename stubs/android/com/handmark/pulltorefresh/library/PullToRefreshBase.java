/*
 * Stand-in for the PullToRefresh library's base view: a LinearLayout holding one refreshable view
 * (match_parent). In mode PULL_FROM_END a pull past the end of the content enters the refreshing
 * state once and calls OnRefreshListener.onRefresh; onRefreshComplete() ends that state, so that
 * the next pull fires again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private Mode mMode = Mode.DISABLED;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;

    protected PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the wrapped view; the XML attributes of this view are handed on to it. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    /** The refreshable view calls this when the user pulls past the end of its content. */
    final void onPulledFromEnd() {
        if (mMode != Mode.PULL_FROM_END || mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }
}
