/*
 * Collects the return shipping details for one order item and submits them. onCreate stores the
 * order_goods_id extra in a request map, builds the courier picker and asks LogisticsModel for the
 * courier list. When the list arrives it fills the picker, and each selection copies the courier's
 * name and code into the same map. Submit checks the inputs, adds the tracking number and an
 * optional note, and sends the map. On success it posts EventCloseClass and EventNotifyOrder and
 * finishes.
 */
package com.quabetix.yiyangtv.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.broadcastEvent.EventCloseClass;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyOrder;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.LogisticsModel.ILogisticsModelDelegate;
import com.quabetix.yiyangtv.model.LogisticsModel.LogisticsModel;
import com.quabetix.yiyangtv.popup.ExpressPicker;
import com.quabetix.yiyangtv.protocol.LOGISTICS;
import com.quabetix.yiyangtv.widget.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class WriteLogisticsActivity extends BaseActivity
		implements
			View.OnClickListener,
			ExpressPicker.LogisticsListener,
			NavigationBar.NavigationBarListener,
			ILogisticsModelDelegate {

	private NavigationBar navigationBar;
	private View refundTypeLayout;
	private ImageView arrowImage;
	private TextView refundTypeText;
	private ExpressPicker expressPicker;
	private ArrayList<LOGISTICS> expressList;
	private LogisticsModel logisticsModel;
	private ClearEditText numberEdit, contentEdit;
	private Button submitButton;
	private int orderGoodsId;
	/**
	 * This request map is shared: onCreate, onLogisticsSelected and submit each add keys, and
	 * sendGoods receives the whole map.
	 */
	private HashMap<String, Object> _infoHashMap = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_activity_write_logistics);
		// Defaults to 0 when the extra is missing.
		orderGoodsId = getIntent().getIntExtra("order_goods_id", 0);
		_infoHashMap.put("order_goods_id", orderGoodsId);
		initNavigationBar();
		// bindViews must run before initPicker because the picker is anchored to refundTypeLayout.
		bindViews();
		initPicker();
		loadExpress();
	}

	private void loadExpress() {
		logisticsModel = new LogisticsModel();
		logisticsModel.getExpress(this);
	}

	private void initPicker() {
		expressPicker = new ExpressPicker(this, refundTypeLayout);
		expressPicker.setListener(this);
	}

	private void bindViews() {
		refundTypeLayout = findViewById(R.id.rl_refund_type);
		refundTypeText = (TextView) findViewById(R.id.txt_refund_type);
		arrowImage = (ImageView) findViewById(R.id.img_arrow);
		submitButton = (Button) findViewById(R.id.btn_submit);
		numberEdit = (ClearEditText) findViewById(R.id.edit_number);
		contentEdit = (ClearEditText) findViewById(R.id.edit_content);

		refundTypeLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	@Override
	public void onLogisticsSelected(int position) {
		// position indexes expressList, which is set only after the courier list has arrived; com
		// is both shown and stored, and no is stored as the courier code.
		_infoHashMap.put("refund_logistics", expressList.get(position).com);
		_infoHashMap.put("refund_logistics_coding", expressList.get(position).no);
		refundTypeText.setText(expressList.get(position).com);
		// Resets the arrow that onClick selected when the picker was opened.
		arrowImage.setSelected(false);
	}

	@Override
	public void onPopupDismissed() {
		arrowImage.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_refund_type: {
			arrowImage.setSelected(true);
			expressPicker.show();
			break;
		}
		case R.id.btn_submit: {
			String content = contentEdit.getText().toString();
			String number = numberEdit.getText().toString();
			if (TextUtils.isEmpty(number)) {
				showToast("请输入物流单号");
				return;
			}
			// If the placeholder text 请选择 is still showing, no courier was picked, because
			// onLogisticsSelected replaces it.
			if (refundTypeText.getText().toString().equals("请选择")) {
				showToast("请选择物流公司");
				return;
			}
			// The note is optional and is added only when it is not empty.
			if (!TextUtils.isEmpty(content)) {
				_infoHashMap.put("refund_logistics_explain", content);
			}
			_infoHashMap.put("refund_logistics_sn", number);
			logisticsModel.sendGoods(this, _infoHashMap);
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void net4getExpressSuccessed(ArrayList<LOGISTICS> data) {
		expressList = data;
		expressPicker.setLogistics(data);
	}

	@Override
	public void net4getDetailSuccessed(LOGISTICS data) {
	}

	@Override
	public void net4snedGoodsSuccessed() {
		// EventCloseClass also finishes the refund detail screen that opened this one, and
		// EventNotifyOrder lets order subscribers refresh.
		EventBus.getDefault().post(new EventCloseClass());
		EventBus.getDefault().post(new EventNotifyOrder());
		finish();
	}

	@Override
	public void net4getIntegralLogisticsSuccess(LOGISTICS data) {
	}
}
