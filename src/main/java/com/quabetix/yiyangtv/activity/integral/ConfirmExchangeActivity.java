/*
 * Lets the user confirm a points exchange for the goods in the "credit" extra, delivered to the
 * address in the "address" extra. initViews fills the goods summary and address block, hiding the
 * block when no address came in. Tapping the address link opens MyAddressActivity with request
 * code 1016, and the chosen address comes back through onActivityResult. Submitting calls
 * IntegralModel.exchangeGoods; net4exchangeSuccess then posts EventUserInfo, opens
 * MyExchangeActivity and closes this screen. Of the model callbacks, only the exchange one has any
 * effect here.
 */
package com.quabetix.yiyangtv.activity.integral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.activity.address.MyAddressActivity;
import com.quabetix.yiyangtv.activity.order.AllOrderActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyOrder;
import com.quabetix.yiyangtv.broadcastEvent.EventUserInfo;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.IntegralModel.IIntegralModelDelegate;
import com.quabetix.yiyangtv.model.IntegralModel.IntegralModel;
import com.quabetix.yiyangtv.protocol.CREDIT;
import com.quabetix.yiyangtv.protocol.CREDIT_ORDER;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ConfirmExchangeActivity extends BaseActivity
        implements View.OnClickListener, NavigationBar.NavigationBarListener, IIntegralModelDelegate {

    private NavigationBar navigationBar;
    private TextView nameText;
    private TextView mobileText;
    private TextView addressText;
    private TextView newAddressText;
    private WebImageView goodsImage;
    private TextView goodsNameText;
    private TextView creditText;
    private Button submitButton;
    private View addressLayout;

    /**
     * Set from the intent, replaced by the address picker's result, and required before a submit
     * is sent.
     */
    private SHIPADDRESS shipAddress;
    private CREDIT credit;

    private IntegralModel integralModel;

    private void initModel() {
        integralModel = new IntegralModel();
    }

    private void loadIntentExtras() {
        shipAddress = (SHIPADDRESS) getIntent().getSerializableExtra("address");
        credit = (CREDIT) getIntent().getSerializableExtra("credit");
    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    private void initViews() {
        nameText = (TextView) findViewById(R.id.txt_name);
        mobileText = (TextView) findViewById(R.id.txt_mobile);
        addressText = (TextView) findViewById(R.id.txt_address);
        newAddressText = (TextView) findViewById(R.id.txt_new_address);
        goodsImage = (WebImageView) findViewById(R.id.img_goods);
        goodsNameText = (TextView) findViewById(R.id.txt_goods_name);
        creditText = (TextView) findViewById(R.id.txt_credit);
        submitButton = (Button) findViewById(R.id.btn_submit);
        addressLayout = findViewById(R.id.rl_address);
        submitButton.setOnClickListener(this);
        newAddressText.setOnClickListener(this);
        // With no address, the block is hidden and the link asks the user to add one. Otherwise
        // the link offers a different address and the current one is shown.
        if (shipAddress == null) {
            addressLayout.setVisibility(View.GONE);
            newAddressText.setText("请添加地址>>");
        } else {
            newAddressText.setText("使用新地址>>");
            showAddress();
        }

        if (credit != null) {
            goodsImage.loadImage(this, credit.thumb, R.mipmap.yy_img_news_default);
            goodsNameText.setText(credit.goods_name);
            // A points suffix is appended to the credits count before StringUtils.getCreditText
            // formats it.
            creditText.setText(StringUtils.getCreditText(this, credit.credits + "积分"));
        }
    }

    /**
     * Makes the block visible again, since initViews may have hidden it when no address was
     * passed. The full address is province, city and street joined with no separator.
     */
    private void showAddress() {
        addressLayout.setVisibility(View.VISIBLE);
        nameText.setText("收货人\t:\t" + shipAddress.consignee);
        addressText.setText("收货地址\t:\t" + shipAddress.province + shipAddress.city + shipAddress.street);
        mobileText.setText(shipAddress.mobile);
    }

    @Override
    public void net4confirmSuccess() {

    }

    @Override
    public void net4exchangeSuccess() {
        showToast("兑换成功");
        // EventUserInfo is posted on the default EventBus before this screen starts
        // MyExchangeActivity and finishes.
        EventBus.getDefault().post(new EventUserInfo());
        startActivity(new Intent(this, MyExchangeActivity.class));
        finish();
    }

    @Override
    public void net4getDetailSuccess(CREDIT credit) {

    }

    @Override
    public void net4getListSuccess(ArrayList<CREDIT> creditList) {

    }

    @Override
    public void net4getOrderDetailSuccess(CREDIT_ORDER creditOrder) {

    }

    @Override
    public void net4getOrderListSuccess(ArrayList<CREDIT_ORDER> creditOrderList) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled. Codes 1008 and 1009 share one branch that posts
        // EventNotifyOrder, opens AllOrderActivity and finishes. Code 1016 is the address picker
        // started from onClick.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1008:
                case 1009:
                    EventBus.getDefault().post(new EventNotifyOrder());
                    startActivity(new Intent(this, AllOrderActivity.class));
                    finish();
                    break;
                case 1016:
                    newAddressText.setText("使用新地址>>");
                    // The returned address replaces the current one and is the one the next submit
                    // sends.
                    shipAddress = (SHIPADDRESS) data.getSerializableExtra("address");
                    showAddress();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Submit does nothing without an address, so every exchange request carries an
                // address_id.
                if (shipAddress != null) {
                    showProgressDialog("兑换中...");
                    integralModel.exchangeGoods(credit.credits_id, shipAddress.address_id, this);
                }
                break;
            case R.id.txt_new_address:
                Intent intent = new Intent(this, MyAddressActivity.class);
                // The changeAddress flag goes to MyAddressActivity along with request code 1016,
                // which onActivityResult matches.
                intent.putExtra("changeAddress", true);
                startActivityForResult(intent, 1016);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_confirm_exchange);
        // Extras are read before initViews, which decides the address layout from them.
        loadIntentExtras();
        initNavigationBar();
        initViews();
        initModel();
    }
}
