/*
 * Footer for the news detail screen, with a "more" row and a loading row. Clicks on the more row
 * go to the MoreClickListener given through setListener. The owner switches the two rows with
 * setMoreVisible and setLoadingVisible, which use GONE so that a hidden row takes no space.
 */
package com.quabetix.yiyangtv.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quabetix.yiyangtv.R;

public class NewsDetailBottom implements View.OnClickListener {

    public View view;
    private Context context;
    private View moreView;
    private View loadView;

    private MoreClickListener listener;

    public NewsDetailBottom(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.yy_activity_news_detail_bottom, null);

        moreView = view.findViewById(R.id.rl_more);
        loadView = view.findViewById(R.id.ll_load);
        // Only the more row gets this listener, so onClick does not need to check the view id.
        moreView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // setListener must have been called before the first click, because the listener is used
        // here without a null check.
        listener.onMoreClick();
    }

    public void setListener(MoreClickListener listener) {
        this.listener = listener;
    }

    public void setLoadingVisible(boolean isShow) {
        if (isShow) {
            loadView.setVisibility(View.VISIBLE);
        } else {
            loadView.setVisibility(View.GONE);
        }
    }

    public void setMoreVisible(boolean isShow) {
        if (isShow) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    public interface MoreClickListener {
        public void onMoreClick();
    }
}
