/*
 * Receives the city list from AreaModel, whether it came from the network or the local asset;
 * there is no failure method.
 */
package com.quabetix.yiyangtv.model.AreaModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.AREA;

import java.util.ArrayList;

public interface IAreadModeDelegate extends ModelDelegate {
   public void net4AreaListSuccess(ArrayList<AREA> areaList);
}
