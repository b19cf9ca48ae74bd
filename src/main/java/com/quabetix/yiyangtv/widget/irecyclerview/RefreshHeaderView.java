/*
 * Builds a centred row of a small spinner and a label in code, and moves between three states
 * through the RefreshTrigger callbacks. onMove updates the pull or release hint, onRefresh shows
 * the spinner, and onComplete hides it and resets the hint. Whether the spinner is visible is the
 * shared state that marks a refresh as running.
 */
package com.quabetix.yiyangtv.widget.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.irecyclerview.RefreshTrigger;
import com.quabetix.yiyangtv.R;

/**
 * The pull-down header of a refreshable RecyclerView: tells whether letting go will refresh, and
 * spins while the refresh runs.
 */
public class RefreshHeaderView extends FrameLayout implements RefreshTrigger {

    private final TextView text;
    private final ProgressBar progress;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        text = new TextView(context);
        row.addView(progress);
        row.addView(text);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starting in the completed state hides the spinner, so the first onMove is free to set
        // the hint.
        onComplete();
    }

    @Override
    public void onMove(int height, int refreshHeight) {
        // While the spinner shows, drags leave the refreshing text alone. Otherwise, with
        // refreshHeight 100, height 120 shows the release hint and height 80 shows the pull hint.
        if (progress.getVisibility() != VISIBLE) {
            text.setText(height >= refreshHeight ? R.string.ptr_release_refresh : R.string.ptr_pull_down);
        }
    }

    @Override
    public void onRefresh() {
        progress.setVisibility(VISIBLE);
        text.setText(R.string.ptr_refreshing);
    }

    @Override
    public void onComplete() {
        progress.setVisibility(GONE);
        text.setText(R.string.ptr_pull_down);
    }
}
