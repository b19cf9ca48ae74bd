package com.quabetix.yiyangtv.model.VideoModel;

import com.belraria.framework.model.base.BaseDelegate;
import com.quabetix.yiyangtv.protocol.VIDEO;

import java.util.ArrayList;

/**
 * Callback for the collected-video list; receives the model's shared video_list, which later loads
 * keep changing.
 */
public interface IVideoCollectDelegate extends BaseDelegate {
	void net4getVideoCollectSuccess(ArrayList<VIDEO> list);
}
