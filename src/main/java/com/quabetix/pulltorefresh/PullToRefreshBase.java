/*
 * Stacks a header Indicator, the scrolling view and a footer Indicator, uses negative padding to
 * hide both indicators, and reveals them by scrolling this layout itself. A drag begins once
 * movement passes the touch slop while the list cannot scroll further that way. From then on this
 * view takes the gesture and scrolls by half the finger's travel. Releasing past indicatorHeight
 * enters refreshing, pins the indicator in view and calls the listener. No new drag starts until
 * onRefreshComplete scrolls back and resets both indicators.
 */
package com.quabetix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;

/**
 * A list view between two hidden indicator rows. Dragging the list down at its top (or up at its
 * end, in Mode.BOTH) pulls an indicator into sight; letting go once it is fully shown starts a
 * refresh and tells the listener. The indicator stays until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends AbsListView> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    // The drag moves the indicator half as far as the finger.
    private static final float FRICTION = 2.0f;

    private T refreshableView;
    private Indicator header;
    private Indicator footer;
    private int indicatorHeight;
    private int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;

    /**
     * Touch state shared by onInterceptTouchEvent and onTouchEvent: initialY is the down position,
     * fromStart records which end is being pulled, and refreshing blocks new drags.
     */
    private float initialY;
    private boolean dragging;
    private boolean fromStart;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Builds the scrolling view; the XML attributes (columns, spacing) go to it.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp is both how far an indicator sits outside the view and how far a pull must go to
        // refresh. At density 3.0 that is 180 px, or 360 px of finger travel.
        indicatorHeight = (int) (60 * getResources().getDisplayMetrics().density);
        // init runs from the base constructor, so createRefreshableView is called before the
        // subclass's own fields and constructor body are set up.
        refreshableView = createRefreshableView(context, attrs);
        // The XML id belongs to this layout, not to the inner view.
        refreshableView.setId(android.R.id.list);
        header = new Indicator(context, R.string.ptr_pull_down, R.string.ptr_release_refresh,
                R.string.ptr_refreshing);
        footer = new Indicator(context, R.string.ptr_pull_up, R.string.ptr_release_load,
                R.string.ptr_loading);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        // Negative padding leaves both indicators just outside the visible area; they stay
        // invisible until a pull scrolls one into sight.
        setPadding(0, -indicatorHeight, 0, -indicatorHeight);
        // Applying scroll 0 here makes both indicators invisible from the start.
        onScrollChanged(0, 0, 0, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A negative scroll brings the header into view and a positive one the footer; only the
        // indicator being revealed is visible.
        header.setVisibility(t < 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(t > 0 ? VISIBLE : INVISIBLE);
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /**
     * Lets the list itself show its over-scroll edge when dragged past an end.
     */
    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        refreshableView.setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public void onRefreshComplete() {
        refreshing = false;
        // Going back to scroll 0 hides the indicator again, and both texts reset so the next pull
        // starts from the pull prompt.
        scrollTo(0, 0);
        header.show(Indicator.PULL);
        footer.show(Indicator.PULL);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event.getY());
                break;
            default:
                break;
        }
        // Once checkDragStart sets dragging, returning true takes the rest of the gesture from the
        // list, so onTouchEvent receives the moves.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                // The down is consumed only when not refreshing; otherwise this view does not
                // claim the gesture.
                return !refreshing;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event.getY());
                if (dragging) {
                    int offset = dragOffset(event.getY());
                    scrollTo(0, fromStart ? -offset : offset);
                    // The release prompt appears exactly when letting go would refresh, because
                    // the ACTION_UP test uses the same threshold.
                    indicator().show(offset >= indicatorHeight ? Indicator.RELEASE : Indicator.PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancel never refreshes, even past the threshold; it only snaps back.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && dragOffset(event.getY()) >= indicatorHeight) {
                        startRefresh();
                    } else {
                        scrollTo(0, 0);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void checkDragStart(float y) {
        if (dragging || refreshing) {
            return;
        }
        float dy = y - initialY;
        if (Math.abs(dy) <= touchSlop) {
            return;
        }
        // canScrollList(-1) being false means the list is at its top, so a downward drag there
        // starts a pull from the start in either mode.
        if (dy > 0 && !refreshableView.canScrollList(-1)) {
            fromStart = true;
            dragging = true;
        } else if (dy < 0 && mode == Mode.BOTH && !refreshableView.canScrollList(1)) {
            fromStart = false;
            dragging = true;
        }
    }

    private int dragOffset(float y) {
        float dy = (y - initialY) / FRICTION;
        // The offset is clamped at 0 so moving back past the start point never scrolls the other
        // way. For example, a 100 px move in the pull direction gives 50.
        return (int) Math.max(0, fromStart ? dy : -dy);
    }

    private Indicator indicator() {
        return fromStart ? header : footer;
    }

    private void startRefresh() {
        refreshing = true;
        // Holds the indicator fully in view at exactly its height while the listener works.
        scrollTo(0, fromStart ? -indicatorHeight : indicatorHeight);
        indicator().show(Indicator.REFRESHING);
        if (listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * A spinner and a line of text telling what letting go will do.
     */
    private static class Indicator extends LinearLayout {
        static final int PULL = 0;
        static final int RELEASE = 1;
        static final int REFRESHING = 2;

        private final int[] texts;
        private final TextView text;
        private final ProgressBar progress;

        Indicator(Context context, int pull, int release, int refreshing) {
            super(context);
            texts = new int[]{pull, release, refreshing};
            setGravity(Gravity.CENTER);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            text = new TextView(context);
            addView(progress);
            addView(text);
            show(PULL);
        }

        void show(int state) {
            // state indexes texts directly, so it must be PULL, RELEASE or REFRESHING (0 to 2).
            text.setText(texts[state]);
            progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
        }
    }
}
