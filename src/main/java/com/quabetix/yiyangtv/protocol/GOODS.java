/*
 * Product record whose fields also cover order, refund and comment state, filled from flat JSON by
 * fromJson. norms, goods_img_list and norms_list are not parsed there and are left to callers.
 * Prices are doubles read with optDouble, and times are read as longs or strings.
 * getShipping_money formats the shipping fee for display.
 */
package com.quabetix.yiyangtv.protocol;

import com.quabetix.yiyangtv.Utils.string.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class GOODS implements Serializable {
    public int goods_id;
    public int cate_id;
    public String goods_sn;
    public String goods_name;
    /**
     * Doubles read with optDouble become NaN, not 0, when the key is absent.
     */
    public double shop_price;
    public double purchase_price;
    public double shipping_money;
    public int goods_sales;
    public String goods_img;
    public int is_free_shipping;
    public int free_shipping_number;
    public String add_time;
    public String goods_spec;
    public String goods_desc;
    public String supply_address;
    public String postage;
    public int buy_goods_number;
    public int is_collect;
    public int order_id;
    public int order_goods_id;
    public int user_id;
    public int norms_id;
    public int shipping_id;
    public int order_status;
    public double refund_money;
    /**
     * countdown_time and refund_time are read as longs, while add_time stays a string.
     */
    public long countdown_time;
    public double subtotal;
    public int refund_check_status;
    public String refund_reason;
    public long refund_time;
    public String remark;
    public int is_comment;

    public int is_show;

    public NORMS norms;
    /**
     * Both lists start empty and fromJson never adds to them, so they are non-null even when
     * unparsed.
     */
    public ArrayList<GOODS_IMG> goods_img_list = new ArrayList<GOODS_IMG>();
    public ArrayList<NORMS> norms_list = new ArrayList<NORMS>();

    /**
     * Missing int keys read as 0, so a 0 goods_id or order_id can mean the key was absent.
     */
    public static GOODS fromJson(JSONObject json) {
        GOODS g = new GOODS();
        g.goods_id = json.optInt("goods_id");
        g.cate_id = json.optInt("cate_id");
        g.goods_sn = json.optString("goods_sn");
        g.shop_price = json.optDouble("shop_price");
        g.purchase_price = json.optDouble("purchase_price");
        g.shipping_money = json.optDouble("shipping_money");
        g.goods_sales = json.optInt("goods_sales");
        g.goods_img = json.optString("goods_img");
        g.is_free_shipping = json.optInt("is_free_shipping");
        g.free_shipping_number = json.optInt("free_shipping_number");
        g.add_time = json.optString("add_time");
        g.goods_name = json.optString("goods_name");
        g.goods_spec = json.optString("goods_spec");
        g.goods_desc = json.optString("goods_desc");
        g.supply_address = json.optString("supply_address");
        g.postage = json.optString("postage");
        g.buy_goods_number = json.optInt("buy_goods_number");
        g.is_collect = json.optInt("is_collect");
        g.order_id = json.optInt("order_id");
        g.order_goods_id = json.optInt("order_goods_id");
        g.user_id = json.optInt("user_id");
        g.norms_id = json.optInt("norms_id");
        g.shipping_id = json.optInt("shipping_id");
        g.order_status = json.optInt("order_status");
        g.refund_check_status = json.optInt("refund_check_status");
        g.is_show=json.optInt("is_show");
        g.subtotal = json.optDouble("subtotal");
        g.refund_time = json.optLong("refund_time");
        g.countdown_time = json.optLong("countdown_time");
        g.remark = json.optString("remark");
        g.refund_reason = json.optString("refund_reason");
        // The JSON key is refund_amount, not refund_money.
        g.refund_money = json.optDouble("refund_amount");
        g.is_comment = json.optInt("is_comment");
        return g;
    }

    /**
     * Only an exact 0.0 returns "0"; any other value, including NaN from a missing key, goes
     * through StringUtils.double2.
     */
    public String getShipping_money() {
        return shipping_money == 0.0 ? "0" : StringUtils.double2(shipping_money);
    }
}
