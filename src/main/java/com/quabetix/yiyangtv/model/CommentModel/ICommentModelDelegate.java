/*
 * Callbacks through which CommentModel reports a loaded list, an added comment or a deleted one.
 */
package com.quabetix.yiyangtv.model.CommentModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.COMMENT;

import java.util.ArrayList;

public interface ICommentModelDelegate extends ModelDelegate{
	/**
	 * bottomData is null for the user's own comment lists; comments is the model's shared list.
	 */
	public void net4getCommentListSuccess(ArrayList<COMMENT> comments,int commentSum,COMMENT bottomData);
	public void net4addCommentSuccess(COMMENT comment);
	public void net4delCommentSuccess();
}
