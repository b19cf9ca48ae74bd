/*
 * Callbacks that DiscountModel calls once a request returns code 0, one per request kind.
 * getShopList and getMoreShopList both report through net4getShopListSuccess, passing the model's
 * shared list.
 */
package com.quabetix.yiyangtv.model.DiscountModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.DISCOUNT_CATE;
import com.quabetix.yiyangtv.protocol.SHOP;

import java.util.ArrayList;

public interface IDiscountModelDelegate extends ModelDelegate {
	// 优惠分类列表成功
    public void net4getCateSuccess(ArrayList<DISCOUNT_CATE> cateList);
    // 商家列表成功
    public void net4getShopListSuccess(ArrayList<SHOP> shopList);
    // 商家详情成功
    public void net4getShopDetailSuccess(SHOP shopDetail);
    // 发起优惠成功
    public void net4discountSuccess();
}
