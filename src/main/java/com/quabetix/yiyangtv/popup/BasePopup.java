/*
 * Base for popups that wrap an inflated view in a full-screen PopupWindow. The constructor stores
 * the activity, makes the inflater, then calls createView and createWindow in that order, so
 * createWindow can use the finished contentView. Subclasses may override createWindow. show and
 * dismiss check that window is not null and whether it is already showing, so repeated calls do
 * nothing.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * Subclasses build their view in createView, which runs inside this constructor before
 * subclass field initializers.
 */
public abstract class BasePopup implements View.OnClickListener {

    protected Activity activity;
    protected LayoutInflater inflater;
    public View contentView;
    public PopupWindow window;

    public BasePopup(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        contentView = createView(inflater);
        window = createWindow();
    }

    protected abstract View createView(LayoutInflater inflater);

    protected PopupWindow createWindow() {
        PopupWindow mPopupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The high byte 0xb0 is the alpha, so the black backdrop is partly transparent.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        return mPopupWindow;
    }

    public void show() {
        try {
            if (window != null) {
                if (!window.isShowing()) {
                    // Anchored to the activity's decor view at the bottom-right with no offset;
                    // any exception is logged and the popup is not shown.
                    window.showAtLocation(activity.getWindow().getDecorView(),
                            Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        if (window != null) {
            if (window.isShowing()) {
                window.dismiss();
            }
        }
    }

}
