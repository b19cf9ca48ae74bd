/*
 * Callbacks signalling that removing or adding a collected video succeeded; they carry no data.
 */
package com.quabetix.yiyangtv.model.VideoModel;

import com.belraria.framework.model.base.ModelDelegate;

public interface IVideoModifyCollectDelegate extends ModelDelegate {
	void net4delCollectVideoSuccess();
	void net4addCollectVideoSuccess();
}
