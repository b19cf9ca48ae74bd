/*
 * Callback contract through which LogisticsModel returns parsed carrier lists and shipment
 * details, and acknowledges a sent return shipment.
 */
package com.quabetix.yiyangtv.model.LogisticsModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.LOGISTICS;

import java.util.ArrayList;

public interface ILogisticsModelDelegate extends ModelDelegate {

    void net4getExpressSuccessed(ArrayList<LOGISTICS> arrayList);
    void net4getDetailSuccessed(LOGISTICS logistics);
    void net4snedGoodsSuccessed();
    void net4getIntegralLogisticsSuccess(LOGISTICS logistics);
}
