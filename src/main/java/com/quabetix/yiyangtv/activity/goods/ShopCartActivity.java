/*
 * Runs the shopping cart screen: it loads the cart from a CartModel obtained through ModelFactory
 * and shows the items in a list, with a select-all toggle, a running total and a pay button that
 * shows the selected count. Adapter callbacks for delete, quantity and selection either send model
 * requests or recompute totals locally. The model's success callbacks refresh the list and totals
 * and post EventNotifyCartNum on EventBus so cart counters elsewhere can update. Paying builds an
 * ORDER from the selected items, fetches addresses, attaches the default one and opens
 * ConfirmOrderActivity. Any EventNotifyCart event reloads the whole cart.
 */
package com.quabetix.yiyangtv.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belraria.framework.core.model.ModelFactory;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.adapter.CartGoodsAdapter;
import com.quabetix.yiyangtv.activity.order.ConfirmOrderActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyCart;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyCartNum;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.CartModel.CartModel;
import com.quabetix.yiyangtv.model.CartModel.ICartModelDelegate;
import com.quabetix.yiyangtv.model.ShipAddressModel.IShipAddressModelDelegate;
import com.quabetix.yiyangtv.model.ShipAddressModel.ShipAddressModel;
import com.quabetix.yiyangtv.protocol.CART;
import com.quabetix.yiyangtv.protocol.ORDER;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

/**
 * 购物车页面
 */
