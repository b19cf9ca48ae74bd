/*
 * Wraps one Toast whose view is a TextView with white text, padding scaled from 12 dp and a
 * translucent black rounded background, shown for the short duration. Callers can only set its
 * gravity, show it and cancel it.
 */
package com.quabetix.BeeFramework.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast whose text sits in a rounded dark box, used for "press again to exit".
 */
public class ToastView {
    private final Toast toast;

    public ToastView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        // This converts 12 dp to pixels. At density 2.0 it gives 24 px of horizontal padding, 12
        // px of vertical padding and a 12 px corner radius.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable box = new GradientDrawable();
        box.setColor(0xCC000000);
        box.setCornerRadius(pad / 2f);
        textView.setBackground(box);
        toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
