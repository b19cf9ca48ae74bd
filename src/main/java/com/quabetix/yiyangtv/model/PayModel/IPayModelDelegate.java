/*
 * Callbacks that PayModel invokes when a payment request returns: one success method per request
 * kind, plus a failure method that only the WeChat and Alipay requests call.
 */
package com.quabetix.yiyangtv.model.PayModel;

import com.belraria.framework.model.base.ModelDelegate;

public interface IPayModelDelegate extends ModelDelegate {

	/**
	 * 网络请求返回成功
	 */
	public void net4payDeliverySuccess();

	/**
	 * 网络请求微信支付成功
	 */
	public void net4WXPaySuccess();

	/**
	 * 网络请求返回成功
	 */
	public void net4AlipaySuccess();

	/**
	 * 网络请求失败
	 */
	public void net4PayFailure();

	/**
	 * 网络请求返回成功
	 */
	public void net4withDrawSuccess();
}