public class ShopCartActivity extends BaseActivity implements View.OnClickListener,
        CartGoodsAdapter.OnCartChangeListener, NavigationBar.NavigationBarListener, ICartModelDelegate, IShipAddressModelDelegate {

    private NavigationBar navigationBar;
    private ListView lvCartGoods;
    private ImageView imgSelectAll;
    private TextView txtSumPrice;
    private TextView txtPay;
    private View rlSelect;

    private CartGoodsAdapter cartAdapter;
    private CartModel cartModel;
    private ShipAddressModel shipAddressModel;

    /**
     * Mirrors the select-all state; recalcTotals sets it when every item is selected, and tapping
     * rl_select toggles it.
     */
    private boolean flag;
    /**
     * Remembers which row onDelete asked to remove so that net4deleteCartSuccess can drop it; only
     * one pending delete is tracked at a time.
     */
    private int deletePosition;
    private int deleteNumber;
    private boolean isAdd;


    /**
     * Built when pay is tapped and completed with an address in net4getAddressSuccess before it is
     * handed to the confirm screen.
     */
    private ORDER order;


    private LoadingPager loadingPager;
    private void initLoadingPager() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.setState(2);
        // Retrying simply repeats the initial cart request.
        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                cartModel.getCartInfo(ShopCartActivity.this);
            }
        });
        loadingPager.setEmptyDesc("购物车暂无商品");
        loadingPager.setEmptyImage(R.mipmap.yy_img_cart_none);
    }

    private void initCartModel() {
        // Obtained through ModelFactory rather than constructed, unlike ShipAddressModel; the cart
        // request is sent right away.
        cartModel = ModelFactory.getInstance(CartModel.class);
        cartModel.getCartInfo(this);
        shipAddressModel = new ShipAddressModel();
    }

    private void initCartList() {
        lvCartGoods = (ListView) findViewById(R.id.lv_cart_goods);
        imgSelectAll = (ImageView) findViewById(R.id.img_select_all);
        txtSumPrice = (TextView) findViewById(R.id.txt_sum_price);
        txtPay = (TextView) findViewById(R.id.txt_pay);
        rlSelect = findViewById(R.id.rl_select);

        rlSelect.setOnClickListener(this);
        txtPay.setOnClickListener(this);

        lvCartGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShopCartActivity.this, GoodsDetailActivity.class);
                // Positions are used unshifted here because this plain ListView has no header row.
                intent.putExtra("goods_id", cartModel.cart_list.get(position).goods_id);
                startActivity(intent);
            }
        });

        // Runs before any data arrives, so with total_price 0.0 and select_count 0 the view first
        // shows a zero sum and "结算(0)".
        updateTotalView();

    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    private void refreshCartList() {
        // Rebuilds the adapter only when it is missing; otherwise it notifies the adapter built
        // over cartModel.cart_list.
        if (cartAdapter == null || lvCartGoods.getAdapter() == null) {
            cartAdapter = new CartGoodsAdapter(ShopCartActivity.this, cartModel.cart_list);
            cartAdapter.setListener(this);
            lvCartGoods.setAdapter(cartAdapter);
        } else {
            cartAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDelete(int position, int number) {
        deletePosition = position;
        deleteNumber = number;
        // The request is sent by cart_id, and the local list is changed only after the server
        // confirms.
        cartModel.deleteCart(cartModel.cart_list.get(position).cart_id, this);
    }


    @Override
    public void onQuantityChanged(boolean is_add, int position, int number) {
        isAdd = is_add;
        CART cart = cartModel.cart_list.get(position);
        // Each change is sent as a delta of -1 or +1 through addToCart, whatever number the row
        // reports.
        if (!is_add) {
            cartModel.addToCart(cart.goods_id, -1, cart.norms_id, cart.goods.goods_name, this);
        } else {
            cartModel.addToCart(cart.goods_id, 1, cart.norms_id, cart.goods.goods_name, this);
        }
    }


    @Override
    public void onSelectionChanged() {
        // Selection changes are recomputed locally without a network call.
        recalcTotals();
        updateTotalView();
    }

    @Override
    public void net4deleteCartSuccess() {
        // The counter is told to subtract one whatever quantity the deleted row held.
        eventNotifyCartNum.setNum(1);
        eventNotifyCartNum.setMsg(EventNotifyCartNum.NUM_CUT);
        EventBus.getDefault().post(eventNotifyCartNum);

        // This relies on cart_list being in the same order as when onDelete ran. The totals are
        // recalculated after removal.
        cartModel.cart_list.remove(deletePosition);
        refreshCartList();
        recalcTotals();
        updateTotalView();
    }

    @Override
    public void net4addToCartSuccess() {
        recalcTotals();
        updateTotalView();
    }

    @Override
    public void net4settleCartSuccess(int cart_id) {

    }

    @Override
    public void net4getCartInfoSuccess(ArrayList<CART> cart_list) {
        // An empty or null result switches the pager to its empty state and disables the
        // select-all and pay controls.
        if (cart_list != null && cart_list.size() > 0) {
            loadingPager.setState(5);
            imgSelectAll.setEnabled(true);
            txtPay.setEnabled(true);
        } else {
            loadingPager.setState(4);
            imgSelectAll.setEnabled(false);
            txtPay.setEnabled(false);
        }
        // 重新计算总数和总金额
        total_price = 0.0;
        select_count = 0;
        int sum_number = 0;
        // For example, A at 10.0 × 2 selected and B at 5.0 × 3 unselected give sum_number 5,
        // total_price 20.0 and select_count 1; the counter is then set to 5.
        for (CART cart : cart_list) {
            sum_number += cart.buy_goods_number;
            if (cart.is_select) {
                total_price += cart.norms.norms_price * cart.buy_goods_number;
                select_count += 1;
            }
        }
        //更新数量
        eventNotifyCartNum.setNum(sum_number);
        eventNotifyCartNum.setMsg(EventNotifyCartNum.NUM_SET);
        EventBus.getDefault().post(eventNotifyCartNum);

        refreshCartList();
        updateTotalView();
    }

    /**
     * Shared by recalcTotals, net4getCartInfoSuccess, updateTotalView, buildOrder and the pay
     * click, so they all see the last computed values.
     */
    private double total_price = 0.0;
    private int select_count = 0;

    /**
     * 重新计算总金额和选择项个数
     */
    private void recalcTotals() {
        total_price = 0.0;
        select_count = 0;
        for (int i = 0; i < cartModel.cart_list.size(); i++) {
            CART cart = cartModel.cart_list.get(i);
            if (cart.is_select) {
                total_price += (cart.norms.norms_price * cart.buy_goods_number);
                select_count += 1;
            }
        }
        // An empty list makes 0 == 0, so select-all reads as selected when there is nothing in the
        // cart.
        if (select_count == cartModel.cart_list.size()) {
            flag = true;
        } else {
            flag = false;
        }
        imgSelectAll.setSelected(flag);
    }

    /**
     * 更新总金额和选择项个数界面
     */
    private void updateTotalView() {
        txtSumPrice.setText("合计\t:\t");
        // The label is set first and the formatted amount is appended to it, so the two parts can
        // be styled apart.
        txtSumPrice.append(StringUtils.getMoneyText(ShopCartActivity.this, "¥" + StringUtils.double2(total_price)));
        txtPay.setText("结算(" + select_count + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_pay:
                // With nothing selected, pay stops here before any loading UI or address request.
                if (select_count == 0) {
                    showToast("请选择商品");
                    return;
                }
                showLoading("结算中...");
                // 生成订单
                order = buildOrder();
                shipAddressModel.getShipAddress(this);
                break;
            case R.id.rl_select:
                if (flag) {
                    flag = false;
                } else {
                    flag = true;
                }
                imgSelectAll.setSelected(flag);
                // The toggled state is pushed to the adapter, which applies it to the rows.
                cartAdapter.selectAll(flag);
                break;
        }
    }

    /**
     * 生成订单
     */
    private ORDER buildOrder() {
        ORDER order = new ORDER();
        // The amount comes from the cached total_price, so it matches the last recalculation
        // rather than a fresh sum.
        order.goods_amount = total_price;

        for (int i = 0; i < cartModel.cart_list.size(); i++) {
            CART cart = cartModel.cart_list.get(i);
            if (cart.is_select) {
                order.cart_list.add(cart);
            }
        }
        return order;
    }

    /**
     * One event object is reused and mutated for every counter post.
     */
    private EventNotifyCartNum eventNotifyCartNum = new EventNotifyCartNum();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_shop_cart);
        // Registered here and unregistered in onDestroy so that EventNotifyCart reaches this
        // screen only while it exists.
        EventBus.getDefault().register(this);
        initNavigationBar();
        initCartList();
        initCartModel();
        initLoadingPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEventMainThread(EventNotifyCart eventNotifyCart) {
        // Any cart-change event triggers a full reload instead of a local patch.
        cartModel.getCartInfo(this); //刷新购物车数据
    }


    /**
     * This screen only reads the address list, so the other address callbacks are left empty.
     */
    @Override
    public void net4addAddressSuccess() {

    }

    @Override
    public void net4updateAddressSuccess() {

    }

    @Override
    public void net4deleteAddressSuccess() {

    }

    @Override
    public void net4setDefaultAddressSuccess() {

    }

    @Override
    public void net4getAddressSuccess(ArrayList<SHIPADDRESS> list) {
        if (list != null && list.size() > 0) {
            for (SHIPADDRESS addr : list) {
                // If several addresses are flagged default, the last one in the list wins.
                if (addr.is_default == 1) {
                    order.address = addr;
                }
            }
        }
        // With no default address found, an empty SHIPADDRESS is attached so the confirm screen
        // always receives an address object.
        if (order.address == null) {
            order.address = new SHIPADDRESS();
        }
        Intent intent = new Intent(ShopCartActivity.this, ConfirmOrderActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
    }

    @Override
    public void net4getOneAddressSuccess(SHIPADDRESS addr) {

    }
}
