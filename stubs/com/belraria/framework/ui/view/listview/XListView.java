// Replacement for the outside framework's pull-to-refresh list (com.belraria.framework is not served
// anywhere). Its own pull-down header is list row 0 from construction (callers subtract 1 from
// clicked positions); a load-more footer shows once setPullLoadEnable(true). Pulling the header past
// its height calls onRefresh(id); clicking the footer, pulling up at the end or coming to rest on
// the footer calls onLoadMore(id); stopRefresh / stopLoadMore reset them. Header and footer are
// built in code.
package com.belraria.framework.ui.view.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    public interface XListViewListener extends IXListViewListener {
    }

    public interface OnXListViewListener extends IXListViewListener {
    }

    public interface RefreshListener extends IXListViewListener {
    }

    public interface LoadListener extends IXListViewListener {
    }

    public interface ListViewListener extends IXListViewListener {
    }

    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener listener;
    private int listenerId;
    private OnScrollListener scrollListener;
    private TextView headerText;
    private LinearLayout footer;
    private TextView footerText;
    private boolean footerAdded;
    private boolean refreshEnabled = true;
    private boolean loadEnabled;
    private boolean refreshing;
    private boolean loading;
    private int threshold;
    private int footerPull;
    private float lastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        headerText = text(context, "下拉刷新");
        header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        footer = new LinearLayout(context);
        footerText = text(context, "查看更多");
        footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, threshold * 3 / 4));
        footerText.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    private static TextView text(Context context, String s) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.GRAY);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return t;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        loading = false;
        footerText.setText("查看更多");
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        headerText.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText("查看更多");
        footerText.setPadding(0, 0, 0, 0);
    }

    public void setXListViewListener(IXListViewListener l, int id) {
        listener = l;
        listenerId = id;
    }

    public void setRefreshListener(IXListViewListener l, int id) {
        setXListViewListener(l, id);
    }

    public void setLoadListener(IXListViewListener l, int id) {
        setXListViewListener(l, id);
    }

    public void setListViewListener(IXListViewListener l, int id) {
        setXListViewListener(l, id);
    }

    private void startRefresh() {
        refreshing = true;
        headerText.setText("正在刷新...");
        setHeaderHeight(threshold);
        if (listener != null) {
            listener.onRefresh(listenerId);
        }
    }

    private void startLoadMore() {
        if (!loadEnabled || loading) {
            return;
        }
        loading = true;
        footerText.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore(listenerId);
        }
    }

    private int headerHeight() {
        return headerText.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        lp.height = Math.max(0, height);
        headerText.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY == -1 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
                    setHeaderHeight(headerHeight() + (int) (dy / PULL_RATIO));
                    headerText.setText(headerHeight() > threshold ? "松开刷新数据" : "下拉刷新");
                } else if (loadEnabled && !loading && getLastVisiblePosition() == getCount() - 1 && (footerPull > 0 || dy < 0)) {
                    footerPull = Math.max(0, footerPull - (int) (dy / PULL_RATIO));
                    footerText.setPadding(0, 0, 0, footerPull);
                    footerText.setText(footerPull > threshold / 2 ? "松开载入更多" : "查看更多");
                }
                break;
            default:
                lastY = -1;
                if (refreshEnabled && !refreshing && headerHeight() > threshold) {
                    startRefresh();
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                if (footerPull > threshold / 2) {
                    startLoadMore();
                }
                footerPull = 0;
                footerText.setPadding(0, 0, 0, 0);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Unlike ListView, where this call replaces the scroll listener, the view stays its own
        // scroll listener (installed through super in init) and only keeps l, forwarding both
        // callbacks to it after the view's own load-more check; passing null stops the forwarding
        // but not that check.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
