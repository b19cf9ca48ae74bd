/*
 * Lists the user's exchange orders with pull-to-refresh and paging. initData creates the
 * IntegralModel and requests the first page. Each reply arrives in net4getOrderListSuccess, which
 * ends both list animations, picks the pager state, turns paging on or off from the model's
 * hasNext flag and binds or refreshes the adapter over the model's order_list. Confirming receipt
 * from a row, or an EventNotifyOrder posted on the EventBus, reloads the list from the first page,
 * and the activity stays registered on the bus from onCreate until onDestroy.
 */
package com.quabetix.yiyangtv.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.ExchangeOrderAdapter;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyOrder;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.IntegralModel.IIntegralModelDelegate;
import com.quabetix.yiyangtv.model.IntegralModel.IntegralModel;
import com.quabetix.yiyangtv.protocol.CREDIT;
import com.quabetix.yiyangtv.protocol.CREDIT_ORDER;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

/**
 * 我的兑换
 */
public class MyExchangeActivity extends BaseActivity implements ExchangeOrderAdapter.OnConfirmListener, NavigationBar.NavigationBarListener, IIntegralModelDelegate {

    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private XListView listView;

    private IntegralModel integralModel;
    private ExchangeOrderAdapter exchangeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_my_exchange);

        // This registration is paired with the unregister in onDestroy; without it the default bus
        // would keep a reference to the destroyed activity.
        EventBus.getDefault().register(this);
        initTopViews();
        initListView();
        initData();
    }

    /**
     * 加载顶部控件
     */
    private void initTopViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.setState(2);
        // The empty image and text are set once here; the list callback switches to state 4 when a
        // reply carries no orders.
        loadingPager.setEmptyImage(R.mipmap.yy_img_none_order);
        loadingPager.setEmptyDesc("暂无兑换");
    }

    /**
     * 初始化订单列表
     */
    private void initListView() {
        listView = (XListView) findViewById(R.id.lv_content);
        // Load-more starts off and is turned on only by the list callback, when the model reports
        // hasNext.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyExchangeActivity.this, ExchangeDetailActivity.class);
                // The position is reduced by one before indexing order_list, so the row at
                // position 1 opens the first order.
                intent.putExtra("order_id", integralModel.order_list.get(position - 1).order_id);
                startActivity(intent);
            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                loadOrders(false);
            }

            @Override
            public void onLoadMore(int id) {
                loadOrders(true);
            }
        }, 0);
    }

    /**
     * true calls getMoreOrderList, used by pull-up; false calls getOrderList, used for the first
     * load, pull-down, confirmation and event reloads.
     */
    private void loadOrders(boolean isMore) {
        if (isMore) {
            integralModel.getMoreOrderList(this);
        } else {
            integralModel.getOrderList(this);
        }
    }

    /**
     * 加载订单数据域
     */
    private void initData() {
        integralModel = new IntegralModel();
        loadOrders(false);
    }

    /**
     * 展示订单列表
     */
    private void showOrders() {
        // The adapter is built once over integralModel.order_list; later replies only call
        // notifyDataSetChanged and do not pass the list again.
        if (exchangeAdapter != null && listView.getAdapter() != null) {
            exchangeAdapter.notifyDataSetChanged();
        } else {
            exchangeAdapter = new ExchangeOrderAdapter(MyExchangeActivity.this, integralModel.order_list);
            exchangeAdapter.setOnConfirmListener(this);
            listView.setAdapter(exchangeAdapter);
        }
    }

    @Override
    public void onConfirm(int orderId) {
        // Called from the adapter's confirm action; the result comes back through
        // net4confirmSuccess.
        integralModel.confirmOrder(orderId, this);
    }

    @Override
    public void net4confirmSuccess() {
        showToast("确认收货成功");
        // The pager goes back to state 2, the same state used on first open, before the list is
        // reloaded.
        loadingPager.setState(2);
        loadOrders(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //通知订单列表刷新
    @Subscribe
    public void onEventMainThread(EventNotifyOrder notifyOrder){
        // Any EventNotifyOrder posted while this activity is registered triggers the same full
        // reload as a confirmation.
        loadingPager.setState(2);
        loadOrders(false);
    }

    @Override
    public void net4getListSuccess(ArrayList<CREDIT> credits) {

    }

    @Override
    public void net4getDetailSuccess(CREDIT creditDetail) {

    }

    @Override
    public void net4exchangeSuccess() {

    }

    @Override
    public void net4getOrderListSuccess(ArrayList<CREDIT_ORDER> credits) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Emptiness is judged from the reply's list, while the adapter shows
        // integralModel.order_list.
        if (credits != null && credits.size() > 0) {
            loadingPager.setState(5);
        } else {
            loadingPager.setState(4);
        }
        if (integralModel.hasNext) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
        showOrders();
    }

    @Override
    public void net4getOrderDetailSuccess(CREDIT_ORDER temp) {

    }
}
