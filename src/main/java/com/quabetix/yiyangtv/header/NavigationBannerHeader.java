/*
 * Holds the navigation page's banner header, inflated from its own layout with an auto-scrolling
 * banner. setAds forwards to bindAds, which builds ad pages through BannerViewFactory with the
 * mall indicator drawable and installs a new adapter on each call. Unlike the other banner
 * headers, it never hides the banner, so an empty list goes straight to the factory. Auto play is
 * started and stopped through resumeBanner and pauseBanner.
 */
package com.quabetix.yiyangtv.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belraria.framework.AppContext;
import com.belraria.framework.util.DensityUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.ad.BannerViewFactory;
import com.quabetix.yiyangtv.adapter.BannerAdapter;
import com.quabetix.yiyangtv.component.AutoPlayScrollView;
import com.quabetix.yiyangtv.fragment.NavigationFragment;
import com.quabetix.yiyangtv.protocol.GOODS_AD;

import java.util.ArrayList;

public class NavigationBannerHeader {
    public View view;
    private Context context;
    private AutoPlayScrollView bannerView;
    private BannerAdapter adapter;

    public NavigationBannerHeader(NavigationFragment context) {
        // The context is the fragment's activity, so the fragment must be attached before this
        // header is built.
        this.context = context.getActivity();
        view = LayoutInflater.from(context.getActivity()).inflate(R.layout.yy_fragment_navigation_header, null);
        bannerView = (AutoPlayScrollView) view.findViewById(R.id.autoScrollView);
        bannerView.setIndicatorMarginBottom(DensityUtil.dip2px(AppContext.getContext(), 20));
    }

    public void resumeBanner() {
        bannerView.startAutoPlay();
    }

    public void pauseBanner() {
        bannerView.stopAutoPlay();
    }

    public void setAds(ArrayList<GOODS_AD> ads) {
        bindAds(ads);
    }

    public void bindAds(ArrayList<GOODS_AD> list) {
        // No empty-list check here: visibility is left as it is and the factory gets whatever list
        // is passed.
        BannerViewFactory factory = new BannerViewFactory(context, list);
        adapter = new BannerAdapter();
        adapter.addViews(factory.createAdViews(), factory.createFirstPageView(), factory.createLastPageView(), R.drawable.indicator_mall_goods);
        bannerView.setAdapter(adapter);
    }
}
