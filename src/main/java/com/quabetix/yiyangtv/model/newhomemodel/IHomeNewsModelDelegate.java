/*
 * Callback contract for a successful home news load, receiving the news list, two GOODS_AD lists
 * and a CONFIG.
 */
package com.quabetix.yiyangtv.model.newhomemodel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.CONFIG;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;

import java.util.ArrayList;

public interface IHomeNewsModelDelegate extends ModelDelegate {

    void net4getNewsListSuccess(ArrayList<NEWS> newsList, ArrayList<GOODS_AD> cutdata, ArrayList<GOODS_AD> homedata, CONFIG config);

}
