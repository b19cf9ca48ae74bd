/*
 * Callbacks OrderModel fires after a successful order request: the order list, refund and its
 * cancellation, details, receipt confirmation, deletion and closing.
 */
package com.quabetix.yiyangtv.model.OrderModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.ORDER;

import java.util.ArrayList;

public interface IOrderModelDelegate extends ModelDelegate {
	void net4getOrderListSuccess(ArrayList<ORDER> order_list);
	void net4refundSuccess();
	void net4cancelRefundSuccess();
	void net4getOrderDetails(final ORDER order);
	void net4ReciOrderSuccess();
	void net4deleteOrderSuccess();
	void net4closeOrderSuccess();
}
