/*
 * Lets the user request a refund or return for the single goods item passed in the "goods" intent
 * extra. onCreate reads that item, then builds the views, a RefundPopup given the refund-type row,
 * and the OrderModel, in that order. Choosing a type in the popup updates refundType and shows or
 * hides the money row. Submit sends the item id, reason text and type through
 * OrderModel.refundOrder with this activity as delegate. On success it posts EventCloseClass and
 * an EventNotifyOrder with obj 2, then closes; the other delegate callbacks do nothing.
 */
package com.quabetix.yiyangtv.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.broadcastEvent.EventCloseClass;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyOrder;
import com.quabetix.yiyangtv.popup.RefundPopup;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.OrderModel.IOrderModelDelegate;
import com.quabetix.yiyangtv.model.OrderModel.OrderModel;
import com.quabetix.yiyangtv.protocol.GOODS;
import com.quabetix.yiyangtv.protocol.ORDER;
import com.quabetix.yiyangtv.widget.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 申请退换货界面
 */
public class ApplyRefundActivity extends BaseActivity implements View.OnClickListener, RefundPopup.RefundListener, NavigationBar.NavigationBarListener, IOrderModelDelegate {

    private NavigationBar navigationBar;
    private View refundTypeLayout;
    private View moneyLayout;
    private ImageView arrowImage;
    private TextView refundTypeText;
    private ClearEditText reasonEdit;
    private TextView priceText;
    private Button submitButton;

    private RefundPopup refundTypePopup;

    private OrderModel orderModel;

    private GOODS goods;

    /**
     * Type sent on submit: 7 until the popup reports another choice, and rewritten to 9 at submit
     * time for order status 3.
     */
    private int refundType = 7;


    private void initModel() {
        orderModel = new OrderModel();

    }

    private void initPopup() {
        refundTypePopup = new RefundPopup(this, refundTypeLayout);
        refundTypePopup.setListener(this);
    }

    private void initViews() {
        reasonEdit = (ClearEditText) findViewById(R.id.edit_reason);
        refundTypeLayout = findViewById(R.id.rl_refund_type);
        moneyLayout = findViewById(R.id.rl_money);
        refundTypeText = (TextView) findViewById(R.id.txt_refund_type);
        arrowImage = (ImageView) findViewById(R.id.img_arrow);
        priceText = (TextView) findViewById(R.id.txt_price);
        submitButton = (Button) findViewById(R.id.btn_submit);

        submitButton.setOnClickListener(this);
        refundTypeLayout.setOnClickListener(this);

        // The total is quantity times unit price; for example, 3 items at 12.5 give 37.5 before
        // StringUtils.double2 formats it.
        priceText.setText("¥" + StringUtils.double2(goods.buy_goods_number * goods.norms.norms_price));

        // With order status 2 the type row takes no clicks, so the popup can't open and refundType
        // stays 7.
        if (goods.order_status == 2) {
            refundTypeLayout.setEnabled(false);
        }
    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yy_activity_apply_refund);

        goods = (GOODS) getIntent()
                .getSerializableExtra("goods");

        // goods must be read before initViews, which uses it for the price and the status check;
        // initPopup follows initViews because the popup is given refundTypeLayout.
        initNavigationBar();
        initViews();
        initPopup();
        initModel();
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_refund_type:
                // The arrow stays selected while the popup is open and is cleared in onDismiss;
                // filterOptions receives the current type.
                arrowImage.setSelected(true);
                refundTypePopup.filterOptions(refundType);
                refundTypePopup.show();
                break;
            case R.id.btn_submit:
                showLoading("");
                // Only the default type 7 is remapped for status 3; the field keeps 9 afterwards,
                // so a later submit also sends 9.
                if (goods.order_status == 3 && refundType == 7) {
                    refundType = 9;

                }
                orderModel.refundOrder(goods.order_goods_id, reasonEdit.getText()
                        .toString(),
                        refundType,
                        this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelected(int refundType, String text) {

        this.refundType = refundType;
        refundTypeText.setText(text);
        // Type 8 hides the money row; every other type shows it.
        if (refundType == 8) {
            moneyLayout.setVisibility(View.GONE);
        } else {
            moneyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss() {
        arrowImage.setSelected(false);
    }

    /* (non-Javadoc)
     * @see com.quabetix.yiyangtv.model.OrderModel.IOrderModelDelegate#net4refundSuccess()
     */
    @Override
    public void net4refundSuccess() {

        // Clears the arrow selection before the activity finishes.
        onDismiss();
        showToast("提交成功");
        EventBus.getDefault().post(new EventCloseClass());
        // With obj 2, an open AllOrderActivity jumps to its page at index 4.
        EventNotifyOrder event = new EventNotifyOrder();
        event.obj = 2;
        EventBus.getDefault().post(event);
        this.finish();

    }

    @Override
    public void net4getOrderDetails(ORDER order) {

    }

    @Override
    public void net4getOrderListSuccess(ArrayList<ORDER> orders) {

    }

    @Override
    public void net4deleteOrderSuccess() {

    }

    @Override
    public void net4ReciOrderSuccess() {

    }

    @Override
    public void net4closeOrderSuccess() {

    }

    @Override
    public void net4cancelRefundSuccess() {

    }

}
