/*
 * Receives the parsed results of HeartBridgeModel's list requests and question submission, each
 * only after a zero response code.
 */
package com.quabetix.yiyangtv.model.HeartBridge;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.HEARTBRIDGE;

import java.util.ArrayList;

public interface IHeartBridgeModelDelegate extends ModelDelegate {

    void net4getHeartListSuccess(ArrayList<HEARTBRIDGE> heart_list);

    void net4addHeartSuccess(HEARTBRIDGE comm);
}
