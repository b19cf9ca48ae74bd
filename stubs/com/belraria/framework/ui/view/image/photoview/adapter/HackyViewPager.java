// Replacement for the outside framework's photo pager (com.belraria.framework is not served
// anywhere): a ViewPager that ignores the IllegalArgumentException a zoomable page's multi-touch can
// raise while the pager decides whether to take the touch.
package com.belraria.framework.ui.view.image.photoview.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
