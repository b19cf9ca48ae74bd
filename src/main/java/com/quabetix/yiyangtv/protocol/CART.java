/*
 * Cart line item parsed from flat JSON by fromJson; goods, norms and child_cart are left for
 * callers to fill, and is_select starts false.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class CART implements Serializable {
	public int cart_id;
	public int user_id;
	public int goods_id;
	public int norms_id;
	public int buy_goods_number;
	public double shop_price;
	public String add_time;

	public GOODS goods;
	public NORMS norms;
	public ArrayList<CART> child_cart;

	public static CART fromJson(JSONObject json) {
		CART c = new CART();
		c.cart_id = json.optInt("cart_id");
		c.user_id = json.optInt("user_id");
		c.goods_id = json.optInt("goods_id");
		c.norms_id = json.optInt("norms_id");
		c.buy_goods_number = json.optInt("buy_goods_number");
		// optDouble returns NaN, not 0, when shop_price is missing.
		c.shop_price = json.optDouble("shop_price");
		c.add_time = json.optString("add_time");
		return c;
	}

	public boolean is_select;
}
