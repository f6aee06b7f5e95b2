/*
 * Holds one row's menu items in insertion order, along with the view type of the row it was built
 * for. The list's adapter wrapper sets that type before handing the menu to the creator, so the
 * creator can fill menus by row type.
 */
package com.bririrex.app.ui.widget.swipemenulstview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The menu items of one row, in order; a menu item's index is its place in this list. */
public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();
    private int viewType;

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public void removeMenuItem(SwipeMenuItem item) {
        items.remove(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return items.get(index);
    }

    public int getViewType() {
        return viewType;
    }

    void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
