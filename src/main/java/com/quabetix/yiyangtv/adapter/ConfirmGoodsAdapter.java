/*
 * Lists the CART entries of an order being confirmed, with one row per cart line built from
 * yy_listitem_confirm_order. Each row shows the goods image and name, the chosen norms name after
 * a "规格:" label, the norms price as money text, and the buy count prefixed with "x". Rows recycle
 * a CartHolder from the view tag, and the divider is hidden only on the last row.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.protocol.CART;

import java.util.ArrayList;

public class ConfirmGoodsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CART> carts;
    public ConfirmGoodsAdapter(Context context , ArrayList<CART> carts ){
        this.carts = carts;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return carts.size();
    }

    @Override
    public Object getItem(int i) {
        return carts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    class CartHolder{
        WebImageView image;
        TextView nameText;
        TextView typeText;
        TextView priceText;
        TextView numberText;
        View divider;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CartHolder holder= null;
        if (view==null){
            view = inflater.inflate(R.layout.yy_listitem_confirm_order, null);
            holder = new CartHolder();
            holder.image = (WebImageView) view.findViewById(R.id.img_goods);
            holder.nameText = (TextView) view.findViewById(R.id.txt_goods_name);
            holder.typeText = (TextView) view.findViewById(R.id.txt_goods_type);
            holder.priceText = (TextView) view.findViewById(R.id.txt_goods_price);
            holder.numberText = (TextView) view.findViewById(R.id.txt_buy_number);
            holder.divider = view.findViewById(R.id.line);
            view.setTag(holder);
        }else {
            holder = (CartHolder) view.getTag();
        }
        // Each CART needs non-null goods and norms, since both are read here.
        CART cart = carts.get(i);
        holder.image.loadImage(context ,cart.goods.goods_img);
        holder.nameText.setText(cart.goods.goods_name);
        holder.typeText.setText("规格:\t"+cart.norms.n_name);
        // The price text is cleared before the append, so a recycled row does not keep the
        // previous price; the appended value is "¥" plus StringUtils.double2 of norms_price,
        // styled by getMoneyText.
        holder.priceText.setText("");
        holder.priceText.append(StringUtils.getMoneyText(context , "¥"+ StringUtils.double2(cart.norms.norms_price)));
        // A buy_goods_number of 3 shows "x3".
        holder.numberText.setText("x"+cart.buy_goods_number);
        // The else branch restores the divider on a recycled row that was last before.
        if (i==carts.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
