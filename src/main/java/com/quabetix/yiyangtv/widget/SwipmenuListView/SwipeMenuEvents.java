package com.quabetix.yiyangtv.widget.SwipmenuListView;

/**
 * Only holds the menu's callback interface; it has no state of its own.
 */
public class SwipeMenuEvents {

    public interface OnMenuItemClickListener {
        /**
         * @param position the row's position in the list
         * @param index    the tapped item's index in the menu
         * @return true to keep the menu open, false to close it
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
