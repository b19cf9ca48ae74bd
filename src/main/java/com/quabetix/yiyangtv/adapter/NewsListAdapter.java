/*
 * Feeds a plain news list that uses one row kind. getView inflates or reuses a news row, whose
 * NewsListHolder finds its views once and stores itself in the tag. The holder then binds the NEWS
 * at that position. The list passed in is held by reference, and its size is the row count.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.NEWS;

import java.util.ArrayList;

/**
 * 新闻模块 不带有头图的 adapter
 */
public class NewsListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<NEWS> news = new ArrayList<NEWS>();

    public NewsListAdapter(Context context, ArrayList<NEWS> news ) {
        this.context = context;
        this.news = news;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsListHolder newsHolder = null;
        // Only one layout is used, so every recycled convertView carries a NewsListHolder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yy_listitem_news_content, null);
            newsHolder = new NewsListHolder(convertView);
        } else {
            newsHolder = (NewsListHolder) convertView.getTag();
        }
        newsHolder.bind(news.get(position));
        return convertView;
    }

    class NewsListHolder {
        WebImageView image;
        TextView title;
        TextView desc;
        TextView commentSum;

        public NewsListHolder(View convertView) {
            image = (WebImageView) convertView.findViewById(R.id.img_news);
            title = (TextView) convertView.findViewById(R.id.txt_news_title);
            desc = (TextView) convertView.findViewById(R.id.txt_news_desc);
            commentSum = (TextView) convertView.findViewById(R.id.txt_comment_sum);
            convertView.setTag(this);
        }

        /**
         * Unlike the header and mixed adapters, this row shows the description text and the app
         * comment count.
         */
        public void bind(final NEWS news) {
            image.loadImage(context, news.thumb, R.mipmap.yy_img_news_default);
            title.setText(news.title);
            desc.setText(news.description);
            // Concatenating with "" yields a String, so setText treats it as text and never as a
            // resource id.
            commentSum.setText(""+news.app_comment_sum);
        }

    }
}
