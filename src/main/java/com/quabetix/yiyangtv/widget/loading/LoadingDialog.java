package com.quabetix.yiyangtv.widget.loading;

import android.widget.TextView;

import com.quabetix.yiyangtv.R;

/**
 * Not a dialog: it animates "loading" dots after the text of a TextView ("上传中", "上传中.", ...).
 * One animation belongs to each TextView, so with(view) returns the one already running on it.
 */
public class LoadingDialog implements Runnable {

    private static final long FRAME_MILLIS = 400;
    private static final int MAX_DOTS = 3;

    private final TextView textView;
    private String baseText;
    private int dots;
    private boolean running;

    private LoadingDialog(TextView textView) {
        this.textView = textView;
    }

    public static LoadingDialog with(TextView textView) {
        // The tag keeps one instance per TextView, so start and stop from anywhere reach the same
        // animation.
        Object tag = textView.getTag(R.id.loading_dialog);
        if (tag instanceof LoadingDialog) {
            return (LoadingDialog) tag;
        }
        LoadingDialog loading = new LoadingDialog(textView);
        textView.setTag(R.id.loading_dialog, loading);
        return loading;
    }

    /**
     * Takes the view's current text, without its trailing dots, as the text to animate.
     */
    public LoadingDialog build() {
        // Strips trailing dots, full stops and ellipses, so rebuilding from text that is already
        // animated does not stack dots.
        baseText = textView.getText().toString().replaceAll("[.。…]+$", "");
        dots = 0;
        return this;
    }

    /**
     * Starts at once, as start() does.
     */
    public LoadingDialog create() {
        return start();
    }

    public LoadingDialog start() {
        build();
        // A second start while running must not post a second loop, which would double the frame
        // rate.
        if (!running) {
            running = true;
            textView.post(this);
        }
        return this;
    }

    /**
     * Stops the animation and leaves the text as it is.
     */
    public LoadingDialog stop() {
        running = false;
        textView.removeCallbacks(this);
        return this;
    }

    @Override
    public void run() {
        // A frame already posted can still arrive after stop, and it must not draw.
        if (!running) {
            return;
        }
        StringBuilder text = new StringBuilder(baseText);
        for (int i = 0; i < dots; i++) {
            text.append('.');
        }
        textView.setText(text);
        // Cycles through 0, 1, 2 and 3 dots and then back to 0, one step every 400 ms.
        dots = (dots + 1) % (MAX_DOTS + 1);
        textView.postDelayed(this, FRAME_MILLIS);
    }
}
