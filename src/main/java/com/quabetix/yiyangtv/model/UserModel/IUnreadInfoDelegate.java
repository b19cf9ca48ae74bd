/*
 * Callback with a single success signal that carries no data.
 */
package com.quabetix.yiyangtv.model.UserModel;

import com.belraria.framework.model.base.ModelDelegate;

public interface IUnreadInfoDelegate extends ModelDelegate {
    void net4getUnreadSuccess();

}
