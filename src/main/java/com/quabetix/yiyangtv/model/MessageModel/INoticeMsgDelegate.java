/*
 * Callbacks that MessageModel uses to deliver the accumulated notice list and to acknowledge a
 * notice read request.
 */
package com.quabetix.yiyangtv.model.MessageModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.NOTICE_MESSAGE;

import java.util.ArrayList;

public interface INoticeMsgDelegate extends ModelDelegate {
    void net4getNoticeMsgSuccess(ArrayList<NOTICE_MESSAGE> client_data);
    void net4readNoticeMsgSuccess();
}
