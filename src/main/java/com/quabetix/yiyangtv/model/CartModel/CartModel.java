/*
 * Reads, adds to, removes from and settles a shopping cart through shop endpoints. getCartInfo and
 * getMoreCartInfo fill cart_list with CART items, each carrying its GOODS and NORMS parsed from
 * the nested goods and norms objects. The first call replaces the list and the second appends the
 * next page. addToCart and deleteCart only signal success, and settleCart passes on the order id
 * from the reply. Every delegate call happens only when the response code is zero.
 */
package com.quabetix.yiyangtv.model.CartModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.quabetix.yiyangtv.protocol.CART;
import com.quabetix.yiyangtv.protocol.GOODS;
import com.quabetix.yiyangtv.protocol.NORMS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paging state works like BridgeModel, except that getCartInfo sends no page parameters; it resets
 * pageIndex, so the next getMoreCartInfo asks for page 1.
 */
public class CartModel extends BaseModel {
	private int pageSize = 10;
	private int pageIndex;
	/**
	 * Set only by getMoreCartInfo, by comparing the loaded count with goods_amount_sum.
	 */
	public boolean hasNext;
	/**
	 * Shared by both list calls; the delegate receives this list object itself.
	 */
	public ArrayList<CART> cart_list = new ArrayList<CART>();

	public void getCartInfo(final ICartModelDelegate delegate){
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object,
					com.belraria.framework.net.http.callback.RequestStatus status) {
				CartModel.this.callback(url, object, delegate);
				if(CartModel.this.responStatus.code == 0){
					// Cleared before parsing so the reply replaces earlier pages rather than
					// adding to them.
					cart_list.clear();
					JSONArray tmpJArray = CartModel.this.dataJson.optJSONArray("cart");
					if(tmpJArray != null && tmpJArray.length() > 0){
						for (int i = 0; i < tmpJArray.length(); i++) {
							CART info = CART.fromJson(tmpJArray.optJSONObject(i));
							// goods and norms are nested objects of each cart entry; they are
							// parsed separately and attached to the CART.
							info.goods = GOODS.fromJson(tmpJArray.optJSONObject(i).optJSONObject("goods"));
							info.norms = NORMS.fromJson(tmpJArray.optJSONObject(i).optJSONObject("norms"));
							cart_list.add(info);
						}
					}
					delegate.net4getCartInfoSuccess(cart_list);
				}
			}
		};
		pageIndex = 0;
		Map<String, Object> params = new HashMap<String, Object>();
      request.url("shop/cart_info").type(JSONObject.class).params(params).method(1);
		aq.ajax(request);
	}
	
	public void getMoreCartInfo(final ICartModelDelegate delegate){
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object,
					com.belraria.framework.net.http.callback.RequestStatus status) {
				CartModel.this.callback(url, object, delegate);
				if(CartModel.this.responStatus.code == 0){
					JSONArray tmpJArray = CartModel.this.dataJson.optJSONArray("cart");
					// A missing cart array leaves the list unchanged, but the delegate is still
					// told of success.
					for (int i = 0; tmpJArray != null && i < tmpJArray.length(); i++) {
						CART info = CART.fromJson(tmpJArray.optJSONObject(i));
						info.goods = GOODS.fromJson(tmpJArray.optJSONObject(i).optJSONObject("goods"));
						info.norms = NORMS.fromJson(tmpJArray.optJSONObject(i).optJSONObject("norms"));
						cart_list.add(info);
					}
					// If cart_list holds 12 entries after this page and goods_amount_sum is 20,
					// hasNext is true; at 20 or more it is false. optInt gives 0 when the total is
					// absent, which also makes it false.
					int totalSize = CartModel.this.dataJson.optInt("goods_amount_sum");
					if(cart_list.size() < totalSize)
					{
						hasNext = true;
					}else
					{
						hasNext = false;
					}
					delegate.net4getCartInfoSuccess(cart_list);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// The first call after getCartInfo asks for page 1.
		pageIndex++;
		// The page number and size go out as p and ps, the same names BridgeModel uses.
		params.put("p", pageIndex);
		params.put("ps", pageSize);
      request.url("shop/cart_info").type(JSONObject.class).params(params).method(1);
		aq.ajax(request);
	}
	
	public void addToCart(int goods_id,int buy_goods_number,int norms_id,String goods_name,final ICartModelDelegate delegate){
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object,
					com.belraria.framework.net.http.callback.RequestStatus status) {
				CartModel.this.callback(url, object, delegate);
				if(CartModel.this.responStatus.code == 0){
					// The reply's data is not read; only success is signalled.
					delegate.net4addToCartSuccess();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", goods_id);
		params.put("buy_goods_number", buy_goods_number);
		params.put("norms_id", norms_id);
		params.put("goods_name", goods_name);
      request.url("shop/cart_add").type(JSONObject.class).params(params).method(1);
		aq.ajax(request);
	}
	
	public void deleteCart(int cart_id,final ICartModelDelegate delegate){
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object,
					com.belraria.framework.net.http.callback.RequestStatus status) {
				CartModel.this.callback(url, object, delegate);
				if(CartModel.this.responStatus.code == 0){
					delegate.net4deleteCartSuccess();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cart_id", cart_id);
      request.url("shop/cart_del").type(JSONObject.class).params(params).method(1);
		aq.ajax(request);
	}
	
  public void settleCart(int address_id,JSONArray _cart_info,final ICartModelDelegate delegate){
  	ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object,
					com.belraria.framework.net.http.callback.RequestStatus status) {
				CartModel.this.callback(url, object, delegate);
				if(CartModel.this.responStatus.code == 0){
					// optInt gives 0 if order_id is absent or not numeric, and that 0 is still
					// passed to the delegate.
					int order_id = CartModel.this.dataJson.optInt("order_id");
					delegate.net4settleCartSuccess(order_id);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// The JSONArray itself is placed into params; how it is encoded is left to aq.
		params.put("cart_info", _cart_info);
		params.put("address_id", address_id);
      request.url("shop/settlement").type(JSONObject.class).params(params).method(1);
		aq.ajax(request);
	}
}
