package com.quabetix.yiyangtv.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.quabetix.yiyangtv.protocol.WEIXINREQ;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat payment screen. Started for a result (request 1009) with the WEIXINREQ in "weixinreq";
 * it sends that request to the WeChat payment service and answers RESULT_OK only when the order is
 * paid, RESULT_CANCELED otherwise.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView payingText = new TextView(this);
		payingText.setGravity(Gravity.CENTER);
		payingText.setText("正在支付...");
		setContentView(payingText);
		// Set first, so leaving by back or by any early finish reports unpaid; only a successful
		// onResp replaces it.
		setResult(RESULT_CANCELED);

		WEIXINREQ weixinreq = (WEIXINREQ) getIntent().getSerializableExtra("weixinreq");
		PayReq req = new PayReq();
		// Without the extra, every field of the request stays unset.
		if (weixinreq != null) {
			req.appId = weixinreq.appId;
			req.partnerId = weixinreq.partnerId;
			req.prepayId = weixinreq.prepayId;
			req.packageValue = weixinreq.packageValue;
			req.nonceStr = weixinreq.nonceStr;
			req.timeStamp = weixinreq.timeStamp;
			req.sign = weixinreq.sign;
		}
		// A request the service refuses (no app id or prepay id) ends the screen unpaid at once.
		if (!WXAPIFactory.createWXAPI(this, req.appId).sendReq(req, this)) {
			Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onResp(PayResp resp) {
		// Any other code, a cancel by the user included, leaves RESULT_CANCELED in place.
		if (resp.errCode == PayResp.ERR_OK) {
			setResult(RESULT_OK);
		} else {
			Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
		}
		// Finishes on every answer, so the caller gets its result as soon as the payment service
		// replies.
		finish();
	}
}
