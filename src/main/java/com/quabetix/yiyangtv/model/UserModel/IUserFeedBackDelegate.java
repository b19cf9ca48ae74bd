package com.quabetix.yiyangtv.model.UserModel;

import com.belraria.framework.model.base.ResponseDelegate;

/**
 * Callback raised when feedback was accepted, code 0.
 */
public interface IUserFeedBackDelegate extends ResponseDelegate {

    void net4feedBackSuccess();
}
