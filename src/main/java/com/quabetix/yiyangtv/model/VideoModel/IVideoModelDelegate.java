/*
 * Callbacks the video model fires after successful category, video-list and detail requests; each
 * one receives data already parsed from the server reply.
 */
package com.quabetix.yiyangtv.model.VideoModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.VIDEO;
import com.quabetix.yiyangtv.protocol.VIDEO_CATE;

import java.util.ArrayList;

public interface IVideoModelDelegate extends ModelDelegate {
	void net4getVideoListSuccess(ArrayList<VIDEO_CATE> list);
	void ner4getCateVideoSuccess(ArrayList<VIDEO> list);
	void net4getVideoDetailSuccess(VIDEO video);
}
