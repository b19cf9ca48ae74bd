/*
 * Callback contract that delivers the current user's invite record as an INVITE.
 */
package com.quabetix.yiyangtv.model.ShareModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.INVITE;

public interface IInvitelDelegate extends ModelDelegate {
    //我的邀请
    public void net4inviteSuccess(INVITE invite);
}
