package com.quabetix.yiyangtv.model.UserModel;

import com.belraria.framework.model.base.ResponseDelegate;

/**
 * Callback for an unread-info request; it receives no data.
 */
public interface IUnreadInfoDelegate extends ResponseDelegate {
    void net4getUnreadSuccess();

}
