/*
 * Callbacks that AdModel.getAdList invokes: the parsed list on a zero response code, otherwise the
 * failure method with no details.
 */
package com.quabetix.yiyangtv.model.AdModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.GOODS_AD;

import java.util.ArrayList;

public interface IAdModelDelegate extends ModelDelegate {
   public void net4getAdListSuccess(ArrayList<GOODS_AD> result);
   public void net4getAdListFailed();
}
