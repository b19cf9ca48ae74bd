/*
 * Talks to the shop order endpoints: it pages through the order list, loads one order's details,
 * and sends refund, cancel-refund, confirm/close and delete actions, reporting each success to an
 * IOrderModelDelegate. Every method builds a ModelCallback with a parameter map and sends it
 * through aq.ajax. In the callback it runs the base callback before checking responStatus.code for
 * 0. The two list methods share page, order_list and hasNext on the instance: getOrderList
 * restarts at page 0 and replaces the list, and getMoreOrderList asks for the next page and
 * appends, so it belongs after a getOrderList with the same type.
 */
package com.quabetix.yiyangtv.model.OrderModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.yiyangtv.protocol.GOODS;
import com.quabetix.yiyangtv.protocol.NORMS;
import com.quabetix.yiyangtv.protocol.ORDER;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderModel extends BaseModel {
	/**
	 * Index of the last page requested; getOrderList sets it to 0 and getMoreOrderList raises it
	 * by one before each request.
	 */
	private int page;
	private int pageSize=10;
	/**
	 * True while the list holds fewer orders than the server's "count".
	 */
	public boolean hasNext;
	/**
	 * Holds every order loaded so far; the delegate receives this same list object each time, so
	 * it keeps changing on later loads.
	 */
	public ArrayList<ORDER> order_list = new ArrayList<ORDER>();
	
	/**
	 * Loads page 0 for the given type; the list is cleared only when the reply succeeds, so a
	 * failed reload keeps the old orders.
	 */
	public void getOrderList(final int type,final IOrderModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					RequestStatus result) {
				OrderModel.this.callback(url, object, delegate);
				if (OrderModel.this.responStatus.code == 0) {
					order_list.clear();
					JSONArray orderlistArray = dataJson.optJSONArray("order_list");
					if (orderlistArray!=null && orderlistArray.length()>0) {
						if (type==0||type==1) {//订单内含 goods_list；其它类型每项为一件商品
							for (int i = 0; i < orderlistArray.length(); i++) {
								// Each order gets its own goods, parsed from its goods_list, with
								// norms read from each goods' nested "norms" object.
								ORDER order = ORDER.fromJson(orderlistArray.optJSONObject(i));
								JSONArray goodsArray = orderlistArray.optJSONObject(i).optJSONArray("goods_list");
								for (int j = 0; j < goodsArray.length(); j++) {
									GOODS goods = GOODS.fromJson(goodsArray.optJSONObject(j));
									goods.norms = NORMS.fromJson(goodsArray.optJSONObject(j).optJSONObject("norms"));
									order.goods_list.add(goods);
								}
								order_list.add(order);
							}
						}else {
							for (int i = 0; i < orderlistArray.length(); i++) {
								// Here one list item carries both the order fields and its single
								// goods, so the same JSON object is parsed as ORDER and as GOODS,
								// and its "norms" child as NORMS.
								ORDER order = new ORDER();
								order = ORDER.fromJson(orderlistArray.optJSONObject(i));
								GOODS goods = GOODS.fromJson(orderlistArray.optJSONObject(i));
								goods.norms = NORMS.fromJson(orderlistArray.optJSONObject(i).optJSONObject("norms"));
								order.goods_list.add(goods);
								order_list.add(order);
							}
						}
					}
					
					// With count 23 and pages of 10, loads hold 10, 20 and then 23 orders, so
					// hasNext goes true, true, false. A missing count reads as 0, which makes it
					// false.
					int totalCount = dataJson.optInt("count");
					if (order_list.size()<totalCount) {
						hasNext = true;
					}else {
						hasNext = false;
					}
					delegate.net4getOrderListSuccess(order_list);
				}
			}
		};
		HashMap<String,Object> reuqestPrams = new HashMap<String,Object>();
		// page restarts at 0 here, which lets getMoreOrderList continue from page 1.
		page = 0;
		reuqestPrams.put("p", page);
		reuqestPrams.put("ps", pageSize);
		reuqestPrams.put("type", type);
		request.url("shop/get_order_list").type(JSONObject.class).params(reuqestPrams).method(1);
		aq.ajax(request);
	}
	
	/**
	 * Appends the following page to order_list without clearing it, so the delegate gets every
	 * page loaded so far.
	 */
	public void getMoreOrderList(final int type,final IOrderModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					RequestStatus result) {
				OrderModel.this.callback(url, object, delegate);
				if (OrderModel.this.responStatus.code == 0) {
					
					JSONArray orderlistArray = dataJson.optJSONArray("order_list");
					if (orderlistArray!=null && orderlistArray.length()>0) {
						if (type==0||type==1) {//订单内含 goods_list；其它类型每项为一件商品
							for (int i = 0; i < orderlistArray.length(); i++) {
								ORDER order = ORDER.fromJson(orderlistArray.optJSONObject(i));
								JSONArray goodsArray = orderlistArray.optJSONObject(i).optJSONArray("goods_list");
								for (int j = 0; j < goodsArray.length(); j++) {
									GOODS goods = GOODS.fromJson(goodsArray.optJSONObject(j));
									goods.norms = NORMS.fromJson(goodsArray.optJSONObject(j).optJSONObject("norms"));
									order.goods_list.add(goods);
								}
								order_list.add(order);
							}
						}else {
							for (int i = 0; i < orderlistArray.length(); i++) {
								ORDER order = new ORDER();
								order = ORDER.fromJson(orderlistArray.optJSONObject(i));
								GOODS goods = GOODS.fromJson(orderlistArray.optJSONObject(i));
								goods.norms = NORMS.fromJson(orderlistArray.optJSONObject(i).optJSONObject("norms"));
								order.goods_list.add(goods);
								order_list.add(order);
							}
						}
					}
					
					int totalCount = dataJson.optInt("count");
					if (order_list.size()<totalCount) {
						hasNext = true;
					}else {
						hasNext = false;
					}
					delegate.net4getOrderListSuccess(order_list);
				}
			}
		};
		HashMap<String,Object> reuqestPrams = new HashMap<String,Object>();
		// Pre-increment: the first call after getOrderList sends p=1. page moves forward when the
		// request is sent, even if that request later fails.
		reuqestPrams.put("p", ++page);
		reuqestPrams.put("ps", pageSize);
		reuqestPrams.put("type", type);
		request.url("shop/get_order_list").type(JSONObject.class).params(reuqestPrams).method(1);
		aq.ajax(request);
	}
	
	/**
	 * The refund type goes to the server under the name "status".
	 */
	public void refundOrder(final int orderGoodsId,String refundReason,int type,final IOrderModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					RequestStatus result) {
				OrderModel.this.callback(url, object, delegate);
				if (OrderModel.this.responStatus.code == 0) {
					
					delegate.net4refundSuccess();
				}
			}
		};
		HashMap<String,Object> reuqestPrams = new HashMap<String,Object>();
		reuqestPrams.put("order_goods_id", orderGoodsId);
		reuqestPrams.put("refund_reason", refundReason);
		reuqestPrams.put("status", type);
		request.url("shop/return_order").type(JSONObject.class).params(reuqestPrams).method(1);
		aq.ajax(request);
	}
	
	public void cancelRefund(final int orderGoodsId,final IOrderModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					RequestStatus result) {
				OrderModel.this.callback(url, object, delegate);
				if (OrderModel.this.responStatus.code == 0) {
					
					delegate.net4cancelRefundSuccess();
				}
			}
		};
		HashMap<String,Object> reuqestPrams = new HashMap<String,Object>();
		reuqestPrams.put("order_goods_id", orderGoodsId);
		request.url("shop/cancel_return_goods").type(JSONObject.class).params(reuqestPrams).method(1);
		aq.ajax(request);
	}
	
	public void getOrderDetails(final int orderId,final IOrderModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					RequestStatus result) {
				OrderModel.this.callback(url, object, delegate);
				if (OrderModel.this.responStatus.code == 0) {
					
					ORDER order = ORDER.fromJson(dataJson);
					// The shipping address is read from the same top-level data object as the
					// order, not from a nested one.
					order.address = SHIPADDRESS.fromJson(dataJson);
					JSONArray orderGoodsArray = dataJson.optJSONArray("order_goods_list");
					// Because of the null check in the loop condition, a reply without
					// order_goods_list yields an order with no goods.
					for (int i = 0; orderGoodsArray != null && i < orderGoodsArray.length(); i++) {
						GOODS goods = GOODS.fromJson(orderGoodsArray.optJSONObject(i));
						goods.norms = NORMS.fromJson(orderGoodsArray.optJSONObject(i).optJSONObject("norms"));
						order.goods_list.add(goods);
					}
					
					delegate.net4getOrderDetails(order);
				}
			}
		};
		HashMap<String,Object> reuqestPrams = new HashMap<String,Object>();
		reuqestPrams.put("order_id", orderId);
		request.url("shop/order_details").type(JSONObject.class).params(reuqestPrams).method(1);
		aq.ajax(request);
	}
	
	/**
	 * An id of 0 is left out, so a caller can target a whole order or one order goods. For example
	 * orderId 0, orderGoodsId 7, option 5 sends order_goods_id=7 and status=5, and on success
	 * calls net4closeOrderSuccess; any other option ends in net4ReciOrderSuccess.
	 */
	public void cancelOrConfirmOrder(final int orderId,final int orderGoodsId,final int option,final IOrderModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					RequestStatus result) {
				OrderModel.this.callback(url, object, delegate);
				if (OrderModel.this.responStatus.code == 0) {
					
					if(option == 5){
					    delegate.net4closeOrderSuccess();
					}else{
						delegate.net4ReciOrderSuccess();
					}
				}
			}
		};
		HashMap<String,Object> reuqestPrams = new HashMap<String,Object>();
		if (orderId!=0) {
			reuqestPrams.put("order_id", orderId);
		}
		if (orderGoodsId!=0) {
			reuqestPrams.put("order_goods_id", orderGoodsId);
		}
		//status 填5为取消订单
		reuqestPrams.put("status", option);
		request.url("shop/cancel_confirm_order").type(JSONObject.class).params(reuqestPrams).method(1);
		aq.ajax(request);
	}
	
	/**
	 * As in cancelOrConfirmOrder, an id of 0 is omitted; with both ids at 0 the request goes out
	 * with no parameters.
	 */
	public void deleteOrder(final int orderId,final int orderGoodsId,final IOrderModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					RequestStatus result) {
				OrderModel.this.callback(url, object, delegate);
				if (OrderModel.this.responStatus.code == 0) {
					
					delegate.net4deleteOrderSuccess();
				}
			}
		};
		HashMap<String,Object> reuqestPrams = new HashMap<String,Object>();
		if (orderId!=0) {
			reuqestPrams.put("order_id", orderId);
		}
		if (orderGoodsId!=0) {
			reuqestPrams.put("order_goods_id", orderGoodsId);
		}
		
		request.url("shop/del_order").type(JSONObject.class).params(reuqestPrams).method(1);
		aq.ajax(request);
	}
}
