/*
 * Holds one order; fromJson copies ten fields from keys of the same names, and getShipping_money
 * formats the shipping cost as text.
 */
package com.quabetix.yiyangtv.protocol;

import com.quabetix.yiyangtv.Utils.string.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class ORDER implements Serializable {

    public int order_id;
    public int order_goods_id;
    public int user_id;
    public int pay_id;
    public int order_status;
    public int shipping_id;
    public double goods_amount;
    public long order_time;
    public long countdown_time;//有效时间点，此处值为距离有效时间点的剩余倒数时间变化，不等于当前时间
    public int is_free_shipping;
    public int free_shipping_number;//免运费的条件，购物车累计商品数量大于此值，才可享受运费实惠
    public int pay_status;
    public double shipping_money;
    public String goods_img;

    public ArrayList<GOODS> goods_list = new ArrayList<GOODS>();
    public ArrayList<CART> cart_list = new ArrayList<CART>();
    public SHIPADDRESS address;
    public int address_id;
    /**
     * An amount of exactly 0 gives the literal "0"; any other value, such as 12.5, is passed to
     * StringUtils.double2 for formatting.
     */
    public String getShipping_money() {
        if(shipping_money==0){
           return "0";
        }else {
            return StringUtils.double2(shipping_money);
        }
    }

    public static final int PAY_WEIXIN = 1;
    public static final int PAY_ALIPAY = 2;
    public static final int PAY_BANK = 3;
    public static final int PAY_ADDRESS = 4;

    /**
     * Not read here: is_free_shipping, free_shipping_number, pay_status, shipping_money, address
     * and address_id stay at their defaults and both lists stay empty. goods_amount comes from
     * optDouble, which gives NaN when the key is missing.
     */
    public static ORDER fromJson(JSONObject object) {
        ORDER order = new ORDER();
        order.order_id = object.optInt("order_id");
        order.user_id = object.optInt("user_id");
        order.pay_id = object.optInt("pay_id");
        order.order_status = object.optInt("order_status");//订单状态（0未付款;1已付款;2已过期;3已发货;4已收货;5已完成;）
        order.shipping_id = object.optInt("shipping_id");
        order.goods_amount = object.optDouble("goods_amount");
        order.order_time = object.optLong("order_time");
        order.goods_img = object.optString("goods_img");
        order.countdown_time = object.optLong("countdown_time");
        order.order_goods_id = object.optInt("order_goods_id");
        return order;
    }
}
