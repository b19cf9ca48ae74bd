/*
 * Shows the details of one order item. The intent supplies an ORDER whose first goods entry gives
 * the order id and the order-goods id, and OrderModel is then asked for fresh details. When
 * net4getOrderDetails answers, showOrder draws the status, buttons, price, address and payment
 * type, and it picks the buttons from the current item's order_status. Each click is dispatched on
 * the button's current text to a model call or another screen, and the model's success callbacks
 * post EventNotifyOrder and close the screen. An inner CountDownTimer shows the time left; when it
 * ends it refetches the order, which redraws the screen and replaces the timer.
 */
package com.quabetix.yiyangtv.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.TimerFormatUtils;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.adapter.OrderGoodsAdapter;
import com.quabetix.yiyangtv.activity.goods.GoodsEvaluationActivity;
import com.quabetix.yiyangtv.activity.pay.PayActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventCloseClass;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyOrder;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.NoScrollListView;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.OrderModel.IOrderModelDelegate;
import com.quabetix.yiyangtv.model.OrderModel.OrderModel;
import com.quabetix.yiyangtv.protocol.GOODS;
import com.quabetix.yiyangtv.protocol.ORDER;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener,
        IOrderModelDelegate {

    private NavigationBar navigationBar;

    // 订单状态相关
    private TextView stateText;
    private ImageView stateImage;
    private TextView leftButton;
    private TextView centerButton;
    private TextView rightButton;
    private TextView timeText;
    private TextView nameText;
    private TextView mobileText;
    private TextView addressText;
    private NoScrollListView goodsListView;
    private TextView priceText;
    private TextView payStateText;
    private View bottomLayout;

    private LoadingPager loadingPager;

    // 订单详细返回数据
    private ORDER order;
    private OrderModel orderModel;
    /**
     * Both ids are fixed in onCreate from the first goods entry of the intent's order and are kept
     * when the fetched order replaces it; orderGoodsId selects which item this screen is about.
     */
    private int orderId;
    private int orderGoodsId;
    /**
     * Price shown at the bottom, recomputed on every showOrder call.
     */
    private double totalPrice;
    private OrderGoodsAdapter goodsAdapter;
    /**
     * Item matching orderGoodsId, set by showOrder and read by the click handlers for refund,
     * logistics and evaluation.
     */
    private GOODS goods;
    /**
     * At most one timer is live, because showOrder cancels the old one before it can create
     * another.
     */
    private OrderCountdownTimer countdownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_order_details);
        // Registration lets onEventMainThread receive EventCloseClass; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        // The intent must carry an ORDER under "order" with at least one goods entry, because the
        // ids are read from index 0.
        order = (ORDER) getIntent().getSerializableExtra("order");
        orderId = order.goods_list.get(0).order_id;
        orderGoodsId = order.goods_list.get(0).order_goods_id;
        // Views are bound before the request goes out, since the details callback writes into
        // them.
        initNavigationBar();
        initViews();
        loadOrderDetails();
        // This runs after loadOrderDetails because the retry listener calls orderModel, which is
        // created there.
        initLoadingPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from sending a details request after the screen is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    private void initLoadingPager() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.showState(2);
        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {

            @Override
            public void onRetry() {
                // A retry uses the same orderId and this activity as delegate, so a success again
                // goes through net4getOrderDetails.
                orderModel.getOrderDetails(orderId, OrderDetailsActivity.this);
            }
        });
    }

    private void loadOrderDetails() {
        orderModel = new OrderModel();
        orderModel.getOrderDetails(orderId, this);
    }

    private void initViews() {
        stateText = (TextView) findViewById(R.id.txt_state);
        timeText = (TextView) findViewById(R.id.txt_time);
        stateImage = (ImageView) findViewById(R.id.img_state);
        leftButton = (TextView) findViewById(R.id.txt_left_btn);
        centerButton = (TextView) findViewById(R.id.txt_center_btn);
        rightButton = (TextView) findViewById(R.id.txt_right_btn);
        nameText = (TextView) findViewById(R.id.txt_name);
        mobileText = (TextView) findViewById(R.id.txt_mobile);
        addressText = (TextView) findViewById(R.id.txt_address);
        goodsListView = (NoScrollListView) findViewById(R.id.lv_goods);
        priceText = (TextView) findViewById(R.id.txt_price);
        payStateText = (TextView) findViewById(R.id.txt_paystate);
        bottomLayout = findViewById(R.id.ll_bottom);
        leftButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    /**
     * <b>方法名称：</b>showOrder<br>
     * <b>功   能    描   述：</b>对获取的订单数据进行显示<br>
     * <b>返  回  数   据:</b>void<br>
     */
    private void showOrder() {
        // showOrder can run more than once (after a retry or when the timer ends), so buttons from
        // the previous status are hidden and the old timer is stopped first.
        hideButtons();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        ArrayList<GOODS> goodsList = new ArrayList<GOODS>();
        // Only an order whose own status is 1 lists every item; otherwise only the matching item
        // is listed, e.g. items with order_goods_id 7 and 8 and orderGoodsId 8 show just item 8.
        if (order.order_status != 1) {
            for (int i = 0; i < order.goods_list.size(); i++) {
                GOODS good = order.goods_list.get(i);
                if (orderGoodsId == good.order_goods_id) {
                    goodsList.add(good);
                }
            }
            goodsAdapter = new OrderGoodsAdapter(this, goodsList);
        } else {
            goodsList = order.goods_list;
            goodsAdapter = new OrderGoodsAdapter(this, goodsList);
        }
        goodsListView.setAdapter(goodsAdapter);
        String state = "";
        goods = findCurrentGoods();
        // Unit price times quantity, e.g. 12.5 × 3 = 37.5; for status 1 it is replaced by the
        // whole order's goods_amount.
        totalPrice = goods.norms.norms_price * goods.buy_goods_number;
        // The switch uses the item's own order_status, not the order's. A value outside 1–5 leaves
        // the state text empty and all buttons hidden.
        switch (goods.order_status) {
            case 1:
                totalPrice = order.goods_amount;
                state = "等待付款";
                stateImage.setImageResource(R.mipmap.yy_img_order_wait_pay);
                centerButton.setText("取消订单");
                centerButton.setVisibility(View.VISIBLE);
                showRightButton(true, "付款");
                totalPrice = order.goods_amount;
                // countdown_time is in seconds and is turned into milliseconds for the timer, so
                // 90 becomes 90000L; no timer starts at 1 or less. Each call to showOrder cancels
                // the previous timer before starting a new one.
                if (order.countdown_time > 1) {// 自动倒计时
                    countdownTimer = new OrderCountdownTimer(order.countdown_time * 1000L, timeText, "自动关闭");
                    countdownTimer.start();
                    state = "等待付款";
                }
                break;
            case 2:
                state = "等待卖家发货";
                stateImage.setImageResource(R.mipmap.yy_img_order_wait_shipment);
                // pay_id 4 is the cash-on-delivery type in getPayName; it gets a plain "取消订单"
                // button, while other payment types get "申请退款", both in the grey style.
                if (order.pay_id == 4) {
                    showRightButton(false, "取消订单");
                } else {
                    showRightButton(false, "申请退款");
                }

                break;
            case 3:
                state = "卖家已发货";
                stateImage.setImageResource(R.mipmap.yy_img_order_already_shipment);
                leftButton.setText("退换货");
                leftButton.setVisibility(View.VISIBLE);
                centerButton.setText("查看物流");
                centerButton.setVisibility(View.VISIBLE);
                showRightButton(true, "确认收货");
                // Here the item's countdown_time is used, while status 1 uses the order's.
                if (goods.countdown_time > 1) {// 自动倒计时
                    countdownTimer = new OrderCountdownTimer(goods.countdown_time * 1000L, timeText, "自动关闭");
                    countdownTimer.start();
                    state = "卖家已发货";
                }
                break;
            case 4:
                state = "已完成";
                showRightButton(false, "删除");
                // "评价" appears only while is_comment is 0.
                if (goods.is_comment == 0) {
                    centerButton.setText("评价");
                    centerButton.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                state = "订单已关闭";
                showRightButton(false, "删除");
                break;

        }
        stateText.setText(state);
        // The price text is cleared and then appended with the styled money text from
        // StringUtils.getMoneyText.
        priceText.setText("");
        priceText.append(StringUtils.getMoneyText(this, "¥" + StringUtils.double2(totalPrice)));
        nameText.setText("收货人:\t" + order.address.consignee);
        mobileText.setText(order.address.mobile);
        // Province, city and street are joined with no separators.
        addressText.setText("收货地址:\t" + order.address.province + order.address.city + order.address.street);
        payStateText.setText(getPayName());
    }

    private String getPayName() {
        // This default is returned for any pay_id other than 1 to 4, including 0.
        String payName = "还未支付";
        switch (order.pay_id) {
            case 1:
                payName = "微信支付";
                break;
            case 2:
                payName = "支付宝支付";
                break;
            case 3:
                payName = "银联支付";
                break;
            case 4:
                payName = "货到付款";
                break;

        }
        return payName;
    }

    /**
     * <b>方法名称：</b>findCurrentGoods<br>
     * <b>功   能    描   述：</b>查找出 orderGoodsId对应的GOODS对象<br>
     * <b>返  回  数   据:</b>找到的GOODS，没有则为null<br>
     */
    private GOODS findCurrentGoods() {
        // Linear scan that returns the first item whose order_goods_id equals orderGoodsId, or
        // null when none matches.
        GOODS goods;
        for (int i = 0; i < order.goods_list.size(); i++) {
            goods = order.goods_list.get(i);
            if (goods.order_goods_id == orderGoodsId)
                return goods;
        }
        goods = null;
        return goods;
    }

    @Override
    public void onClick(View view) {
        // The action comes from the button text, because showOrder puts different labels on the
        // same buttons; the strings compared here must stay identical to the ones set there.
        switch (view.getId()) {
            case R.id.txt_left_btn:
                // The left button is shown only for status 3 ("退换货") and sends the current item to
                // ApplyRefundActivity.
                Intent apply = new Intent(OrderDetailsActivity.this, ApplyRefundActivity.class);
                apply.putExtra("goods", goods);
                startActivity(apply);
                break;
            case R.id.txt_center_btn:
                String centerString = centerButton.getText().toString();
                if (centerString.equals("取消订单")) {
                    // With cash on delivery the cancel targets the single item (order id 0, item
                    // id given); otherwise it targets the whole order (item id 0).
                    if (order.pay_id == 4) {
                        orderModel.cancelOrConfirmOrder(0, orderGoodsId, 5, OrderDetailsActivity.this);
                    } else {
                        orderModel.cancelOrConfirmOrder(orderId, 0, 5, OrderDetailsActivity.this);
                    }
                } else if (centerString.equals("查看物流")) {
                    Intent intent = new Intent(OrderDetailsActivity.this, OrderLogisticsActivity.class);
                    intent.putExtra("order_goods_id", goods.order_goods_id);
                    startActivity(intent);
                } else if (centerString.equals("评价")) {
                    Intent comment = new Intent(this, GoodsEvaluationActivity.class);
                    comment.putExtra("goods_id", goods.goods_id);
                    startActivity(comment);
                }
                break;
            case R.id.txt_right_btn:
                String rightString = rightButton.getText().toString();
                if (rightString.equals("付款")) {
                    Intent intent = new Intent(OrderDetailsActivity.this, PayActivity.class);
					// PayActivity receives the whole ORDER as last fetched.
					intent.putExtra("order", order);
					startActivity(intent);
                } else if (rightString.equals("取消订单")) {
                    // The right-hand "取消订单" is only set when pay_id is 4, so this cancel is always
                    // item-level.
                    orderModel.cancelOrConfirmOrder(0, orderGoodsId, 5, OrderDetailsActivity.this);
                }else if(rightString.equals("申请退款")){
                    Intent intent = new Intent(OrderDetailsActivity.this, ApplyRefundActivity.class);
                    intent.putExtra("goods",goods);
                    startActivity(intent);
                } else if (rightString.equals("确认收货")) {
                    // Confirming receipt splits the other way round: cash on delivery confirms by
                    // order id, other payment types confirm by item id.
                    if (order.pay_id == 4) {
                        orderModel.cancelOrConfirmOrder(orderId, 0, 4, this);
                    } else {
                        orderModel.cancelOrConfirmOrder(0,orderGoodsId,4,this);
                    }
                } else if (rightString.equals("删除")) {
                    // Delete passes both ids; its success is handled by net4deleteOrderSuccess.
                    orderModel.deleteOrder(orderId, orderGoodsId, OrderDetailsActivity.this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * <b>方法名称：</b>showRightButton<br>
     * <b>功   能    描   述：</b>右边的按钮,etc:付款，申请退款，取消订单，确认收货，删除等<br>
     * <b>参数类型：</b>@param focusd<br>
     * <b>参数类型：</b>@param text<br>
     * <b>返  回  数   据:</b>void<br>
     */
    private void showRightButton(boolean focusd, String text) {
        // The focused style (white text on a blue rounded background) marks the main action;
        // otherwise the text is grey on a white background with a grey outline.
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
        if (focusd) {
            rightButton.setTextColor(getResources().getColor(R.color.white));
            rightButton.setBackgroundResource(R.drawable.yy_bg_blue_circle);
        } else {
            rightButton.setTextColor(getResources().getColor(R.color.txt_gray));
            rightButton.setBackgroundResource(R.drawable.yy_bg_white_line_gray_circle);
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden buttons take no space in the bottom bar.
     */
    private void hideButtons() {
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        centerButton.setVisibility(View.GONE);
    }

    @Override
    public void net4getOrderListSuccess(ArrayList<ORDER> orderList) {
    }

    /**
     * <b>方法名称：</b>net4getOrderDetails<br>
     * <b>功   能    描   述：</b>获取订单详细信息成功回调<br>
     * <b>参数类型：</b>@param order<br>
     * <b>返  回  数   据:</b>void<br>
     */
    @Override
    public void net4getOrderDetails(ORDER order) {
        // The loading pager is switched before rendering, so the content is visible once showOrder
        // fills it.
        loadingPager.showState(5);
        // The server's ORDER replaces the one from the intent; orderId and orderGoodsId are not
        // re-read.
        this.order = order;
        showOrder();
    }

    @Override
    public void net4refundSuccess() {
    }

    @Override
    public void net4cancelRefundSuccess() {
    }

    @Override
    public void net4ReciOrderSuccess() {
		showToast("确认收货成功");
		// EventNotifyOrder is posted before finishing so that subscribers can refresh the order
		// data.
		EventBus.getDefault().post(new EventNotifyOrder());
		finish();
    }

    @Override
    public void net4closeOrderSuccess()
    {
		showToast("取消订单成功");
		EventBus.getDefault().post(new EventNotifyOrder());
		finish();
    }

    /**
     * <b>方法名称：</b>net4deleteOrderSuccess<br>
     * <b>功   能    描   述：</b>删除订单成功回调<br>
     * <b>参数类型：</b><br>
     * <b>返  回  数   据:</b>void<br>
     */
    @Override
    public void net4deleteOrderSuccess() {
        // Unlike receipt and cancel, delete shows no toast before notifying and closing.
        EventBus.getDefault().post(new EventNotifyOrder());
        finish();
    }

    /**
     * <b>方法名称：</b>onEventMainThread<br>
     * <b>功   能    描   述：</b>收到关闭事件时关闭该Activity<br>
     * <b>参数类型：</b>@param closeClass<br>
     * <b>返  回  数   据:</b>void<br>
     */
    @Subscribe
    public void onEventMainThread(EventCloseClass closeClass) {
        // Any EventCloseClass posted on the default bus closes this screen.
        finish();
    }

    /**
     * <b>ClassName:</b>OrderCountdownTimer<br>
     * <b>功能:</b>处理订单的各状态计时器<br>
     */
    public class OrderCountdownTimer extends CountDownTimer {

        /**
         * Set on each tick and cleared in onFinish; cancel() does not reset it.
         */
        public boolean running;
        private TextView textView;
        private String suffix;

        /**
         * OrderCountdownTimer Constructor
         *
         * @param millisInFuture millis to the end
         * @param textView       display TextView
         * @param suffix         end string
         */
        public OrderCountdownTimer(long millisInFuture, TextView textView, String suffix) {
            // Ticks every 1000 ms, so the remaining-time text updates once per second.
            super(millisInFuture, 1000);
            this.textView = textView;
            this.suffix = suffix;
        }

        @Override
        public void onFinish() {
            running = false;
            // When the time runs out the order is refetched; the response redraws the screen
            // through showOrder, which reflects the new status.
            orderModel.getOrderDetails(orderId, OrderDetailsActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            running = true;
            // Text is "剩", the remaining time formatted by TimerFormatUtils.getFormatdh, and then
            // the suffix.
            textView.setText("剩" + TimerFormatUtils.getFormatdh(millisUntilFinished) + suffix);
        }

    }

}
