/*
 * Single callback that receives a list of INVITE_DATA items together with a page number and a long
 * time value.
 */
package com.quabetix.yiyangtv.model.CommentModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.INVITE_DATA;

import java.util.ArrayList;

public interface IReCommendDelegate extends ModelDelegate{
	public void net4delCommentSuccess(ArrayList<INVITE_DATA> list,int page,long time);
}
