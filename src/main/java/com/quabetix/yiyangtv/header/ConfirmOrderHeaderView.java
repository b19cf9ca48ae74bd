/*
 * Inflates the shipping address header of the order confirmation screen and fills it from a
 * SHIPADDRESS through bindAddress; the two address layouts are public so the owning activity can
 * reach them directly.
 */
package com.quabetix.yiyangtv.header;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.order.ConfirmOrderActivity;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;

public class ConfirmOrderHeaderView {

    private ConfirmOrderActivity activity;

    public View view;

    private TextView nameText;
    private TextView addressText;
    private TextView mobileText;

    public View addressLayout;

    public View addressLayoutAlt;

    public ConfirmOrderHeaderView(ConfirmOrderActivity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.yy_activity_confirm_order_header, null);

        nameText = (TextView) view.findViewById(R.id.txt_name);
        addressText = (TextView) view.findViewById(R.id.txt_address);
        mobileText = (TextView) view.findViewById(R.id.txt_mobile);
        addressLayout = view.findViewById(R.id.rl_address);
        addressLayoutAlt = view.findViewById(R.id.rl_address1);
    }

    public void bindAddress(SHIPADDRESS address) {
        // An address_id of 0 stands for no saved address. In that case addressText gets the "add
        // an address" prompt and addressLayout is hidden. The else branch sets addressLayout
        // visible again, so binding a real address later restores it.
        if (address.address_id == 0) {
            addressText.setText("请添加收货地址");
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            nameText.setText("收货人\t:\t" + address.consignee);
            // Province, city and street are joined with no separator between them.
            addressText.setText("收货地址\t:\t" + address.province + address.city + address.street);
            mobileText.setText(address.mobile);
        }
    }
}
