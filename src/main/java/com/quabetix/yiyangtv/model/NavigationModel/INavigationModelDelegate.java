/*
 * Success callbacks NavigationModel fires after a code 0 response: the index request gives ads and
 * parent categories with their children, and the list requests give one page of entries.
 */
package com.quabetix.yiyangtv.model.NavigationModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NAVIGATION;

import java.util.ArrayList;

public interface INavigationModelDelegate extends ModelDelegate {

    public void net4getIndexSuccess(ArrayList<GOODS_AD> ad_list, ArrayList<NAVIGATION> navigation_parent_list);

    public void net4getListSuccess(ArrayList<NAVIGATION> navigation_list);
}
