package com.quabetix.yiyangtv.component.loadingView;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;

/**
 * Stands over a screen's content while it loads. States: 2 loading (a spinner; with no network
 * the error page instead), 3 error (a tap loads again through the NetworkRetryListener), 4 empty
 * (image and two lines of text), 5 content (the pager hides itself).
 */
public class LoadingPager extends FrameLayout {
    /**
     * Values callers pass to setState. Any other value except 5 hides all three pages but leaves
     * the pager visible over the content.
     */
    private static final int STATE_LOADING = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_EMPTY = 4;
    private static final int STATE_CONTENT = 5;

    private View loadingView;
    private View errorView;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyDesc;
    private TextView emptyDesc1;
    private NetworkRetryListener retryListener;

    public LoadingPager(Context context) {
        this(context, null);
    }

    public LoadingPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The three pages are stacked in this frame, and setState shows at most one of them.
        LinearLayout loading = column(context);
        loading.addView(new ProgressBar(context));
        loading.addView(text(context, "加载中..."));
        loadingView = loading;

        LinearLayout error = column(context);
        error.addView(text(context, "网络连接失败，点击重试"));
        error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry shows the spinner again and the screen's next response ends it. Still
                // offline, or without a listener, the error page stays.
                if (retryListener != null) {
                    // When still offline, setState turns this into the error state, so the retry
                    // only goes out with a visible spinner.
                    setState(STATE_LOADING);
                    if (loadingView.getVisibility() == VISIBLE) {
                        retryListener.onRetry();
                    }
                }
            }
        });
        errorView = error;

        LinearLayout empty = column(context);
        emptyImage = new ImageView(context);
        empty.addView(emptyImage);
        emptyDesc = text(context, "暂无数据");
        empty.addView(emptyDesc);
        // Hidden until setEmptyDesc1 gives it text.
        emptyDesc1 = text(context, "");
        emptyDesc1.setVisibility(GONE);
        empty.addView(emptyDesc1);
        emptyView = empty;

        addView(loadingView);
        addView(errorView);
        addView(emptyView);
        // Starts as loading, or as the error page when offline.
        setState(STATE_LOADING);
    }

    private static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(context.getResources().getColor(R.color.txt_gray_tint));
        return view;
    }

    /**
     * Loading while the device has no network shows the network-failure page instead, so a screen
     * that only waits for its response still offers the retry.
     */
    public void setState(int state) {
        if (state == STATE_LOADING && !isNetworkConnected()) {
            state = STATE_ERROR;
        }
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        emptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
        // Content hides the whole pager and uncovers the screen beneath it.
        setVisibility(state == STATE_CONTENT ? GONE : VISIBLE);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager, or no active network, counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same as setState, including the offline rule.
     */
    public void showState(int state) {
        setState(state);
    }

    public void setPageState(int state) {
        setState(state);
    }

    public void setNetworkRetryListenner(NetworkRetryListener listener) {
        this.retryListener = listener;
    }

    public void setEmptyDesc(String desc) {
        emptyDesc.setText(desc);
    }

    /** A second line under the empty description. */
    public void setEmptyDesc1(String desc) {
        // Once shown, the second line stays visible; nothing in this class hides it again.
        emptyDesc1.setText(desc);
        emptyDesc1.setVisibility(VISIBLE);
    }

    public void setEmptyImage(int resId) {
        emptyImage.setImageResource(resId);
    }

    /**
     * Sets both lines and shows the second.
     */
    public void setEmptyText(String title, String desc) {
        setEmptyDesc(title);
        setEmptyDesc1(desc);
    }
}
