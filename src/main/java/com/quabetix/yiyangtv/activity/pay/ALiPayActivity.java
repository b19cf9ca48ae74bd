package com.quabetix.yiyangtv.activity.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * Alipay payment screen. Started for a result (request 1008) with the signed order string in
 * "signedstr"; it pays that order through the Alipay service and answers RESULT_OK only when the
 * order is paid, RESULT_CANCELED otherwise.
 */
public class ALiPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView payingText = new TextView(this);
		payingText.setGravity(Gravity.CENTER);
		payingText.setText("正在支付...");
		setContentView(payingText);
		// Set first so that leaving before the payment answers reports RESULT_CANCELED.
		setResult(RESULT_CANCELED);

		final String signedStr = getIntent().getStringExtra("signedstr");
		// The payment call blocks, so it runs off the main thread; the answer comes back on it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int result = new PayTask(ALiPayActivity.this).pay(signedStr);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Any answer other than PAID keeps RESULT_CANCELED.
						if (result == PayTask.PAID) {
							setResult(RESULT_OK);
						} else {
							Toast.makeText(ALiPayActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
						}
						finish();
					}
				});
			}
		}).start();
	}
}
