/*
 * Success callbacks NewsModel fires after a code 0 response, carrying parsed news lists with ads,
 * one news detail, related news or one travel detail.
 */
package com.quabetix.yiyangtv.model.NewsModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.NEWS_DETAIL;
import com.quabetix.yiyangtv.protocol.TRAVEL_DETAIL;

import java.util.ArrayList;

/**
 * 新闻model回调
 */
public interface INewsModelDelegate extends ModelDelegate {

    /**
     * Used for first and later pages alike, receiving the model's own lists.
     */
    public void net4getNewsListSuccess(ArrayList<NEWS> news, ArrayList<GOODS_AD> ad_list);

    public void net4getNewsDetailsSuccess(NEWS_DETAIL news_detail);

    public void net4getAboutNewsSuccess(ArrayList<NEWS> news);

    public void net4getTravelDetailSuccess(TRAVEL_DETAIL detaill);
}
