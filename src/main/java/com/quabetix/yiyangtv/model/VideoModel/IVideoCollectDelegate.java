/*
 * Callback contract through which the video model hands a parsed list of collected videos back to
 * its caller.
 */
package com.quabetix.yiyangtv.model.VideoModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.VIDEO;

import java.util.ArrayList;

public interface IVideoCollectDelegate extends ModelDelegate {
	void net4getVideoCollectSuccess(ArrayList<VIDEO> list);
}
