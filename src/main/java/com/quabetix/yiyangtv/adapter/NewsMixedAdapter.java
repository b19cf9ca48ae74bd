/*
 * Feeds a news list with up to two ads from footerAds placed between the news rows. placedAdCount
 * decides how many ads fit the number of news items, and getCount adds them to the news count.
 * getItem maps each position to an ad or to a shifted news index, and getItemViewType and getView
 * both rely on that mapping to pick a layout. AdMixedHolder binds ad rows and, in compact mode,
 * opens a screen chosen by the ad's type. NewsMixedItemHolder binds news rows and opens the news
 * detail.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.quabetix.yiyangtv.ad.BannerViewFactory;
import com.quabetix.yiyangtv.activity.WebViewActivity;
import com.quabetix.yiyangtv.activity.YytvContainerAcitivity;
import com.quabetix.yiyangtv.activity.goods.GoodsDetailActivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.activity.video.H5videoActivity;
import com.quabetix.yiyangtv.activity.video.M3u8Activity;
import com.quabetix.yiyangtv.activity.video.TvpalyerActivity;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;

import java.util.ArrayList;

/**
 * 新闻列表 广告固定插在第5条和第11条的位置
 */
public class NewsMixedAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Defaults to false, which gives the captioned banner that opens ad.url; setCompact switches
     * it.
     */
    private boolean compact;
    private ArrayList<NEWS> news = new ArrayList<NEWS>();
    private ArrayList<GOODS_AD> headerAds = new ArrayList<GOODS_AD>();
    private ArrayList<GOODS_AD> footerAds = new ArrayList<GOODS_AD>();

    public NewsMixedAdapter(Context context, ArrayList<NEWS> news, ArrayList<GOODS_AD> footerAds, ArrayList<GOODS_AD> headerAds) {
        this.context = context;
        this.news = news;
        // A null ad list falls back to the empty list created with the field, so later size checks
        // never meet null.
        if (headerAds != null) {
            this.headerAds = headerAds;
        }
        if (footerAds != null) {
            this.footerAds = footerAds;
        }
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does not refresh the list; rows already bound keep their former banner form until they are
     * redrawn.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    public int getCount() {
        // footerAds is never null after the constructor, so the count is news plus the ads that
        // have a slot: the ad at row 4 needs 4 news items, the ad at row 10 needs 9.
        return  footerAds != null ? news.size() + placedAdCount() : news.size();
    }

    /**
     * Each ad needs its own entry in footerAds and enough news before its slot. Example: 6 news
     * and 2 ads give 1, because 6 is below 9, so getCount returns 7; 12 news and 1 ad also give 1.
     */
    private int placedAdCount() {
        int count = 0;
        if (footerAds.size() > 0 && news.size() >= 4) count++;
        if (footerAds.size() > 1 && news.size() >= 9) count++;
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Ad slots shift the later news indexes down. With 2 ads, position 5 maps to news 4 and
        // position 11 maps to news 9; rows before position 4 map straight across. Ads beyond the
        // second are neither counted nor returned.
        int adCount = placedAdCount();
        // With no placed ad, every position is a news index; this covers fewer than 4 news items.
        if (adCount > 0) {
            // For one ad, position 4 shows footerAds[0] and later rows read one index back; with
            // exactly 4 news the ad is the last row.
            if (adCount == 1) {
                if (position == 4) {
                    return footerAds.get(0);
                } else if (position > 4) {
                    return news.get(position - 1);
                }
            }else if (adCount == 2) {
                if (position == 4) {
                    return footerAds.get(0);
                }else if (position == 10) {
                    return footerAds.get(1);
                }else if (position > 4 && position < 10) {
                    return news.get(position - 1);
                }else if (position > 10) {
                    // Example with 10 news and 2 ads: the count is 12, position 10 is the second
                    // ad and position 11 reads news 9, the last item.
                    return news.get(position - 2);
                }
            }
        }
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Derived from getItem, so the view type agrees with the ad slot mapping.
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
        AdMixedHolder adHolder = null;
        NewsMixedItemHolder newsHolder = null;
        // Type 0 uses the ad header layout and type 1 the news row layout; recycled views come
        // only from the same type, so each tag cast matches.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.yy_fragment_news_item_header, null);
                    adHolder = new AdMixedHolder(convertView);
                } else {
                    adHolder = (AdMixedHolder) convertView.getTag();
                }
                break;
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.yy_listitem_news_content, null);
                    newsHolder = new NewsMixedItemHolder(convertView);
                } else {
                    newsHolder = (NewsMixedItemHolder) convertView.getTag();
                }
                break;
            default:
                break;
        }
        // Fetched again through the same mapping, so the branch taken matches the holder filled
        // above; the other holder stays null.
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

    class AdMixedHolder {
        WebImageView image;
        TextView cateDesc;
        RelativeLayout adLayout;
        View line;

        AdMixedHolder(View convertView) {
            image = (WebImageView) convertView.findViewById(R.id.img_news_cate);
            cateDesc = (TextView) convertView.findViewById(R.id.txt_news_cate_desc);
            line = convertView.findViewById(R.id.view_line);
            adLayout = (RelativeLayout) convertView.findViewById(R.id.rl_ad);
            convertView.setTag(this);
        }

        /**
         * A recycled ad row may have been bound in the other form, so each branch sets caption and
         * line visibility and a fresh click listener, which replaces the old one.
         */
        public void bind(final GOODS_AD ad, boolean compact) {
            if (ad != null) {
                image.loadImage(context, ad.ad_img, R.mipmap.yy_img_news_default);
                // In compact mode the ad click is routed by ad_type; ad.data is passed as the id
                // extra (an int, but a string for news). Types not listed do nothing.
                if(compact){
                    cateDesc.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    //更改高度
                    ViewGroup.LayoutParams params = adLayout.getLayoutParams();
                    // 100dp is converted to pixels by the device density.
                    params.height = DensityUtil.dip2px(context, 100f);
                    adLayout.setLayoutParams(params);
                    adLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 按广告类型跳转
                            switch (ad.ad_type) {
                                case 1: {  // 跳转到新闻详情页
                                    Intent intent = new Intent(context, NewsDetailActivity.class);
                                    intent.putExtra("news_id", ad.data);
                                    context.startActivity(intent);
                                    break;
                                }
                                case 2: {
                                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                                    intent.putExtra("goods_id", BannerViewFactory.toId(ad.data));
                                    context.startActivity(intent);
                                    break;
                                }
                                // Types 3, 9, 10 and 11 all open the in-app web view titled with
                                // the ad name; TextUtils.isEmpty also catches a null url, in which
                                // case the click does nothing.
                                case 3:
                                case 9:
                                case 10:
                                case 11: {
                                    if (!TextUtils.isEmpty(ad.url)) {
                                        Intent intent = new Intent(context, WebViewActivity.class);
                                        intent.putExtra("webtitle", ad.ad_name);
                                        String url = ad.url;
                                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                            url = "http://" + url;
                                        }
                                        intent.putExtra("weburl", url);
                                        context.startActivity(intent);
                                    }
                                    break;
                                }
                                case 4: {
                                    Intent intent = new Intent(context, TvpalyerActivity.class);
                                    intent.putExtra("id", BannerViewFactory.toId(ad.data));
                                    // Types 4 and 5 open the same player and differ only in
                                    // is_live, which is false here and true for type 5.
                                    intent.putExtra("is_live", false);
                                    context.startActivity(intent);
                                    break;
                                }
                                case 5: {
                                    Intent intent = new Intent(context, TvpalyerActivity.class);
                                    intent.putExtra("id", BannerViewFactory.toId(ad.data));
                                    intent.putExtra("is_live", true);
                                    context.startActivity(intent);
                                    break;
                                }
                                case 6: {
                                    // Video types 6 and 7 both need a url and pass it with the
                                    // converted id; type 6 opens M3u8Activity and type 7
                                    // H5videoActivity.
                                    if (!TextUtils.isEmpty(ad.url)) {
                                        Intent intent = new Intent(context, M3u8Activity.class);
                                        intent.putExtra("url", ad.url);
                                        intent.putExtra("id", BannerViewFactory.toId(ad.data));
                                        context.startActivity(intent);
                                    }
                                    break;
                                }
                                case 7: {
                                    if (!TextUtils.isEmpty(ad.url)) {
                                        Intent intent = new Intent(context, H5videoActivity.class);
                                        intent.putExtra("url", ad.url);
                                        intent.putExtra("id", BannerViewFactory.toId(ad.data));
                                        context.startActivity(intent);
                                    }
                                    break;
                                }
                                case 8: {
                                    // Opens the container screen with a fragment named by its
                                    // fully qualified class name, carrying no data from the ad.
                                    YytvContainerAcitivity.start(context,"com.quabetix.yiyangtv.fragment.prize.PrizeFragment");
                                    break;
                                }
                            }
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
                            // The captioned form ignores ad_type and opens ad.url as given, with
                            // no scheme prefix added.
                            intent.putExtra("weburl", ad.url);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    class NewsMixedItemHolder {
        WebImageView image;
        TextView title;
        TextView desc;
        TextView commentSum;
        View line;
        RelativeLayout clickLayout;

        public NewsMixedItemHolder(View convertView) {
            image = (WebImageView) convertView.findViewById(R.id.img_news);
            title = (TextView) convertView.findViewById(R.id.txt_news_title);
            desc = (TextView) convertView.findViewById(R.id.txt_news_desc);
            commentSum = (TextView) convertView.findViewById(R.id.txt_comment_sum);
            line = convertView.findViewById(R.id.line);
            clickLayout = (RelativeLayout) convertView.findViewById(R.id.rl_view);
            convertView.setTag(this);
        }

        /**
         * Each bind sets a new click listener, so a recycled row opens the detail of the news now
         * shown.
         */
        public void bind(final NEWS news) {
            image.loadImage(context, news.thumb, R.mipmap.yy_img_news_default);
            title.setText(news.title);
            desc.setText(DateUtil.getTimeText(news.inputtime));
            // The count slot shows views, as NewsHeaderAdapter does, rather than the comment count
            // shown by NewsListAdapter.
            commentSum.setText(news.views);
            clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    // Both ids are sent as Strings built by concatenation, under news_id and
                    // cate_id.
                    intent.putExtra("news_id", "" + news.id);
                    intent.putExtra("cate_id", "" + news.app_news_class_id);
                    context.startActivity(intent);
                }
            });
        }

    }
}
