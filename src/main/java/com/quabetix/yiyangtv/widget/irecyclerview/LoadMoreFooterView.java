/*
 * Builds both footer rows in code, stacks them in one frame, and shows at most one through
 * setStatus. GONE hides both, leaving no visible content. The footer starts in GONE.
 */
package com.quabetix.yiyangtv.widget.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;

/**
 * The row at the end of a load-more list: empty, a spinner while the next page loads, or a line
 * saying there is no more.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, THE_END
    }

    private final View loadingView;
    private final View theEndView;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12 dp turned into pixels, 36 px at density 3, used as the top and bottom padding of both
        // rows.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout loading = new LinearLayout(context);
        loading.setGravity(Gravity.CENTER);
        loading.setPadding(0, padding, 0, padding);
        // A LinearLayout is horizontal by default, so the small spinner sits beside the loading
        // text on one line.
        loading.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView loadingText = new TextView(context);
        loadingText.setText(R.string.ptr_loading);
        loading.addView(loadingText);
        TextView theEnd = new TextView(context);
        theEnd.setGravity(Gravity.CENTER);
        theEnd.setPadding(0, padding, 0, padding);
        theEnd.setText(R.string.load_more_the_end);
        loadingView = loading;
        theEndView = theEnd;
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(theEndView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setStatus(Status.GONE);
    }

    /**
     * Both children's visibility is set on every call, so moving from THE_END to LOADING also
     * hides the end line. The frame's own visibility is never changed; GONE only hides the
     * children.
     */
    public void setStatus(Status status) {
        loadingView.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        theEndView.setVisibility(status == Status.THE_END ? VISIBLE : GONE);
    }
}
