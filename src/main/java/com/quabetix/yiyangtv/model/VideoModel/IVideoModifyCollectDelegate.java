package com.quabetix.yiyangtv.model.VideoModel;

import com.belraria.framework.model.base.BaseDelegate;

/**
 * Callbacks for adding or removing a collected video; neither carries response data.
 */
public interface IVideoModifyCollectDelegate extends BaseDelegate {
	void net4delCollectVideoSuccess();
	void net4addCollectVideoSuccess();
}
