/*
 * Shows SHOP.DISCOUNT rates as rows with a "折" suffix and marks one row as selected through its
 * icon's selected state. selectedIndex starts at 0, so the first row is marked until
 * setSelectedIndex changes it. That setter redraws the list at once.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.SHOP;

import java.util.ArrayList;

public class DiscountAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SHOP.DISCOUNT> discounts;
    /**
     * These hold the views of the row built by the latest getView call; each call overwrites them.
     */
    private TextView discountText;
    private ImageView iconView;
    private int selectedIndex = 0;
    public DiscountAdapter(Context context,ArrayList<SHOP.DISCOUNT> discounts){
        this.context =context;
        inflater = LayoutInflater.from(context);
        this.discounts = discounts;
    }
public void  setSelectedIndex(int index){
    selectedIndex=index;
    notifyDataSetChanged();
}
    @Override
    public int getCount() {
        return discounts.size();
    }

    @Override
    public Object getItem(int i) {
        return discounts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the passed-in view is not reused.
        view = inflater.inflate(R.layout.yy_listitem_discount, null);
        discountText = (TextView) view.findViewById(R.id.txt_discount);
        iconView = (ImageView) view.findViewById(R.id.img_icon);
        // A discount of 8 shows "8折".
        discountText.setText(discounts.get(i).discount + "折");
        // An index outside the list leaves every row unselected.
        if (i == selectedIndex) {
            iconView.setSelected(true);

        } else {
            iconView.setSelected(false);

        }
        return view;
    }
}
