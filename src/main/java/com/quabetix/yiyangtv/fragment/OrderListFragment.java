/*
 * Lists the user's orders of one kind, given by type, and turns each row's buttons into order
 * actions. OrderModel fetches pages for that type; net4getOrderListSuccess flattens the reply into
 * new_order_list, keeping some orders whole and splitting the rest into one row per goods item,
 * and the adapter shows that list. Row buttons report back by their title text through
 * clickLeftBtn and clickRightBtn, which call OrderModel or open another screen, and each
 * successful change reloads the first page. Confirming receipt takes two steps through a
 * ConfirmPopup that share the order field, and an EventNotifyOrder on the EventBus also triggers a
 * reload.
 */
package com.quabetix.yiyangtv.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.goods.GoodsEvaluationActivity;
import com.quabetix.yiyangtv.activity.order.ApplyRefundActivity;
import com.quabetix.yiyangtv.activity.order.OrderDetailsActivity;
import com.quabetix.yiyangtv.activity.order.OrderLogisticsActivity;
import com.quabetix.yiyangtv.activity.order.OrderRefundActivity;
import com.quabetix.yiyangtv.activity.order.WriteLogisticsActivity;
import com.quabetix.yiyangtv.activity.pay.PayActivity;
import com.quabetix.yiyangtv.adapter.OrderListAdapter;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyOrder;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.OrderModel.IOrderModelDelegate;
import com.quabetix.yiyangtv.model.OrderModel.OrderModel;
import com.quabetix.yiyangtv.popup.ConfirmPopup;
import com.quabetix.yiyangtv.protocol.GOODS;
import com.quabetix.yiyangtv.protocol.ORDER;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 订单主界面
 */

@SuppressLint("ValidFragment")
public class OrderListFragment extends BaseFragment implements OrderListAdapter.OrderItemActionListener, ConfirmPopup.ConfirmListener,IOrderModelDelegate {

    private OrderListAdapter adapter;
    /**
     * Row last chosen through clickRightBtn; choose4Sure and net4ReciOrderSuccess act on it later,
     * so it must be set before the popup is confirmed.
     */
    private ORDER order;
    //view
    private LoadingPager loadingPager;
    private XListView lv_order;
    private ConfirmPopup popView_chooseCancelOrSure;
    /**
     * Names the action waiting for popup confirmation; only "确认收货" (confirm receipt) is ever
     * stored.
     */
    private String sure_string;

    //data
    private OrderModel orderModel;
    /**
     * Order list kind passed straight to OrderModel; read back from the arguments in onCreateView.
     */
    private int type;

    /**
     * Rows as displayed after splitting; positions from the list and from the adapter's buttons
     * both index into it.
     */
    private ArrayList<ORDER> new_order_list = new ArrayList<>();

    public OrderListFragment() {
    }

