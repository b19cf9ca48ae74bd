/*
 * Callbacks that GoodsModel invokes once a request returns code 0. net4getGoodsListSuccess
 * receives the model's shared goods_list for both the first and later pages.
 * net4getMallHomeSuccess gets three fresh lists built for that reply.
 */
package com.quabetix.yiyangtv.model.GoodsModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.GOODS;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.GOODS_CATE;

import java.util.ArrayList;

public interface IGoodsModelDelegate extends ModelDelegate {

	// 成功返回商城首页
	public void net4getMallHomeSuccess(ArrayList<GOODS_AD> ad_list, ArrayList<GOODS_CATE> cate_list, ArrayList<GOODS> goods_list);
	// 成功返回商品列表
	public void net4getGoodsListSuccess(ArrayList<GOODS> goods_list);
	// 成功返回商品详情
	public void net4getGoodsDetailsSuccess(GOODS goods, int cart_sum);
	// 成功添加收藏
	public void net4collectSuccess();
	// 成功取消收藏
	public void net4cancelCollectSuccess();
}
