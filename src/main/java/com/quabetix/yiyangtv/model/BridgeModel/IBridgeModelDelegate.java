/*
 * Callbacks for BridgeModel: the accumulated heart list after each page, and the entry parsed from
 * the reply to addBridge.
 */
package com.quabetix.yiyangtv.model.BridgeModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.BRIDGE_HEART;

import java.util.ArrayList;

public interface IBridgeModelDelegate extends ModelDelegate {
   public void net4getBridgeListSuccess(ArrayList<BRIDGE_HEART> bridgeList);
   public void net4addHeartSuccess(BRIDGE_HEART heartAnswer);
}
