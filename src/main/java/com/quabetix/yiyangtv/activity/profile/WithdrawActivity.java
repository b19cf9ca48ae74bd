/*
 * Collects a withdrawal amount and a payout account, checks them against the balance passed under
 * "balance" (0 when absent), and submits them with PayModel.withDraw while a loading view is
 * shown. onCreate must read the balance before initViews, which prints it. It must also build
 * tipDialog before any click can show it. A successful withdrawal posts an empty EventUserInfo on
 * EventBus, shows a toast and closes the activity.
 */
package com.quabetix.yiyangtv.activity.profile;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.broadcastEvent.EventUserInfo;
import com.quabetix.yiyangtv.popup.TipDialog;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.PayModel.IPayModelDelegate;
import com.quabetix.yiyangtv.model.PayModel.PayModel;

import de.greenrobot.event.EventBus;

/**
 * 提现页面
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener,
        TipDialog.ChooseSureDialogListener,
        NavigationBar.NavigationBarListener,
        IPayModelDelegate {

    private NavigationBar navigationBar;
    private TextView balanceView;
    private TextView infoView;
    private EditText moneyEdit;
    private EditText mobileEdit;
    private Button submitButton;

    /**
     * Upper limit for a withdrawal; set once in onCreate and printed at the top of the page.
     */
    private double balance;
    private PayModel payModel;

    private TipDialog tipDialog;

    /**
     * 初始化支付模块
     */
    private void initPayModel() {

        payModel = new PayModel(this);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        balanceView =   findViewById(R.id.txt_balance);
        infoView =   findViewById(R.id.txt_info);
        moneyEdit =   findViewById(R.id.edit_money);
        mobileEdit =   findViewById(R.id.edit_mobile);
        submitButton =   findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        // Html.fromHtml renders the font tags as coloured spans; the amount text comes from
        // StringUtils.double2.
        String balanceStr = "<font color='#333333 '>可提现金额：</font>" +
                "<font color='#ff5a00'>" +
                StringUtils.double2(balance) +
                "</font><font color='#333333 '>元</font>";
        balanceView.setText(Html.fromHtml(balanceStr));

        String infoStr = "<font color='#666666 '>2、申请提现必须提现金额达到</font>"+
                "<font color='#0c77f9'>10元</font>";
        infoView.setText(Html.fromHtml(infoStr));
    }

    /**
     * 初始化标题
     */
    private void initNavigationBar() {
        navigationBar =   findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    /**
     * 初始化提示对话框
     */
    private void showTip() {
        // Only builds and configures the dialog; onClick shows it when the amount is under 10.
        tipDialog = new TipDialog(this);
        tipDialog.setTitle("您的提现金额未达10元，暂时还不能申请提现哦。");
        tipDialog.setSureText("知道了");
        tipDialog.setListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_withdraw);
        balance = getIntent().getDoubleExtra("balance", 0);
        initPayModel();
        initNavigationBar();
        showTip();
        initViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit: {
                String money = moneyEdit.getText().toString().trim();
                String mobile = mobileEdit.getText().toString().trim();
                // Checks run in this order and stop at the first failure: empty, not a number,
                // above the balance, under 10, then account format. With balance 5 and input 8,
                // the balance check fails first, so the toast appears instead of the under-10
                // dialog. With balance 25, input 12.5 passes both checks.
                if (TextUtils.isEmpty(money)) {
                    showToast("请输入提现金额");
                    return;
                }
                try {
                    Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    showToast("请输入提现金额");
                    return;
                }
                if (Double.parseDouble(money) > balance) {
                    showToast("余额不足");
                    return;
                }
                if (Double.parseDouble(money) < 10) {
                    tipDialog.show();
                    return;
                }
                // The account field passes if it reads as either a mobile number or an email
                // address.
                boolean isMobile = StringUtils.isMobileNO(mobile);
                boolean isEmail = StringUtils.isEmail(mobile);
                if (!isMobile && !isEmail) {
                    showToast("请输入正确的支付宝账号");
                    return;
                }
                // The parsed amount and the trimmed account are sent; the outcome comes back
                // through the IPayModelDelegate callbacks.
                payModel.withDraw(Double.parseDouble(money), mobile, this);
                showLoading("提现中");
            }
            break;
        }
    }

    @Override
    public void choose4SureItem() {

    }

    @Override
    public void net4WXPaySuccess() {

    }

    @Override
    public void net4AlipaySuccess() {

    }

    @Override
    public void net4payDeliverySuccess() {

    }

    @Override
    public void net4withDrawSuccess() {
        EventBus.getDefault().post(new EventUserInfo());//通知用户界面刷新信息
        showToast("提现成功");
        finish();
    }

    @Override
    public void net4PayFailure() {

    }


}
