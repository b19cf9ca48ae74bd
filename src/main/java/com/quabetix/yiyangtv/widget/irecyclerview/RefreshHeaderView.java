package com.quabetix.yiyangtv.widget.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;

/**
 * The pull-down header of a refreshable RecyclerView: tells whether letting go will refresh, and
 * spins while the refresh runs.
 */
public class RefreshHeaderView extends FrameLayout {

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
        showPull(false);
    }

    /**
     * While pulling: whether the header is pulled far enough for a release to refresh.
     */
    public void showPull(boolean releaseToRefresh) {
        progress.setVisibility(GONE);
        text.setText(releaseToRefresh ? R.string.ptr_release_refresh : R.string.ptr_pull_down);
    }

    public void showRefreshing() {
        progress.setVisibility(VISIBLE);
        text.setText(R.string.ptr_refreshing);
    }
}
