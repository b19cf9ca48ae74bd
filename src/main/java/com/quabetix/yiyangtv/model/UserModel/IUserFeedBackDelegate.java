/*
 * Receives the no-data success signal after UserModel's feedback request succeeds.
 */
package com.quabetix.yiyangtv.model.UserModel;

import com.belraria.framework.model.base.ModelDelegate;

public interface IUserFeedBackDelegate extends ModelDelegate {

    void net4feedBackSuccess();
}
