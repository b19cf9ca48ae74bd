/*
 * Receives HomeModel results after a zero response code: the two mobile lists, the app config,
 * search results, and a bare signal that the ad lists are ready to read.
 */
package com.quabetix.yiyangtv.model.HomeModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.CONFIG;
import com.quabetix.yiyangtv.protocol.MOBILE;
import com.quabetix.yiyangtv.protocol.SEARCH;

import java.util.ArrayList;

public interface IHomeModelDelegate extends ModelDelegate {

    void net4getMobileListSuccess(ArrayList<MOBILE> hot, ArrayList<MOBILE> mobile_list);

    void net4getAppConfigSuccess(CONFIG LOL);

    void net4getAdListSuccess();

    void net4getSearchListSuccess(ArrayList<SEARCH> search_list);
}
