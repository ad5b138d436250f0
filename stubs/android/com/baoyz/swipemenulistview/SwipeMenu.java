/*
 * Stand-in for the SwipeMenuListView library's menu: the items one row shows when swiped open.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> mMenuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mMenuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mMenuItems;
    }
}
