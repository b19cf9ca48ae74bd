package com.quabetix.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belraria.framework.ui.view.listview.XListView;

/**
 * The pull-to-refresh list of the app's list pages; it works as the framework's XListView.
 */
public class MyListView extends XListView {
    /**
     * Adds nothing. All three constructors pass straight to XListView, so XML can inflate it with
     * or without a style.
     */
    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
