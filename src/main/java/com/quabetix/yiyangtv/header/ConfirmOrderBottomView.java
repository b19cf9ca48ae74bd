/*
 * Builds the bottom section of the order confirmation screen: it shows the item count, the order
 * total and the postage rule, and it tracks which of four payment icons the user picked. The
 * constructor inflates the layout and registers this object as the click listener of every payment
 * icon. bindOrder fills the price and postage texts from an ORDER. onClick keeps the icon
 * selection exclusive and records the matching code in the public selectedPayType field, which the
 * owner reads when the order is submitted.
 */
package com.quabetix.yiyangtv.header;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.activity.order.ConfirmOrderActivity;
import com.quabetix.yiyangtv.protocol.CART;
import com.quabetix.yiyangtv.protocol.ORDER;

public class ConfirmOrderBottomView implements View.OnClickListener {

    private ConfirmOrderActivity activity;

    public View view;

    private TextView goodsPriceText;

    private TextView postageText;

    private ImageView wxSelect;
    private ImageView alipaySelect;
    private ImageView bankSelect;
    private ImageView codSelect;

    /**
     * 支付方式
     * 1:微信
     * 2:支付宝
     * 3:银行卡
     * 4:货到付款
     */
    public int selectedPayType;

    public ConfirmOrderBottomView(ConfirmOrderActivity activity) {
        this.activity = activity;
        // The layout is inflated without a parent, so the public view is returned unattached and
        // the owner must add it to a hierarchy itself.
        view = LayoutInflater.from(activity).inflate(R.layout.yy_activity_confirm_order_bottom, null);

        goodsPriceText = (TextView) view.findViewById(R.id.txt_goods_price);
        postageText = (TextView) view.findViewById(R.id.txt_postage);
        wxSelect = (ImageView) view.findViewById(R.id.img_select_wx);
        alipaySelect = (ImageView) view.findViewById(R.id.img_select_alipay);
        bankSelect = (ImageView) view.findViewById(R.id.img_select_bank);
        codSelect = (ImageView) view.findViewById(R.id.img_select_cod);

        wxSelect.setOnClickListener(this);
        alipaySelect.setOnClickListener(this);
        bankSelect.setOnClickListener(this);
        codSelect.setOnClickListener(this);
    }

    /**
     * Resets every payment icon so that, after onClick marks the tapped one, exactly one icon
     * shows as selected.
     */
    private void clearSelection() {
        wxSelect.setSelected(false);
        alipaySelect.setSelected(false);
        bankSelect.setSelected(false);
        codSelect.setSelected(false);
    }

    /**
     * Counts units across the cart lines: a line counts if it is selected or if bSelectAll is
     * true. For example, lines of 2 (selected) and 3 (not selected) give 2, or 5 with bSelectAll.
     * The amount shown is order.goods_amount as given, and is not summed here.
     */
    public void bindOrder(ORDER order, boolean bSelectAll) {
        int goodsCount = 0;
        for (int i = 0; i < order.cart_list.size(); i++) {
            CART cart = order.cart_list.get(i);
            if (cart.is_select || bSelectAll) {
                goodsCount += cart.buy_goods_number;
            }
        }

        goodsPriceText.setText("共" + goodsCount + "件商品,合计：");
        // append keeps the count prefix and adds the yen-prefixed amount, formatted by
        // StringUtils.double2 and getMoneyText.
        goodsPriceText.append(StringUtils.getMoneyText(activity, "\u00a5" + StringUtils.double2(order.goods_amount)));

        // An is_free_shipping value of 1 means free postage. Otherwise, a free_shipping_number of
        // 0 shows the shipping money, and any other value N shows a threshold such as "满3件包邮" for
        // N = 3.
        switch (order.is_free_shipping) {
            case 1:
                postageText.setText("包邮");
                break;
            default:
                switch (order.free_shipping_number) {
                    case 0:
                        postageText.setText(order.getShipping_money());
                        break;
                    default:
                        postageText.setText("满" + order.free_shipping_number + "件包邮");
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed leave both the selection and selectedPayType unchanged, and
        // selectedPayType stays 0 until an icon is tapped.
        switch (v.getId()) {
            case R.id.img_select_wx:
                clearSelection();
                wxSelect.setSelected(true);
                selectedPayType = 1;
                break;
            case R.id.img_select_alipay:
                clearSelection();
                alipaySelect.setSelected(true);
                selectedPayType = 2;
                break;
            case R.id.img_select_bank:
                clearSelection();
                bankSelect.setSelected(true);
                selectedPayType = 3;
                break;
            case R.id.img_select_cod:
                clearSelection();
                codSelect.setSelected(true);
                selectedPayType = 4;
                break;
        }
    }
}
