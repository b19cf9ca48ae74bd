/*
 * Sends four payment-related requests through the inherited aq executor: a WeChat order request,
 * an Alipay order request, cash on delivery and a withdrawal. Each response goes through the
 * inherited callback first, and only then is responStatus checked. The WeChat and Alipay paths
 * parse the result into the public fields weixinreq and payInfo before they notify the delegate,
 * so a delegate should read those fields inside its success method. The delivery and withdrawal
 * paths notify only on code 0; any other outcome produces no delegate call.
 */
package com.quabetix.yiyangtv.model.PayModel;

import android.content.Context;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.yiyangtv.protocol.PAYINFO;
import com.quabetix.yiyangtv.protocol.WEIXINREQ;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付Model
 * 
 */
public class PayModel extends BaseModel {

	/**
	 * Overwritten on each successful WeChat response, so it always holds the most recent order's
	 * data, not a particular order's data.
	 */
	public WEIXINREQ weixinreq;//已签名的微信请求字符串
	public PAYINFO payInfo;//加签的alipay信息
	public Context mContext;

	public PayModel(Context context) {
		this.mContext = context;
	}

	/**
	 * 获取给微信处理过的订单信息
	 * @param order_id 订单ID
	 */
	public void getWeiXinPayString(final IPayModelDelegate delegate, int order_id) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus e) {
				// The inherited callback runs before responStatus is read, so the check below sees
				// the status that callback leaves for this response.
				PayModel.this.callback(url, jo, delegate);
				// Here the whole response object goes to WEIXINREQ.formJson. The Alipay path
				// instead parses only its "data" member.
				if (jo != null && responStatus.code == 0) {
					weixinreq = WEIXINREQ.formJson(jo);
					delegate.net4WXPaySuccess();
				} else {
					delegate.net4PayFailure();
				}
			}
		};
		Map<String, Object> vl = new HashMap<String, Object>();
		vl.put("order_id",order_id);
		// This request and the Alipay request use method code 0, while the delivery and withdrawal
		// requests use 1.
		request.url("weixin/req").type(JSONObject.class).method(0).params(vl);
		aq.execute(request);
	}

	/**
	 * 获取给Ali处理过的订单信息
	 * @param order_id 订单ID
	 */
	public void getSignedPayString(final IPayModelDelegate delegate, int order_id) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus e) {
				PayModel.this.callback(url, jo, delegate);
				// An exception thrown while parsing or inside the delegate is printed and
				// swallowed, so in that case neither delegate method is called.
				try {
					// A null body, a non-zero code or a missing "data" all end in net4PayFailure.
					JSONObject jodata = (jo != null && responStatus.code == 0) ? jo.optJSONObject("data") : null;
					if(jodata != null) {
						payInfo = PAYINFO.fromJson(jodata);
						// Called only once payInfo holds this order's data.
						delegate.net4AlipaySuccess();
					} else {
						delegate.net4PayFailure();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};
		Map<String, Object> vl = new HashMap<String, Object>();
		vl.put("order_id",order_id);
		request.url("alipay/req").type(JSONObject.class).params(vl).method(0);
		aq.execute(request);
	}

	/**
	 * 货到付款
	 * @param order_id 订单ID
	 * @param delegate
	 */
	public void payDelivery(int order_id, final IPayModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus e) {
				PayModel.this.callback(url, jo, delegate);
				// Unlike the WeChat and Alipay paths, there is no null check on jo and no failure
				// callback, so the delegate hears only about success.
				if (responStatus.code == 0){
					delegate.net4payDeliverySuccess();
				}
			}
		};
		Map<String, Object> vl = new HashMap<String, Object>();
		vl.put("order_id", order_id);
		request.url("shop/cash_on_delivery").type(JSONObject.class).params(vl).method(1);
		aq.execute(request);
	}

	/**
	 * The account argument is sent as "amount" and phone as "alipay_account". For example,
	 * withDraw(50.0, "x", d) posts amount=50.0 and alipay_account=x.
	 */
	public void withDraw(double account,String phone,final IPayModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus e) {
				PayModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0){
					delegate.net4withDrawSuccess();
				}
			}
		};
		Map<String, Object> vl = new HashMap<String, Object>();
		vl.put("amount", account);
		vl.put("alipay_account", phone);
		request.url("user/pull_amount").type(JSONObject.class).params(vl).method(1);
		aq.execute(request);
	}
}
