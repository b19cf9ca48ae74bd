package com.quabetix.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belraria.framework.ui.view.listview.XListView;

/**
 * The framework's pull-to-refresh list under the name the app's layouts use.
 */
public class MyListView extends XListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
