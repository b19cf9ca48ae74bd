/*
 * Confirms a purchase for the ORDER passed in the "order" extra. A list shows the order's cart
 * items between an address header and a footer where the pay type is chosen, next to a settle
 * button and the amount due. Tapping settle checks for a pay type and an address, then
 * CartModel.settleCart sends the address id and the chosen items. Its success callback starts
 * payment through PayModel according to the footer's pay type: WeChat and Alipay open their pay
 * screens for result with codes 1009 and 1008, while pay on delivery needs no further screen. A
 * RESULT_OK from either pay screen, or delivery success, posts EventNotifyOrder, opens
 * AllOrderActivity and finishes; address changes return from MyAddressActivity under code 1016.
 */
package com.quabetix.yiyangtv.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belraria.framework.core.model.ModelFactory;
import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.adapter.ConfirmGoodsAdapter;
import com.quabetix.yiyangtv.activity.address.MyAddressActivity;
import com.quabetix.yiyangtv.activity.pay.ALiPayActivity;
import com.quabetix.yiyangtv.header.ConfirmOrderHeaderView;
import com.quabetix.yiyangtv.header.ConfirmOrderBottomView;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyCart;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyOrder;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.CartModel.CartModel;
import com.quabetix.yiyangtv.model.CartModel.ICartModelDelegate;
import com.quabetix.yiyangtv.model.PayModel.IPayModelDelegate;
import com.quabetix.yiyangtv.model.PayModel.PayModel;
import com.quabetix.yiyangtv.protocol.CART;
import com.quabetix.yiyangtv.protocol.ORDER;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;
import com.quabetix.yiyangtv.wxapi.WXPayEntryActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单(立即购买界面)
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener, ICartModelDelegate,
        IPayModelDelegate {

    private NavigationBar navigationBar;          // 导航标签
    private ConfirmOrderBottomView footerView;    // 底部视图

    private WebImageView   goodsImage;
    private ListView       goodsList;
    private TextView       payMoneyText;          // 还需支付的金额
    private TextView       payButton;             // 立即支付按钮
    private ConfirmGoodsAdapter goodsAdapter;
    private ConfirmOrderHeaderView addressView;

    // 外来数据
    private ORDER order;                   // 订单对象
    /**
     * Passed to the footer and, when true, makes buildSelectedCartJson include every item whatever
     * its is_select flag.
     */
    private boolean fromGoodsDetail;              // 是否来自商品详情

    // Model
    private PayModel   payModel;
    private CartModel  cartModel;
    /**
     * Set once an address comes back from MyAddressActivity; it lets settling go ahead even when
     * that address's id is 0.
     */
    private boolean addressChanged;

    private void initModels() {
        // The models are used only after a click or a callback, so onCreate can create them after
        // refreshViews.
        cartModel = ModelFactory.getInstance(CartModel.class);
        payModel = new PayModel(this);
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

        goodsImage = (WebImageView) findViewById(R.id.img_goods);
        goodsList = (ListView) findViewById(R.id.lv_goods);
        payMoneyText = (TextView) findViewById(R.id.txt_pay_money);
        payButton = (TextView) findViewById(R.id.txt_pay);

        payButton.setOnClickListener(this);

        footerView = new ConfirmOrderBottomView(this);
        addressView = new ConfirmOrderHeaderView(this);
        // Both address rows open the address picker; onClick handles their two ids the same way.
        addressView.addressLayout.setOnClickListener(this);
        addressView.addressLayoutAlt.setOnClickListener(this);

        // Header and footer are added here, before refreshViews sets the adapter; older ListView
        // versions require headers before setAdapter.
        goodsList.addHeaderView(addressView.view);
        goodsList.addFooterView(footerView.view);

    }

    /**
     * 刷新界面数据
     */
    private void refreshViews() {
        refreshGoodsList();

        addressView.bindAddress(this.order.address);
        footerView.bindOrder(this.order, this.fromGoodsDetail);
        // The count is the size of cart_list, selected or not; for example, three items show
        // 结算(3).
        payButton.setText("结算(" + this.order.cart_list.size() + ")");
        payMoneyText.setText("还需支付:\t");
        // The amount is goods_amount formatted by StringUtils.double2 and prefixed with ¥, then
        // passed through getMoneyText before being appended.
        payMoneyText.append(StringUtils.getMoneyText(this, "¥" + StringUtils.double2(this.order.goods_amount)));

    }

    /**
     * 刷新列表
     */
    private void refreshGoodsList() {
        // The first call creates the adapter over order.cart_list; later calls only notify it, so
        // the adapter keeps the list it was created with.
        if (goodsAdapter == null || goodsList.getAdapter() == null) {

            goodsAdapter = new ConfirmGoodsAdapter(this, order.cart_list);
            goodsList.setAdapter(goodsAdapter);

        } else {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 创建请求中商品参数
     */
    private JSONArray buildSelectedCartJson() {
        JSONArray array = new JSONArray();
        JSONObject obj;

        try {
            CART cart;
            for (int i = 0; i < this.order.cart_list.size(); i++) {

                cart = this.order.cart_list.get(i);
                // Example: with two items and only the first selected, the array holds one object,
                // or both objects when the order comes from goods detail.
                if (cart.is_select || this.fromGoodsDetail) {

                    obj = new JSONObject();
                    obj.put("cart_id", cart.cart_id);
                    obj.put("goods_id", cart.goods_id);
                    obj.put("norms_id", cart.norms_id);
                    obj.put("buy_goods_number", cart.buy_goods_number);
                    array.put(obj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array;
    }

    /**
     * 开始进行支付
     */
    private void startPayment(int orderId) {
        // 根据选择支付方式
        switch (footerView.selectedPayType) {
            // 微信
            case 1: {
                payModel.getWeiXinPayString(this, orderId);
            }
            break;
            // alipay
            case 2: {
                payModel.getSignedPayString(this,orderId);
            }
            break;
            // 货到付款
            case 4: {
                payModel.payDelivery(orderId,this);
            }
            break;
            // Any other pay type starts no payment request.
            default: {
            }
        }

    }

    @Override
    public void net4PayFailure() {
    }

    @Override
    public void net4getCartInfoSuccess(ArrayList<CART> carts) {

    }

    /**
     * Second step after settleCart: every payment path uses the order id that arrives here.
     */
    @Override
    public void net4settleCartSuccess(int orderId) {
        // 通知购物车界面刷新商品列表
        EventBus.getDefault().post(new EventNotifyCart());
        // 支付
        this.startPayment(orderId);
    }

    @Override
    public void net4WXPaySuccess() {
        // Hides the loading shown for settling before the WeChat screen opens; its result arrives
        // in onActivityResult with code 1009.
        this.hideLoading();
        Intent intent = new Intent(this, WXPayEntryActivity.class);
        intent.putExtra("weixinreq", payModel.weixinreq);
        this.startActivityForResult(intent,1009);
    }

    @Override
    public void net4addToCartSuccess() {

    }

    @Override
    public void net4deleteCartSuccess() {

    }

    @Override
    public void net4AlipaySuccess() {
        // Hides the loading and passes the signed string from payModel.payInfo.info; the result
        // returns with code 1008.
        this.hideLoading();

        Intent intent = new Intent(this, ALiPayActivity.class);
        intent.putExtra("signedstr", payModel.payInfo.info);
        this.startActivityForResult(intent,1008);

    }

    /**
     * Pay on delivery finishes without another screen, so it ends the same way a successful online
     * payment ends in onActivityResult.
     */
    @Override
    public void net4payDeliverySuccess() {
        // 通知订单管理工具要刷新订单列表
        EventBus.getDefault().post(new EventNotifyOrder());
        // 打开订单管理界面
        Intent intent = new Intent(this,AllOrderActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public void net4withDrawSuccess() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.yy_activity_confirm_order);

        // order must be present before refreshViews, which reads its address, cart_list and
        // goods_amount.
        this.order = (ORDER) getIntent()
                .getSerializableExtra("order");
        this.fromGoodsDetail = getIntent()
                .getBooleanExtra("from_goods_detail", false);

        this.initViews();
        this.refreshViews();
        this.initModels();

    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 1016 brings the chosen SHIPADDRESS back in onActivityResult.
            case R.id.rl_address:
            case R.id.rl_address1: {
                // 更改地址(请求收货地址界面)
                Intent intent = new Intent(this, MyAddressActivity.class);
                intent.putExtra("changeAddress", true);
                this.startActivityForResult(intent,1016);
            }
            break;
            // The checks run in order, pay type 0 first and then a missing address; only when both
            // pass does loading show and settling start.
            case R.id.txt_pay: {
                // 没有选择支付方式
                if (footerView.selectedPayType == 0) {
                    showToast("请选择支付方式");
                }
                // 未设置收货地址
                else if (order.address.address_id == 0 && !addressChanged) {
                    showToast("请添加收货地址");
                } else {
                    showLoading("结算中...");
                    // The result arrives in net4settleCartSuccess, which goes on to payment.
                    cartModel.settleCart(order.address.address_id, this.buildSelectedCartJson(), this);
                }
            }
            break;
            default: {

            }
        }
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject jo) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled payment or address pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1008:
                case 1009: {
                    // 通知订单管理工具要刷新订单列表
                    EventBus.getDefault().post(new EventNotifyOrder());
                    // 打开订单管理界面
                    Intent intent = new Intent(this, AllOrderActivity.class);
                    this.startActivity(intent);
                    this.finish();
                }
                break;
                case 1016: {
                    // The picked address replaces the order's address and sets addressChanged, so
                    // the settle check passes from then on.
                    SHIPADDRESS address = (SHIPADDRESS) data.getSerializableExtra("address");
                    this.order.address = address;
                    this.addressChanged = true;
                    addressView.bindAddress(order.address);
                }
                break;
                default: {

                }
            }
        }
    }

}
