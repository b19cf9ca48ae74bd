/*
 * Callback contract signalling that an entered invite code was accepted.
 */
package com.quabetix.yiyangtv.model.ShareModel;

import com.belraria.framework.model.base.ModelDelegate;

public interface IInviteCheckDelegate extends ModelDelegate {
    //填写邀请码验证
    public void net4checkSuccess();
}
