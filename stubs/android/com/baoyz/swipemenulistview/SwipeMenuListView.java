/*
 * Stand-in for the SwipeMenuListView library's list: a ListView that wraps each row of the given
 * adapter in a row view holding the original row and the buttons of its menu (from the
 * SwipeMenuCreator). Swiping a row to the left shows its menu, swiping right hides it; a click on a
 * menu button hides the menu and calls the OnMenuItemClickListener with the adapter position and
 * the item index. Row clicks still reach the item click listener with adapter positions.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mOpenPosition = INVALID_POSITION;
    private float mDownX;
    private float mDownY;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Unlike the library, where the row follows the finger while it moves and then scrolls open or
     * shut, this stub acts only when the finger lifts: the menu appears or vanishes at once, with
     * no drag and no animation.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX;
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                // A horizontal swipe opens (left) or closes (right) the row's menu; it is no row click.
                showMenu(dx < 0 ? pointToPosition((int) mDownX, (int) mDownY) : INVALID_POSITION);
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(ev);
    }

    /** Shows the menu of the row at this adapter position (none for INVALID_POSITION). */
    private void showMenu(int position) {
        mOpenPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MenuRow) {
                MenuRow row = (MenuRow) getChildAt(i);
                row.setOpen(row.mPosition == position);
            }
        }
    }

    /** The user's adapter, its rows wrapped in MenuRows. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            row.bind(position, mAdapter.getView(position, row.mContent, parent));
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /** One row: the user's row view, and the menu buttons at its right, hidden until swiped open. */
    private class MenuRow extends FrameLayout {

        int mPosition;
        View mContent;
        private SwipeMenu mMenu;
        private int mMenuWidth;
        private final LinearLayout mMenuView;

        MenuRow(Context context) {
            super(context);
            mMenuView = new LinearLayout(context);
            addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        }

        void bind(int position, View content) {
            mPosition = position;
            if (content != mContent) {
                if (mContent != null) {
                    removeView(mContent);
                }
                mContent = content;
                addView(content, 0);
            }
            if (mMenu == null && mMenuCreator != null) {
                createMenu();
            }
            setOpen(position == mOpenPosition);
        }

        private void createMenu() {
            mMenu = new SwipeMenu();
            mMenuCreator.create(mMenu);
            for (int i = 0; i < mMenu.getMenuItems().size(); i++) {
                SwipeMenuItem item = mMenu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.mBackground);
                button.setText(item.mTitle);
                button.setTextSize(item.mTitleSize);
                button.setTextColor(item.mTitleColor);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = mPosition;
                        showMenu(INVALID_POSITION);
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(position, mMenu, index);
                        }
                    }
                });
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.mWidth, LayoutParams.MATCH_PARENT));
                mMenuWidth += item.mWidth;
            }
        }

        void setOpen(boolean open) {
            mMenuView.setVisibility(open ? VISIBLE : INVISIBLE);
            mContent.setTranslationX(open ? -mMenuWidth : 0);
        }
    }
}
