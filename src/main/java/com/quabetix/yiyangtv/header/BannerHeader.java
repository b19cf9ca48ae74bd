/*
 * Builds a list header around an auto-scrolling banner that is filled from an ad list. The
 * constructor inflates the layout and sets the indicator margin. setAds forwards to bindAds, which
 * either hides the banner or installs a new adapter of news-style pages built by
 * BannerViewFactory.
 */
package com.quabetix.yiyangtv.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belraria.framework.AppContext;
import com.belraria.framework.util.DensityUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.BannerAdapter;
import com.quabetix.yiyangtv.ad.BannerViewFactory;
import com.quabetix.yiyangtv.component.AutoPlayScrollView;
import com.quabetix.yiyangtv.protocol.GOODS_AD;

import java.util.ArrayList;

public class BannerHeader {
    public View view;
    private Context context;
    private AutoPlayScrollView bannerView;
    private BannerAdapter adapter;


    public BannerHeader(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.yy_fragment_news_item_header1, null);
        bannerView = (AutoPlayScrollView) view.findViewById(R.id.autoScrollView);
        // The indicator margin is 20 dp, converted to pixels for the current screen density.
        bannerView.setIndicatorMarginBottom(DensityUtil.dip2px(AppContext.getContext(), 20));
    }

    public void setAds(ArrayList<GOODS_AD> ads) {
        bindAds(ads);
    }

    public void bindAds(ArrayList<GOODS_AD> list) {
        // An empty list hides the banner rather than giving it an adapter with no pages; the list
        // itself must be non-null, since size() is called on it directly.
        if (list.size() == 0) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            BannerViewFactory factory = new BannerViewFactory(context, list);
            adapter = new BannerAdapter();
            // Each call builds a fresh adapter from the factory's news pages plus its extra
            // first-page and last-page views, using the home indicator drawable.
            adapter.addViews(factory.createNewsViews(), factory.createFirstPageView(), factory.createLastPageView(), R.drawable.indicator_home);
            bannerView.setAdapter(adapter);
        }

    }
}
