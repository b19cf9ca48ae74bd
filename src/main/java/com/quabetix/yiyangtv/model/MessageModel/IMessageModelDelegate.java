/*
 * Callbacks that MessageModel uses to deliver the accumulated message list and to acknowledge a
 * message record request.
 */
package com.quabetix.yiyangtv.model.MessageModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.Message;

import java.util.ArrayList;

public interface IMessageModelDelegate  extends ModelDelegate {
    void net4getMessageListSuccess(ArrayList<Message> data);
    void net4readMessageSuccess();
}