    /**
     * Storing type in the arguments Bundle lets it survive recreation, when the framework rebuilds
     * the fragment with the empty constructor and restores its arguments.
     */
    public OrderListFragment(int type){
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yy_fragment_order_list, null);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // initModel comes last because its first request's callbacks use lv_order and
        // loadingPager, set up by the two calls before it.
        initView(view);
        initLoad(view);
        initModel();
        return view;
    }

    private void initLoad(View view) {
        //dateLoad
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        loadingPager.setPageState(2);
        //retryLoad
        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                getData(false);
            }
        });
        //空布局
        loadingPager.setEmptyImage(R.mipmap.yy_img_none_order);
        loadingPager.setEmptyDesc("暂无订单");

        // One popup per view, reused for every confirm-receipt prompt; this fragment receives its
        // choice.
        popView_chooseCancelOrSure = new ConfirmPopup(getActivity());
        popView_chooseCancelOrSure.setListener(this);
    }

    private void initModel() {
        orderModel = new OrderModel();
        getData(false);
    }

    private void initView(View v) {
        lv_order = (XListView) v.findViewById(R.id.lv_order);
        lv_order.setPullRefreshEnable(true);
        // Load-more stays off until a reply reports that another page exists.
        lv_order.setPullLoadEnable(false);
        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                // The list position is shifted down by one to reach new_order_list, so position 1
                // opens the first row.
                ORDER order = new_order_list.get(position - 1);
                // Except for orders with status 1, a row whose first goods item has status 6, 7, 8
                // or 9 opens OrderRefundActivity instead of the details screen; the whole ORDER is
                // passed either way.
                if (order.order_status != 1) {
                    int status = order.goods_list.get(0).order_status;
                    if (status == 7 || status == 8 || status == 6 || status == 9) {
                        intent = new Intent(getActivity(), OrderRefundActivity.class);
                    }
                }
                intent.putExtra("order", order);
                startActivity(intent);
            }
        });
        lv_order.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int tag) {
                getData(false);
            }

            @Override
            public void onLoadMore(int tag) {
                getData(true);
            }
        },0);

    }

    public void getData(boolean isMore) {
        if (isMore) {
            orderModel.getMoreOrderList(type, this);
        } else {
            orderModel.getOrderList(type, this);
        }

    }

    private void setAdapter() {
        if (adapter != null && lv_order.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new OrderListAdapter(getActivity(), new_order_list);
            adapter.setOnButtonListener(this);
            lv_order.setAdapter(adapter);
        }
    }

    @Override
    public void net4getOrderListSuccess(ArrayList<ORDER> order_list) {
        lv_order.stopRefresh();
        lv_order.stopLoadMore();
        if (orderModel.hasNext) {
            lv_order.setPullLoadEnable(true);
        } else {
            lv_order.setPullLoadEnable(false);
        }

        // Rebuilt from only the orders in this reply, for load-more as for refresh.
        new_order_list.clear();
        for (int i = 0; i < order_list.size(); i++) {
            ORDER order = order_list.get(i);
            // Orders without goods are dropped. Orders with status 1 or 5 stay as one row; any
            // other order becomes one row per goods item, each a new ORDER copying status,
            // address, order_id and pay_id and holding that single item.
            if (order.goods_list.size() > 0) {
                if (order.order_status == 1 || order.order_status == 5) {
                    new_order_list.add(order);
                } else {
                    for (int j = 0; j < order.goods_list.size(); j++) {
                        ORDER new_order = new ORDER();
                        GOODS goods = order.goods_list.get(j);
                        // Row amount is unit price times quantity: an item with norms_price 12
                        // bought 3 times gives goods_amount 36.
                        new_order.goods_amount = goods.norms.norms_price * goods.buy_goods_number;
                        new_order.order_status = order.order_status;
                        new_order.address = order.address;
                        new_order.order_id = order.order_id;
                        new_order.pay_id = order.pay_id;
                        new_order.goods_list.add(order.goods_list.get(j));
                        new_order_list.add(new_order);
                    }
                }
            }
        }
        // Page state follows the flattened rows, so a reply whose orders all lack goods counts as
        // empty.
        if(new_order_list!=null && new_order_list.size()>0){
            loadingPager.setPageState(5);
        }else{
            loadingPager.setPageState(4);
        }
        setAdapter();

    }

    @Override
    public void net4getOrderDetails(ORDER order) {

    }

    @Override
    public void onMessageResponseFail(JSONObject response, String url, String tas, int errno) {
        // Only a failed list request sets state 3 and calls relogin with the error code; failures
        // of action requests go to the base handling.
        if (url.endsWith("shop/get_order_list")) {
            loadingPager.setPageState(3);
            relogin(errno);
        }else {
            super.onMessageResponseFail(response, url, tas, errno);
        }
    }

    @Override
    public void clickLeftBtn(String title, int position) {
        // The position is used directly as an index into new_order_list, without the shift applied
        // in onItemClick. Buttons are matched by their shown title, so these strings must equal
        // exactly those the adapter displays.
        final ORDER order = new_order_list.get(position);
        if (title.equals("查看物流")) {
            Intent intent = new Intent(getActivity(), OrderLogisticsActivity.class);
            intent.putExtra("order_goods_id", order.goods_list.get(0).order_goods_id);
            startActivity(intent);
        } else if (title.equals("取消订单")) {
            // pay_id 4 cancels by the first goods item's order_goods_id with order id 0; other
            // orders cancel by order_id with goods id 0. Code 5 is sent on both cancel paths.
            if (order.pay_id == 4) {
                orderModel.cancelOrConfirmOrder(0, order.goods_list.get(0).order_goods_id, 5, this);
            } else {
                orderModel.cancelOrConfirmOrder(order.order_id, 0, 5, this);
            }
        } else if (title.equals("评价")) {
            Intent intent = new Intent(getActivity(), GoodsEvaluationActivity.class);
            intent.putExtra("goods_id", order.goods_list.get(0).goods_id);
            startActivity(intent);
        } else if (title.equals("取消退货") || title.equals("取消换货")) {
            orderModel.cancelRefund(order.goods_list.get(0).order_goods_id, this);
        }
    }

    @Override
    public void clickRightBtn(final String title, int position) {
        // Kept in the field, not a local, so the later confirm-receipt steps can reach this row.
        order = new_order_list.get(position);
        if (title.equals("取消订单")) {
            if (order.pay_id == 4) {
                orderModel.cancelOrConfirmOrder(0, order.goods_list.get(0).order_goods_id, 5, this);
            } else {
                orderModel.cancelOrConfirmOrder(order.order_id, 0, 5, this);
            }
        } else if (title.equals("查看物流")) {
            Intent intent = new Intent(getActivity(), OrderLogisticsActivity.class);
            intent.putExtra("order_goods_id", order.goods_list.get(0).order_goods_id);
            startActivity(intent);
        } else if (title.equals("申请退款")) {
            Intent intent = new Intent(getActivity(), ApplyRefundActivity.class);
            intent.putExtra("goods", order.goods_list.get(0));
            startActivity(intent);
        } else if (title.equals("取消退款") || title.equals("取消退货") || title.equals("取消换货")) {
            orderModel.cancelRefund(order.goods_list.get(0).order_goods_id, this);
        } else if (title.equals("删除")) {
            // Status 5 orders, which stay whole, are deleted by order_id; split rows are deleted
            // by their single item's order_goods_id.
            if (order.order_status == 5) {
                orderModel.deleteOrder(order.order_id, 0, this);
            } else {
                orderModel.deleteOrder(0, order.goods_list.get(0).order_goods_id, this);
            }
        } else if (title.equals("付款")) {
            Intent intent = new Intent(getActivity(), PayActivity.class);
            intent.putExtra("order", order);
            startActivity(intent);
        } else if (title.equals("填写物流")) {
            Intent intent = new Intent(getActivity(), WriteLogisticsActivity.class);
            intent.putExtra("order_goods_id", order.goods_list.get(0).order_goods_id);
            startActivity(intent);
        } else if (title.equals("确认收货")) {
            // Nothing is sent yet: pressing confirm in the popup leads to choose4Sure.
            sure_string = "确认收货";
            popView_chooseCancelOrSure.setTitle("确定收货么？");
            popView_chooseCancelOrSure.show();
        }
    }

    @Override
    public void net4cancelRefundSuccess() {
        showToast("取消成功");
        loadingPager.setPageState(2);
        // Each successful action reloads the first page so the rows reflect the server's new
        // state.
        getData(false);
    }

    @Override
    public void net4deleteOrderSuccess() {
        getData(false);
        loadingPager.setPageState(2);
    }

    @Override
    public void net4refundSuccess() {

    }

    @Override
     public void net4closeOrderSuccess() {
        getData(false);
        loadingPager.setPageState(2);
    }

    @Override
    public void net4ReciOrderSuccess() {
        getData(false);
        loadingPager.setPageState(2);
        // After receipt is confirmed the user is sent to evaluate the first goods item of the same
        // stored order.
        if (sure_string.equals("确认收货")) {
            Intent intent = new Intent(getActivity(), GoodsEvaluationActivity.class);
            intent.putExtra("goods_id", order.goods_list.get(0).goods_id);
            startActivity(intent);
        }
    }

    @Override
    public void choose4Sure() {
        if (sure_string.equals("确认收货")) {
            // Sends code 4 for the stored order's first goods item; the success reply arrives in
            // net4ReciOrderSuccess.
            orderModel.cancelOrConfirmOrder(0, order.goods_list.get(0).order_goods_id, 4, this);
        }
    }

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so events reach this fragment
        // only between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventNotifyOrder event) {
        loadingPager.setPageState(2);
        getData(false);
    }

}
