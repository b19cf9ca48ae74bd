/*
 * Callback contract that hands a fetched views count back to the caller.
 */
package com.quabetix.yiyangtv.model.ReleaseModel;

import com.belraria.framework.model.base.ModelDelegate;

public interface IInteractionDelegate extends ModelDelegate{
    //获取浏览数
    public void net4getInteractionSuccess(int allviews);
}
