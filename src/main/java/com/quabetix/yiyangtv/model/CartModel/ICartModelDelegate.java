/*
 * Callbacks for CartModel, each fired only on a zero response code: the cart list, bare success
 * for add and delete, and the order id after settlement.
 */
package com.quabetix.yiyangtv.model.CartModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.CART;

import java.util.ArrayList;

public interface ICartModelDelegate extends ModelDelegate {
   public void net4getCartInfoSuccess(ArrayList<CART> _cart_list);
   public void net4addToCartSuccess();
   public void net4deleteCartSuccess();
   public void net4settleCartSuccess(int order_id);
}
