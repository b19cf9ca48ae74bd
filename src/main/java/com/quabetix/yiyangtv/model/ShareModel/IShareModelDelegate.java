/*
 * Callback contract reporting the quantity returned after a share.
 */
package com.quabetix.yiyangtv.model.ShareModel;

import com.belraria.framework.model.base.ModelDelegate;

public interface IShareModelDelegate extends ModelDelegate {
    //分享
    public void net4shareSuccess(int quqntity);
}
