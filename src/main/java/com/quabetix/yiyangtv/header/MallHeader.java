/*
 * Builds the mall page header: an auto-scrolling ad banner above a horizontal row of goods
 * categories, inflated with the fragment's activity as context. setContent is the full entry
 * point: it shows or hides the banner and then builds the category row. setAds can also be called
 * alone to refresh only the banner. Tapping a category opens GoodsCateActivity with that category
 * passed as an extra.
 */
package com.quabetix.yiyangtv.header;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.belraria.framework.AppContext;
import com.belraria.framework.util.DensityUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.BannerAdapter;
import com.quabetix.yiyangtv.adapter.GoodsCateAdapter;
import com.quabetix.yiyangtv.ad.BannerViewFactory;
import com.quabetix.yiyangtv.activity.goods.GoodsCateActivity;
import com.quabetix.yiyangtv.component.AutoPlayScrollView;
import com.quabetix.yiyangtv.component.ColorDividerDecoration;
import com.quabetix.yiyangtv.fragment.MallFragment;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.GOODS_CATE;

import java.io.Serializable;
import java.util.ArrayList;

public class MallHeader {
    public View header;
    private Context context;
    private GoodsCateAdapter cateAdapter;
    private AutoPlayScrollView bannerView;
    private BannerAdapter bannerAdapter;

    private RecyclerView cateList;
    private LinearLayoutManager layoutManager;

    public MallHeader(MallFragment context) {
        // The context comes from the fragment's activity, so the fragment must already be
        // attached; getActivity() returns null before that.
        this.context = context.getActivity();
        header = LayoutInflater.from(context.getActivity())
                .inflate(R.layout.yy_fragment_mall_header, null);
        cateList = (RecyclerView) header.findViewById(R.id.rv_goods_cate);
        bannerView = (AutoPlayScrollView) header.findViewById(R.id.autoScrollView);
        bannerView.setIndicatorMarginBottom(DensityUtil.dip2px(AppContext.getContext(), 20));
    }

    /**
     * Each call creates a new layout manager and adapter for the same RecyclerView, so the row
     * always reflects the list passed to the latest setContent.
     */
    private void setupCateList(final ArrayList<GOODS_CATE> cates) {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false);
        cateList.setLayoutManager(layoutManager);
        // The divider follows the layout manager's orientation, which is horizontal, and is drawn
        // in the gray_1 color.
        cateList.addItemDecoration(new ColorDividerDecoration(context,layoutManager.getOrientation(), context.getResources().getColor(R.color.gray_1)));
        cateAdapter = new GoodsCateAdapter(context, cates);
        cateList.setAdapter(cateAdapter);
        cateAdapter.setOnCateClickListener(new GoodsCateAdapter.OnCateClickListener() {
            @Override
            public void onCateClick(int position) {
                Intent intent = new Intent(context, GoodsCateActivity.class);
                // The category is cast to Serializable to go into the intent, so GOODS_CATE must
                // implement it or the cast throws ClassCastException.
                intent.putExtra("goods_cate", (Serializable) cates.get(position));
                context.startActivity(intent);
            }
        });
    }

    public void resumeBanner() {
        bannerView.startAutoPlay();
    }

    public void pauseBanner() {
        bannerView.stopAutoPlay();
    }

    public void setAds(ArrayList<GOODS_AD> ads) {

        // Unlike the home and news banner headers, a null list is accepted here and hides the
        // banner, just as an empty one does.
        if (ads!=null && ads.size()>0){
            bannerView.setVisibility(View.VISIBLE);
            BannerViewFactory factory = new BannerViewFactory(context, ads);
            // Mall mode is switched on before any page views are created, so the views built below
            // are made in that mode.
            factory.setMallMode(true);
            bannerAdapter = new BannerAdapter();
            bannerAdapter.addViews(factory.createAdViews(),factory.createFirstPageView(),factory.createLastPageView(), R.drawable.indicator_mall_goods);
            bannerView.setAdapter(bannerAdapter);
        }else{
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * The banner is handled first, and the category list is set up on every call, even when no ads
     * are given.
     */
    public void setContent(ArrayList<GOODS_CATE> cates, ArrayList<GOODS_AD> ads) {
        if (ads != null && ads.size()>0){
            setAds(ads);
        }else {
            bannerView.setVisibility(View.GONE);
        }
        setupCateList(cates);
    }
}
