package com.quabetix.yiyangtv.widget.SwipmenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons behind one row, in order from left to right.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    /**
     * Returns the live list, not a copy, so code in this package sees items added later.
     */
    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
