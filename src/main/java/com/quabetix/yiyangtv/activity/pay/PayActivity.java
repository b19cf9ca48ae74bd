/*
 * Shows the payment screen for the order passed in the launching intent under "order", lets the
 * user pick one of four payment methods, and starts the payment through PayModel. onClick records
 * the chosen method in payType and marks only its icon as selected. The pay button then calls
 * submitPay, which asks PayModel for a WeChat or Alipay payment string, or for a pay-on-delivery
 * request, keyed by the first goods item's order id. PayModel answers through the
 * IPayModelDelegate callbacks: WeChat and Alipay successes open their own screens for a result. A
 * delivery success and an OK result from those screens both post EventCloseClass and an
 * EventNotifyOrder with obj 1, then finish.
 */
package com.quabetix.yiyangtv.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.broadcastEvent.EventCloseClass;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyOrder;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.PayModel.IPayModelDelegate;
import com.quabetix.yiyangtv.model.PayModel.PayModel;
import com.quabetix.yiyangtv.protocol.ORDER;
import com.quabetix.yiyangtv.wxapi.WXPayEntryActivity;

import de.greenrobot.event.EventBus;

public class PayActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener, IPayModelDelegate {

    private NavigationBar navigationBar;
    private TextView goodsPriceText;
    private ImageView wxSelect;
    private ImageView alipaySelect;
    private ImageView bankSelect;
    private ImageView codSelect;
    private TextView payButton;
    private TextView payMoneyText;

    /**
     * Payment method set in onClick: 1 for the wx icon, 2 for alipay, 3 for bank, 4 for cod. It
     * stays 0 until an icon is tapped.
     */
    private int payType;
    /**
     * Read from the intent in onCreate and dereferenced by showPriceInfo and submitPay, so the
     * activity needs the "order" extra to be present.
     */
    private ORDER order;
    private PayModel payModel;


    private void initPayModel()
    {
        payModel = new PayModel(this);
    }

    private void initNavigationBar()
    {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    private void initViews()
    {
        goodsPriceText = (TextView) findViewById(R.id.txt_goods_price);
        wxSelect = (ImageView) findViewById(R.id.img_select_wx);
        alipaySelect = (ImageView) findViewById(R.id.img_select_alipay);
        bankSelect = (ImageView) findViewById(R.id.img_select_bank);
        codSelect = (ImageView) findViewById(R.id.img_select_cod);
        payMoneyText = (TextView) findViewById(R.id.txt_pay_money);
        payButton = (TextView) findViewById(R.id.txt_pay);

        wxSelect.setOnClickListener(this);
        alipaySelect.setOnClickListener(this);
        bankSelect.setOnClickListener(this);
        codSelect.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    /**
     * Clears all four icons, so that together with the single setSelected(true) in each onClick
     * case, at most one method ever shows as selected.
     */
    private void resetPaySelection()
    {
        wxSelect.setSelected(false);
        alipaySelect.setSelected(false);
        bankSelect.setSelected(false);
        codSelect.setSelected(false);
    }

    /**
     * With the default payType 0 no case matches, so tapping pay before choosing a method does
     * nothing. Each request uses the order id of goods_list's first entry, so goods_list must not
     * be empty.
     */
    private void submitPay()
    {
        switch (payType)
        {
            case 1:
                showLoading("加载中");
                payModel.getWeiXinPayString(PayActivity.this, order.goods_list.get(0).order_id);
                break;
            case 2:
                showLoading("加载中");
                payModel.getSignedPayString(PayActivity.this, order.goods_list.get(0).order_id);
                break;
            case 3:
                showLoading("加载中");
                break;
            case 4:
                showLoading("加载中");
                payModel.payDelivery(order.goods_list.get(0).order_id, this);
                break;
        }
    }

    /**
     * Both labels show the same amount, order.goods_amount passed through double2 and prefixed
     * with the yuan sign. The item count is goods_list.size(), so an order with three entries
     * reads as three items.
     */
    public void showPriceInfo()
    {
        goodsPriceText.setText("共" + order.goods_list.size() + "件商品,合计：");
        goodsPriceText.append(StringUtils.getMoneyText(this, "¥" + StringUtils.double2(order.goods_amount)));

        payMoneyText.setText("还需支付:\t");
        payMoneyText.append(StringUtils.getMoneyText(this, "¥" + StringUtils.double2(order.goods_amount)));
    }

    @Override
    public void navigationLeft() {finish();}
    @Override
    public void navigationRight() {}
    @Override
    public void net4withDrawSuccess() {}
    /**
     * A pay-on-delivery order needs no further step, so it ends the flow the same way
     * onActivityResult ends a successful online payment: a close event, an order refresh event
     * with obj 1, then finish.
     */
    @Override
    public void net4payDeliverySuccess() {
        EventBus.getDefault().post(new EventCloseClass());
        EventNotifyOrder event = new EventNotifyOrder();
        event.obj = 1;
        EventBus.getDefault().post(event);
        finish();
    }
    /**
     * Called once PayModel has fetched the WeChat request. Hands payModel.weixinreq to
     * WXPayEntryActivity and waits for its result under request code 1009.
     */
    @Override
    public void net4WXPaySuccess()
    {
        Intent intent = new Intent(PayActivity.this,WXPayEntryActivity.class);
        intent.putExtra("weixinreq",payModel.weixinreq);
        startActivityForResult(intent,1009);
    }
    /**
     * Alipay counterpart of net4WXPaySuccess: passes the signed string payModel.payInfo.info to
     * ALiPayActivity under request code 1008.
     */
    @Override
    public void net4AlipaySuccess()
    {
        Intent intent = new Intent(PayActivity.this,ALiPayActivity.class);
        intent.putExtra("signedstr",payModel.payInfo.info);
        startActivityForResult(intent,1008);
    }

    @Override
    public void net4PayFailure(){}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            switch (requestCode) {
                case 1008:
                case 1009:
                    EventBus.getDefault().post(new EventCloseClass());
                    EventNotifyOrder event = new EventNotifyOrder();
                    event.obj = 1;
                    EventBus.getDefault().post(event);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.txt_pay:
                submitPay();
                break;
            case R.id.img_select_wx:
                resetPaySelection();
                wxSelect.setSelected(true);
                payType = 1;
                break;
            case R.id.img_select_alipay:
                resetPaySelection();
                alipaySelect.setSelected(true);
                payType = 2;
                break;
            case R.id.img_select_bank:
                resetPaySelection();
                bankSelect.setSelected(true);
                payType = 3;
                break;
            case R.id.img_select_cod:
                resetPaySelection();
                codSelect.setSelected(true);
                payType = 4;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_pay);
        order = (ORDER) getIntent().getSerializableExtra("order");

        initNavigationBar();
        initViews();
        showPriceInfo();
        initPayModel();
    }
}
