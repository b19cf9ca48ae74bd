/*
 * Success callbacks for NewsModel's collect and uncollect requests, fired only on response code 0.
 */
package com.quabetix.yiyangtv.model.NewsModel;

import com.belraria.framework.model.base.ModelDelegate;

public interface ICollectDelegate extends ModelDelegate {
    public void net4collectSuccess();
    public void net4cancelCollectSuccess();
}
