/*
 * Provides the footer for a literature detail page: a "more" row and a loading indicator. Tapping
 * the "more" row calls the registered OnLoadMoreListener, and the owner toggles both rows through
 * setLoadVisible and setMoreVisible as loading starts and ends.
 */
package com.quabetix.yiyangtv.header;

import android.view.LayoutInflater;
import android.view.View;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.literature.LiteratureDetailActivity;

public class LiteratureDetailBottomView {

    private String sourceId;

    private LiteratureDetailActivity activity;

    public View view;

    private View moreLayout;

    private View loadLayout;

    private OnLoadMoreListener loadMoreListener;

    public interface OnLoadMoreListener {
        void loadMore();
    }

    public LiteratureDetailBottomView(final LiteratureDetailActivity activity, String sourceId) {
        this.sourceId = sourceId;
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.yy_activity_news_detail_bottom, null);

        moreLayout = view.findViewById(R.id.rl_more);
        loadLayout = view.findViewById(R.id.ll_load);

        // loadMoreListener is read at tap time, so setLoadMoreListener must be called before the
        // row can be tapped; with no listener set, the tap throws a NullPointerException.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreListener.loadMore();
            }
        });
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * true shows the loading row. false uses GONE, so the hidden row also gives up its space in
     * the layout.
     */
    public void setLoadVisible(boolean isVisble) {
        if (isVisble) {
            loadLayout.setVisibility(View.VISIBLE);
        } else {
            loadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the "more" row in the same way, with GONE removing its space when it is
     * hidden.
     */
    public void setMoreVisible(boolean isVisble) {
        if (isVisble) {
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.GONE);
        }
    }
}
