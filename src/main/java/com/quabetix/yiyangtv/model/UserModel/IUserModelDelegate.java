package com.quabetix.yiyangtv.model.UserModel;

import com.belraria.framework.model.base.ResponseDelegate;
import com.quabetix.yiyangtv.protocol.USER;

/**
 * User callbacks; the USER passed is the one just stored in UserModel.user.
 */
public interface IUserModelDelegate extends ResponseDelegate {
    void net4userInfo(USER user);

    void net4userUpdateSuccess(USER user);

    void net4userApplySuccess(USER user);
}
