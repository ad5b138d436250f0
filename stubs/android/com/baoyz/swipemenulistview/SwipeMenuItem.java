/*
 * Stand-in for the SwipeMenuListView library's menu item: the look of one menu button (background,
 * width in px, title, title size in sp, title colour).
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    Drawable mBackground;
    int mWidth;
    String mTitle;
    int mTitleSize = 15;
    int mTitleColor = Color.WHITE;

    public SwipeMenuItem(Context context) {
        // The button is made by the list, with the list's context.
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }
}
