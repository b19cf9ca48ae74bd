package com.quabetix.yiyangtv.widget.SwipmenuListView;

/**
 * Fills the menu each row of a RegularSwipeListView reveals when swiped left.
 */
public interface SwipeMenuCreator {

    /**
     * Items added here are shown left to right in the order they are added.
     */
    void create(SwipeMenu menu);
}
