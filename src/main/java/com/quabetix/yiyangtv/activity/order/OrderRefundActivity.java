/*
 * Shows the refund, return or exchange details of one order item and offers the actions allowed in
 * its current state. onCreate reads the ORDER extra, takes the order id and order-goods id from
 * the first item in its goods list, binds the views and requests the order details. Each
 * net4getOrderDetails result replaces order and calls refreshView, which finds the matching item
 * and sets texts, the state icon, buttons and countdowns from order_status and
 * refund_check_status. onClick dispatches on each button's current label, so the labels that
 * refreshView sets decide what a tap does. Countdown timers reload the details when they finish,
 * and posting EventCloseClass on the EventBus closes this screen.
 */
package com.quabetix.yiyangtv.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.TimerFormatUtils;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.broadcastEvent.EventCloseClass;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyOrder;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.OrderModel.IOrderModelDelegate;
import com.quabetix.yiyangtv.model.OrderModel.OrderModel;
import com.quabetix.yiyangtv.protocol.GOODS;
import com.quabetix.yiyangtv.protocol.ORDER;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class OrderRefundActivity extends BaseActivity
		implements
			View.OnClickListener,
			NavigationBar.NavigationBarListener,
			IOrderModelDelegate {

	private NavigationBar navigationBar;
	private LoadingPager loadingPager;
	private TextView stateText;
	private ImageView stateImage;
	private WebImageView goodsImage;
	private TextView goodsNameText, goodsTypeText, goodsPriceText, buyNumberText,
			refundMoneyText, refundMoneyNowText, refundTypeText, applyTimeText,
			explainText, sellerReturnText;
	private TextView leftButton, rightButton;
	private TextView timeText;

	private OrderModel orderModel;
	/**
	 * Taken from the first goods entry of the intent's order and used for every details request,
	 * including retries and timer reloads.
	 */
	private int orderId;
	private ORDER order;
	/**
	 * Set by refreshView; the logistics buttons read its order_goods_id, so they depend on a
	 * refresh having run.
	 */
	private GOODS goods;
	/**
	 * Selects which entry of order.goods_list is shown; findCurrentGoods matches on it after each
	 * reload, and cancelRefund sends it.
	 */
	private int orderGoodsId;
	private View bottomLayout;
	/**
	 * Holds every timer created so that onDestroy can cancel them; each RefundCountDownTimer adds
	 * itself in its constructor.
	 */
	private final ArrayList<RefundCountDownTimer> countDownTimers = new ArrayList<RefundCountDownTimer>();

	/**
	 * Finishes this screen whenever an EventCloseClass is posted, for example after
	 * WriteLogisticsActivity submits shipping details.
	 */
	@Subscribe
	public void onEventMainThread(EventCloseClass event) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yy_activity_order_refund);
		// Registered here and unregistered in onDestroy so the bus does not keep delivering events
		// to, or holding, a finished activity.
		EventBus.getDefault().register(this);

		// The caller must pass an ORDER with at least one goods entry; the ids of its first entry
		// decide what is loaded and shown.
		order = (ORDER) getIntent().getSerializableExtra("order");
		orderId = order.goods_list.get(0).order_id;
		orderGoodsId = order.goods_list.get(0).order_goods_id;
		initNavigationBar();
		bindViews();
		// loadOrderDetails creates orderModel, which the retry listener, the timers and onClick
		// all call later.
		loadOrderDetails();
		initLoadingPager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Cancelling every timer stops any of them from firing onFinish and requesting details for
		// a destroyed screen.
		for (RefundCountDownTimer timer : countDownTimers) {
			timer.cancel();
		}
		countDownTimers.clear();
	}

	/**
	 * Updates a text view once per second with the remaining time plus a suffix, then reloads the
	 * order when time runs out so the server's new state is shown.
	 */
	public class RefundCountDownTimer extends CountDownTimer {
		private TextView timeView;
		private String suffix;
		public boolean ticking;

		public RefundCountDownTimer(long millisInFuture, TextView timeView,
				String suffix) {
			super(millisInFuture, 1000);
			this.timeView = timeView;
			// The time view becomes visible as soon as a timer is created; nothing in this class
			// hides it again.
			timeView.setVisibility(View.VISIBLE);
			this.suffix = suffix;
			countDownTimers.add(this);
		}

		@Override
		public void onFinish() {
			ticking = false;
			// The response goes through net4getOrderDetails and refreshView, which starts another
			// timer if countdown_time is still above 1.
			orderModel.getOrderDetails(orderId, OrderRefundActivity.this);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			ticking = true;
			timeView.setText("剩" + TimerFormatUtils.getFormatdh(millisUntilFinished)
					+ suffix);
		}

	}

	private void loadOrderDetails() {
		orderModel = new OrderModel();
		orderModel.getOrderDetails(orderId, OrderRefundActivity.this);
	}

	@Override
	public void onClick(View v) {
		// Each action is chosen by the button's current text, so every label set in refreshView
		// must match a string here exactly; a label with no matching branch does nothing.
		switch (v.getId()) {
		case R.id.txt_left_btn: {
			String leftText = leftButton.getText().toString();
			// All three cancel labels make the same cancelRefund call with orderGoodsId, and
			// success is handled in net4cancelRefundSuccess.
			if (leftText.equals("取消退款") || leftText.equals("取消退货")
					|| leftText.equals("取消换货")) {
				orderModel.cancelRefund(orderGoodsId, this);
			} else if (leftText.equals("查看物流")) {
				Intent refundIntent = new Intent(OrderRefundActivity.this,
						OrderLogisticsActivity.class);
				// goods comes from the most recent refreshView, which is what gives this button
				// its label.
				refundIntent.putExtra("order_goods_id", goods.order_goods_id);
				startActivity(refundIntent);
			}
			break;
		}
		case R.id.txt_right_btn: {
			String rightText = rightButton.getText().toString();
			if (rightText.equals("取消退款")) {
				orderModel.cancelRefund(orderGoodsId, this);
			} else if (rightText.equals("确认收货")) {
				showToast("确认收货");
			} else if (rightText.equals("查看物流")) {
				Intent logisticsIntent = new Intent(OrderRefundActivity.this,
						OrderLogisticsActivity.class);
				logisticsIntent.putExtra("order_goods_id", goods.order_goods_id);
				startActivity(logisticsIntent);
			} else if (rightText.equals("填写物流")) {
				Intent logisticsIntent = new Intent(OrderRefundActivity.this,
						WriteLogisticsActivity.class);
				logisticsIntent.putExtra("order_goods_id", goods.order_goods_id);
				startActivity(logisticsIntent);
			}
			break;
		}
		default:
			break;
		}
	}

	private void bindViews() {
		timeText = (TextView) findViewById(R.id.txt_time);
		stateText = (TextView) findViewById(R.id.txt_state);
		stateImage = (ImageView) findViewById(R.id.img_state);

		goodsImage = (WebImageView) findViewById(R.id.img_goods);
		goodsNameText = (TextView) findViewById(R.id.txt_goods_name);
		goodsTypeText = (TextView) findViewById(R.id.txt_goods_type);
		goodsPriceText = (TextView) findViewById(R.id.txt_goods_price);

		refundMoneyText = (TextView) findViewById(R.id.txt_refund_money);
		refundMoneyNowText = (TextView) findViewById(R.id.txt_refund_money_now);
		refundTypeText = (TextView) findViewById(R.id.txt_refund_type);

		applyTimeText = (TextView) findViewById(R.id.txt_apply_time);
		explainText = (TextView) findViewById(R.id.txt_explain);
		sellerReturnText = (TextView) findViewById(R.id.txt_seller_return);

		leftButton = (TextView) findViewById(R.id.txt_left_btn);
		rightButton = (TextView) findViewById(R.id.txt_right_btn);
		bottomLayout = findViewById(R.id.ll_bottom);

		buyNumberText = (TextView) findViewById(R.id.txt_buy_number);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	private void initLoadingPager() {
		loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
		loadingPager.setState(2);
		// A retry sends the same details request again, and its result follows the normal
		// net4getOrderDetails path.
		loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
			@Override
			public void onRetry() {
				orderModel.getOrderDetails(orderId, OrderRefundActivity.this);
			}
		});
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	/**
	 * Searches order.goods_list in order and returns the first entry whose id equals orderGoodsId,
	 * or null if the reloaded order no longer contains it.
	 */
	private GOODS findCurrentGoods() {
		for (int i = 0; i < order.goods_list.size(); i++) {
			GOODS goods = order.goods_list.get(i);
			if (goods.order_goods_id == orderGoodsId) {
				return goods;
			}
		}
		return null;
	}

	private void refreshView() {
		// Both buttons are hidden first so that each state shows only the buttons its branch sets;
		// bottomLayout is not reset and changes only where a branch sets it.
		hideButtons();
		goods = findCurrentGoods();
		// These stay empty when order_status matches no case below, so the title, service and
		// state texts are then blank.
		String statusText = "", refundServiceText = "", title = "";

		// order_status selects the service: 6 is return and refund, 7 and 9 are refund only, and 8
		// is exchange. refund_check_status then selects the stage within that service.
		switch (goods.order_status) {
		case 6: { // 申请退货
			updateStateIcon(true);
			bottomLayout.setVisibility(View.VISIBLE);
			// Stage 1 offers cancelling the return and filling in shipping details, and shows the
			// countdown with the auto-close suffix.
			switch (goods.refund_check_status) {
			case 1: // 申请退货
				// 开始倒计时
				if (goods.countdown_time > 1) {
					// countdown_time is in seconds. For example, 3600 becomes 3,600,000 ms for the
					// timer. Each refresh creates a new timer, and earlier ones are only
					// cancelled when the screen is destroyed.
					new RefundCountDownTimer(goods.countdown_time * 1000,
							timeText, "自动关闭").start();
				}
				setLeftButton("取消退货");
				setRightButton(false, "填写物流");
				refundServiceText = "退货退款";
				statusText = "退货退款处理中";
				title = "退货详情";
				break;
			// Stages 2 and 3 share the same texts and offer only viewing the shipment.
			case 2:
			case 3:
				setRightButton(false, "查看物流");
				refundServiceText = "退货退款";
				statusText = "退货退款处理中";
				title = "退货详情";
				break;
			case 4: // 退货成功
				updateStateIcon(false);
				setRightButton(false, "查看物流");
				refundServiceText = "退货退款";
				statusText = "退货成功";
				title = "退货详情";
				break;
			case 5: // 拒绝退货
				updateStateIcon(false);
				// A rejected return has no actions, so the whole bottom bar is hidden.
				bottomLayout.setVisibility(View.GONE);
				refundServiceText = "退货退款";
				statusText = "拒绝退货退款";
				title = "退货详情";
				break;
			default:
				refundServiceText = "退货退款";
				statusText = "退货退款处理中";
				title = "退货详情";
				break;
			}
		}
			break;

		case 7: { // 申请退款
			// In the refund-only case, stage 4 is success and stage 6 is failure; every other
			// stage counts as in progress and offers cancelling.
			if (goods.refund_check_status == 4) { // 退款成功
				updateStateIcon(false);
				bottomLayout.setVisibility(View.GONE);
				refundServiceText = "仅退款";
				statusText = "退款成功";
				title = "退款详情";
			} else if (goods.refund_check_status == 6) {
				// A timer starts only when more than one second remains; a value of 0 or 1 starts
				// none.
				if (goods.countdown_time > 1) {
					new RefundCountDownTimer(goods.countdown_time * 1000,
							timeText, "自动确认收货").start();
				}
				updateStateIcon(false);
				setRightButton(true, "确认收货");
				title = "退款详情";
				refundServiceText = "仅退款";
				statusText = "退款失败";
			} else { // 退款处理中
				updateStateIcon(true);
				bottomLayout.setVisibility(View.VISIBLE);
				setRightButton(false, "取消退款");
				refundServiceText = "仅退款";
				statusText = "退款处理中";
				title = "退款详情";
			}
			break;
		}
		case 8: { // 申请换货
			updateStateIcon(true);
			bottomLayout.setVisibility(View.VISIBLE);
			// Exchange stages: 1 in progress with cancel, 7 in progress with no bar, 8 the seller
			// has shipped, 9 success and 10 rejected.
			switch (goods.refund_check_status) {
			case 1: // 申请处理中
				// 开始倒计时
				if (goods.countdown_time > 1) {
					new RefundCountDownTimer(goods.countdown_time * 1000,
							timeText, "自动关闭").start();
				}
				setLeftButton("取消换货");
				setRightButton(false, "填写物流");
				statusText = "换货处理中";
				break;
			// Stage 7 hides the bottom bar but keeps the in-progress status text.
			case 7:
				bottomLayout.setVisibility(View.GONE);
				statusText = "换货处理中";
				break;
			case 8: // 商家已发货
				setRightButton(true, "确认收货");
				setLeftButton("查看物流");
				statusText = "换货处理中";
				break;
			case 9: // 换货成功
				statusText = "换货成功";
				updateStateIcon(false);
				bottomLayout.setVisibility(View.GONE);
				break;
			case 10: // 拒绝换货
				statusText = "拒绝换货";
				updateStateIcon(false);
				bottomLayout.setVisibility(View.GONE);
				break;
			default:
				statusText = "换货处理中";
				break;
			}
			// Set after the inner switch so every exchange stage shares them.
			refundServiceText = "仅换货";
			title = "换货详情";
			break;
		}
		// Has the same stages as case 7, except that a failed refund also offers viewing the
		// shipment on the left button.
		case 9: {
			if (goods.refund_check_status == 4) { // 退款成功
				updateStateIcon(false);
				bottomLayout.setVisibility(View.GONE);
				refundServiceText = "仅退款";
				statusText = "退款成功";
				title = "退款详情";
			} else if (goods.refund_check_status == 6) {
				if (goods.countdown_time > 1) {
					new RefundCountDownTimer(goods.countdown_time * 1000,
							timeText, "自动确认收货").start();
				}
				updateStateIcon(false);
				setRightButton(true, "确认收货");
				setLeftButton("查看物流");
				title = "退款详情";
				refundServiceText = "仅退款";
				statusText = "退款失败";
			} else { // 退款处理中
				updateStateIcon(true);
				bottomLayout.setVisibility(View.VISIBLE);
				setRightButton(false, "取消退款");
				refundServiceText = "仅退款";
				statusText = "退款处理中";
				title = "退款详情";
			}
			break;
		}
		}

		// A null or empty remark hides the seller reply line; otherwise the reply is shown after
		// its label.
		if (TextUtils.isEmpty(goods.remark)) {
			sellerReturnText.setVisibility(View.GONE);
		} else {
			sellerReturnText.setText("商家回复:\t" + goods.remark);
		}
		navigationBar.setNaviTitle(title);
		goodsImage.loadImage(this, goods.goods_img);
		goodsNameText.setText(goods.goods_name);
		goodsTypeText.setText("规格:\t" + goods.norms.n_name);
		goodsPriceText.setText(StringUtils.getMoneyText(this,
				"¥" + StringUtils.double2(goods.norms.norms_price)));
		buyNumberText.setText("x" + goods.buy_goods_number);
		refundMoneyText.setText("总计金额:\t¥"
				+ StringUtils.double2(goods.buy_goods_number * goods.norms.norms_price));
		refundTypeText.setText("申请服务:\t" + refundServiceText);
		applyTimeText.setText("申请时间:\t" + DateUtil.formatTime(goods.refund_time));
		explainText.setText("说明:\t" + goods.refund_reason);
		stateText.setText(statusText);

		// A refund_money of zero or less is shown as a zero amount with the same formatting.
		if (goods.refund_money > 0) {
			refundMoneyNowText.setText("退款金额:\t¥"
					+ StringUtils.double2(goods.refund_money));
		} else {
			refundMoneyNowText.setText("退款金额:\t¥" + StringUtils.double2(0d));
		}
	}

	/**
	 * 隐藏所有按钮
	 */
	private void hideButtons() {
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
	}

	/**
	 * 设置右按钮
	 */
	private void setRightButton(boolean clickable, String text) {
		if (clickable) {
			rightButton.setBackgroundResource(R.drawable.yy_bg_blue_circle);
			rightButton.setTextColor(Color.WHITE);
		} else {
			rightButton.setBackgroundResource(R.drawable.yy_bg_white_line_gray_circle);
			rightButton.setTextColor(getResources().getColor(R.color.txt_gray));
		}
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(text);
	}

	/**
	 * 设置左按钮
	 */
	private void setLeftButton(String text) {
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(text);
	}

	/**
	 * 更新状态图标
	 */
	private void updateStateIcon(boolean loading) {
		if (loading) {
			stateImage.setImageResource(R.mipmap.yy_img_order_wait_refund);
		} else {
			stateImage.setImageResource(R.mipmap.yy_img_order_refund_success);
		}
	}

	@Override
	public void net4getOrderDetails(ORDER data) {
		// Moves the pager out of its loading state, then redraws with the new order, which
		// replaces the one passed in the intent.
		loadingPager.setState(5);
		order = data;
		refreshView();
	}

	@Override
	public void net4cancelRefundSuccess() {
		showToast("取消成功");
		// Posts EventNotifyOrder so that other subscribers can refresh their order data, then
		// closes this screen.
		EventBus.getDefault().post(new EventNotifyOrder());
		finish();
	}

	/**
	 * The remaining delegate callbacks are not used by this screen and do nothing.
	 */
	@Override
	public void net4getOrderListSuccess(ArrayList<ORDER> data) {
	}

	@Override
	public void net4refundSuccess() {
	}

	@Override
	public void net4deleteOrderSuccess() {
	}

	@Override
	public void net4closeOrderSuccess() {
	}

	@Override
	public void net4ReciOrderSuccess() {
	}

}
