/*
 * Shows one points-exchange order, fetched with the "order_id" extra: its status, address and
 * goods, plus logistics for statuses 2 and 3. onCreate sets up the bar and loading pager, then the
 * views, then creates the model and requests the detail. net4getOrderDetailSuccess stores the
 * order and fills the screen. The confirm button calls confirmOrder; on success the screen posts
 * EventNotifyOrder and requests the detail again so the new status shows. The logistics link opens
 * OrderLogisticsActivity for this order.
 */
package com.quabetix.yiyangtv.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.order.OrderLogisticsActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyOrder;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.IntegralModel.IIntegralModelDelegate;
import com.quabetix.yiyangtv.model.IntegralModel.IntegralModel;
import com.quabetix.yiyangtv.protocol.CREDIT;
import com.quabetix.yiyangtv.protocol.CREDIT_ORDER;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ExchangeDetailActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener, IIntegralModelDelegate {

    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private TextView orderStatusText;
    private TextView logisticsNameText;
    private TextView logisticsNumberText;
    private TextView nameText;
    private TextView mobileText;
    private TextView addressText;
    private WebImageView goodsImage;
    private TextView goodsNameText;
    private Button confirmButton;
    private TextView lookLogisticsText;
    private View logisticsLayout;

    private IntegralModel integralModel;
    /**
     * Read from the intent with a default of 0. Used for the detail request, confirmOrder and the
     * logistics screen.
     */
    private int orderId;

    /**
     * Null until the first detail arrives; replaced by each later fetch.
     */
    private CREDIT_ORDER order;

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // The pager stays in state 2 until net4getOrderDetailSuccess sets it to 5.
        loadingPager.setState(2);
    }

    private void initViews() {
        orderStatusText = (TextView) findViewById(R.id.txt_order_status);
        logisticsNameText = (TextView) findViewById(R.id.txt_logistics_name);
        logisticsNumberText = (TextView) findViewById(R.id.txt_number);
        nameText = (TextView) findViewById(R.id.txt_name);
        mobileText = (TextView) findViewById(R.id.txt_mobile);
        addressText = (TextView) findViewById(R.id.txt_address);
        goodsImage = (WebImageView) findViewById(R.id.img_goods);
        goodsNameText = (TextView) findViewById(R.id.txt_goods_name);
        confirmButton = (Button) findViewById(R.id.btn_submit);
        lookLogisticsText = (TextView) findViewById(R.id.txt_look);
        logisticsLayout = findViewById(R.id.ll_logistics);

        lookLogisticsText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * The model is created here, so the confirmOrder call in onClick depends on onCreate having
     * reached this method.
     */
    private void loadOrderDetail() {
        integralModel = new IntegralModel();
        integralModel.getOrderDetailList(orderId, this);
    }

    private void showOrderDetail() {
        // Status 1 hides the confirm button (INVISIBLE, which keeps its space) and the logistics
        // block. Status 2 shows both, and status 3 shows logistics only. Any other value leaves
        // the status text and visibilities unchanged.
        switch (order.order_status) {
            case 1:
                orderStatusText.setText("待发货");
                confirmButton.setVisibility(View.INVISIBLE);
                logisticsLayout.setVisibility(View.GONE);
                break;
            case 2:
                orderStatusText.setText("待收货");
                confirmButton.setVisibility(View.VISIBLE);
                logisticsLayout.setVisibility(View.VISIBLE);
                // Logistics fields are read only for statuses 2 and 3, so order.logistics is
                // needed only there.
                showLogistics();
                break;
            case 3:
                orderStatusText.setText("已完成");
                confirmButton.setVisibility(View.INVISIBLE);
                logisticsLayout.setVisibility(View.VISIBLE);
                showLogistics();
                break;
        }
        // Address and goods are filled in for every status, after the switch.
        nameText.setText("收货人\t:\t" + order.shipaddress.consignee);
        addressText.setText("收货地址\t:\t" + order.shipaddress.province + order.shipaddress.city + order.shipaddress.street);
        mobileText.setText(order.shipaddress.mobile);

        goodsImage.loadImage(this, order.goods.thumb, R.mipmap.yy_img_news_default);
        goodsNameText.setText(order.goods.goods_name);
    }

    private void showLogistics() {
        logisticsNameText.setText(order.logistics.logistics_name);
        logisticsNumberText.setText(order.logistics.logistics_sn);
    }

    @Override
    public void net4confirmSuccess() {
        // A progress dialog shows while the detail is fetched again. EventNotifyOrder is posted on
        // the default EventBus first.
        showProgressDialog("刷新中...");
        EventBus.getDefault().post(new EventNotifyOrder());
        integralModel.getOrderDetailList(orderId, this);
    }

    @Override
    public void net4exchangeSuccess() {

    }

    @Override
    public void net4getDetailSuccess(CREDIT credit) {
    }

    @Override
    public void net4getListSuccess(ArrayList<CREDIT> creditList) {

    }

    @Override
    public void net4getOrderDetailSuccess(CREDIT_ORDER order) {
        // Runs on every arrival, including the refetch after a confirm, so the screen always shows
        // the latest status.
        loadingPager.setState(5);
        this.order = order;
        showOrderDetail();
    }

    @Override
    public void net4getOrderListSuccess(ArrayList<CREDIT_ORDER> creditOrderList) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                integralModel.confirmOrder(orderId, this);
                break;
            case R.id.txt_look:
                Intent intent = new Intent(this, OrderLogisticsActivity.class);
                // OrderLogisticsActivity receives the order id plus is_integral set to true.
                intent.putExtra("order_id", orderId);
                intent.putExtra("is_integral", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_exchange_detail);
        orderId = getIntent().getIntExtra("order_id", 0);
        initNavigationBar();
        initViews();
        loadOrderDetail();
    }
}
