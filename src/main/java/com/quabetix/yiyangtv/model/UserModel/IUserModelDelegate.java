/*
 * Receives user records from UserModel: the cached or fetched profile, and the server's record
 * after a settings update.
 */
package com.quabetix.yiyangtv.model.UserModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.USER;

public interface IUserModelDelegate extends ModelDelegate {
    void net4userInfo(USER user);

    void net4userUpdateSuccess(USER user);

    void net4userApplySuccess(USER user);
}
