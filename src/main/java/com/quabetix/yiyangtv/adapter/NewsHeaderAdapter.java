/*
 * Feeds a news list that can hold two row kinds: an ad banner row and a news row. getItemViewType
 * classifies each item by whether it is a GOODS_AD. getViewTypeCount declares the two kinds so the
 * list recycles each kind only into its own layout. getView inflates or reuses the matching layout
 * and hands the item to AdHeaderHolder or NewsItemHolder to bind. Each holder finds its views once
 * and stores itself as the row's tag, and the row count is the size of the news list held by
 * reference.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.belraria.framework.util.DensityUtil;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.WebViewActivity;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;

import java.util.ArrayList;

/**
 * 新闻模块 带有头图的的 adapter
 */
public class NewsHeaderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Passed to every ad bind to choose between the short banner that opens url_cut and the
     * captioned banner that opens url.
     */
    private boolean compact;
    private ArrayList<NEWS> news = new ArrayList<NEWS>();
    private ArrayList<GOODS_AD> headerAds = new ArrayList<GOODS_AD>();
    private ArrayList<GOODS_AD> footerAds = new ArrayList<GOODS_AD>();

    public NewsHeaderAdapter(Context context, ArrayList<NEWS> news, ArrayList<GOODS_AD> footerAds, ArrayList<GOODS_AD> headerAds) {
        this.context = context;
        this.news = news;
        // A null ad list falls back to the empty list created with the field, so these fields are
        // never null.
        if (headerAds != null) {
            this.headerAds = headerAds;
        }
        if (footerAds != null) {
            this.footerAds = footerAds;
        }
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

    /**
     * The value must stay within 0 to getViewTypeCount() - 1, because the list uses it to index
     * its recycle pools.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof GOODS_AD)
            return 0;
        else
            return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdHeaderHolder adHolder = null;
        NewsItemHolder newsHolder = null;
        // The type decides which layout is inflated; a recycled convertView only arrives from the
        // same type, so casting its tag to that type's holder matches.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.yy_fragment_news_item_header, null);
                    adHolder = new AdHeaderHolder(convertView);
                } else {
                    adHolder = (AdHeaderHolder) convertView.getTag();
                }
                break;
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.yy_listitem_news_content, null);
                    newsHolder = new NewsItemHolder(convertView);
                } else {
                    newsHolder = (NewsItemHolder) convertView.getTag();
                }
                break;
            default:
                break;
        }
        // The item is fetched again and tested with the same instanceof check as getItemViewType,
        // so the branch taken uses the holder that the switch filled in.
        Object obj = getItem(position);
        if (obj instanceof GOODS_AD) {
            GOODS_AD ad = (GOODS_AD) obj;
            adHolder.bind(ad, compact);
        } else {
            NEWS news = (NEWS) obj;
            newsHolder.bind(news);
        }
        return convertView;
    }

    class AdHeaderHolder {
        WebImageView image;
        TextView cateDesc;
        RelativeLayout adLayout;
        View line;

        AdHeaderHolder(View convertView) {
            image = (WebImageView) convertView.findViewById(R.id.img_news_cate);
            cateDesc = (TextView) convertView.findViewById(R.id.txt_news_cate_desc);
            line = convertView.findViewById(R.id.view_line);
            adLayout = (RelativeLayout) convertView.findViewById(R.id.rl_ad);
            convertView.setTag(this);
        }

        /**
         * A recycled row may have shown another ad, so each branch sets both visibilities and a
         * new click listener. setOnClickListener replaces the previous listener, so a click
         * follows the ad now shown.
         */
        public void bind(final GOODS_AD ad, boolean compact) {
            if (ad != null) {
                image.loadImage(context, ad.ad_img, R.mipmap.yy_img_news_default);
                if(compact){
                    cateDesc.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    //更改高度
                    ViewGroup.LayoutParams params = adLayout.getLayoutParams();
                    // 100dp is converted to pixels for the device density before being applied as
                    // the banner height.
                    params.height = DensityUtil.dip2px(context, 100f);
                    adLayout.setLayoutParams(params);
                    adLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            // The compact banner sends url_cut, while the captioned banner below
                            // sends url; both go under the weburl extra.
                            intent.putExtra("weburl", ad.url_cut);
                            context.startActivity(intent);
                        }
                    });
                }else{
                    cateDesc.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    cateDesc.setText(ad.ad_name);
                    adLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转内部 webview
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("weburl", ad.url);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    class NewsItemHolder {
        WebImageView image;
        TextView title;
        TextView desc;
        TextView commentSum;
        View line;

        public NewsItemHolder(View convertView) {
            image = (WebImageView) convertView.findViewById(R.id.img_news);
            title = (TextView) convertView.findViewById(R.id.txt_news_title);
            desc = (TextView) convertView.findViewById(R.id.txt_news_desc);
            commentSum = (TextView) convertView.findViewById(R.id.txt_comment_sum);
            line = convertView.findViewById(R.id.line);
            convertView.setTag(this);
        }

        /**
         * desc shows a time text built from inputtime by DateUtil.getTimeText, not a description,
         * and the count slot shows views.
         */
        public void bind(final NEWS news) {
            image.loadImage(context, news.thumb, R.mipmap.yy_img_news_default);
            title.setText(news.title);
            desc.setText(DateUtil.getTimeText(news.inputtime));
            commentSum.setText(news.views);
        }

    }
}
