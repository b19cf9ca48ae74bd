/*
 * Holds one menu button's look, set through the setters by a SwipeMenuCreator. Each time a row
 * builds its menu, it makes a fresh centred TextView from these values and sizes it with getWidth.
 */
package com.quabetix.yiyangtv.widget.SwipmenuListView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One button of a swipe menu.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    /**
     * Left at 0 unless set, which gives the button no width in the row's menu.
     */
    private int width;
    private String title;
    private int titleSize = 14;
    private int titleColor = Color.WHITE;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /**
     * @param width in pixels
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param titleSize in sp
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    int getWidth() {
        return width;
    }

    TextView createView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // A null background leaves the button without one.
        view.setBackground(background);
        view.setText(title);
        // The one-argument setTextSize reads the value in sp, so the default 14 is 14 sp.
        view.setTextSize(titleSize);
        view.setTextColor(titleColor);
        return view;
    }
}
