/*
 * Shows each cart entry as a row with a selection mark, image, name, price, spec and quantity, and
 * turns taps on a row into edits of the shared cart list plus callbacks to an
 * OnCartChangeListener. The holder made for each new row wires its click handlers once. After
 * that, getView only refreshes the row's content and the holder's position, so the handlers act on
 * the entry currently shown. Both binding and tapping call the listener, so it is expected to be
 * set before rows are bound or tapped.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.protocol.CART;

import java.util.ArrayList;

/**
 * 功能：cart适配类
 */
public class CartGoodsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The list is held by reference, not copied: quantity and selection edits made here land in
     * the caller's objects, and the caller's later changes show after a refresh.
     */
    private ArrayList<CART> carts;
    private boolean allSelected;
    private OnCartChangeListener listener;

    public CartGoodsAdapter(Context context, ArrayList<CART> carts) {
        this.carts = carts;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(OnCartChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets every entry's selection flag to the given value and redraws; with an empty list only
     * the redraw happens.
     */
    public void selectAll(boolean ifselected) {
        this.allSelected = ifselected;
        for (int i = 0; i < carts.size(); i++) {
            carts.get(i).is_select=ifselected;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return carts.size();
    }

    @Override
    public Object getItem(int position) {
        return carts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartViewHolder holder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.yy_listitem_cart_goods,null);
            // The holder constructor wires the click handlers and stores itself as the view's tag,
            // which the reuse branch below reads back.
            holder=new CartViewHolder(convertView);
        }else{
            holder= (CartViewHolder) convertView.getTag();
        }

        CART cart=carts.get(position);

        // The position is updated first so the holder's handlers, created only once, refer to this
        // row's entry after the view is reused.
        holder.setPosition(position);
        holder.selectView.setSelected(cart.is_select);

        holder.goodsImageView.loadImage(context, cart.goods.goods_img);

        holder.goodsNameView.setText(cart.goods.goods_name);

        holder.shopPriceView.setText("");
        // Clearing and then appending replaces text left from a reused row with the formatted
        // price of the chosen spec.
        holder.shopPriceView.append(StringUtils.getMoneyText(context,"¥"+StringUtils.double2(cart.norms.norms_price)));

        holder.normsNameView.setText("规格\t:\t"+cart.norms.n_name);

        // The displayed quantity is what the increase, decrease and delete handlers parse back, so
        // it must mirror buy_goods_number.
        holder.goodsNumView.setText(""+cart.buy_goods_number);

        // Each time the final row is bound, the listener is asked to recompute selection-dependent
        // state; with 4 entries this fires when position 3 is drawn.
        if(position==carts.size()-1){
            listener.onSelectionChanged();
        }

        return convertView;
    }


    class CartViewHolder {

        /**
         * Rewritten on every bind so the click handlers below index carts with the row's current
         * position.
         */
        public int position;

        TextView decreaseView;
        TextView increaseView;
        TextView goodsNumView;
        ImageView selectView;
        ImageView deleteView;
        WebImageView goodsImageView;
        TextView goodsNameView;
        TextView normsNameView;
        TextView shopPriceView;

        View deleteLayout;
        View selectLayout;

        public CartViewHolder(View convertView) {
            decreaseView=(TextView)convertView.findViewById(R.id.txt_decrease);
            increaseView=(TextView)convertView.findViewById(R.id.txt_increase);
            goodsNumView=(TextView)convertView.findViewById(R.id.txt_good_num);
            selectView=(ImageView)convertView.findViewById(R.id.img_select);
            deleteView=(ImageView)convertView.findViewById(R.id.img_delete);
            goodsImageView=(WebImageView)convertView.findViewById(R.id.img_goods);
            goodsNameView=(TextView)convertView.findViewById(R.id.txt_goods_name);
            normsNameView=(TextView)convertView.findViewById(R.id.txt_norms_name);
            shopPriceView=(TextView)convertView.findViewById(R.id.txt_shop_price);
            deleteLayout=convertView.findViewById(R.id.rl_delete);
            selectLayout=convertView.findViewById(R.id.rl_select);

            decreaseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is parsed from the displayed text, which getView fills from
                    // buy_goods_number, so the text and the data hold the same number.
                    int num = Integer.parseInt(goodsNumView.getText().toString().trim());
                    // The count never goes below 1: at 1 a tap does nothing and no callback fires;
                    // at 3 it becomes 2 and onQuantityChanged(false, position, 2) is sent.
                    if(num>1){
                        num--;
                        carts.get(position).buy_goods_number=num;
                        goodsNumView.setText(""+num);
                        listener.onQuantityChanged(false,position,num);
                    }
                }
            });

            increaseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = Integer.parseInt(goodsNumView.getText().toString().trim());
                    num++;
                    // The count is capped at the spec's goods_number. With 3 shown and a stock of
                    // 3, num becomes 4 and is set back to 3, and a short toast is shown. The
                    // callback still fires with 3.
                    if(num>carts.get(position).norms.goods_number){
                        num=carts.get(position).norms.goods_number;
                        Toast.makeText(context,"没有库存了",Toast.LENGTH_SHORT).show();
                    }
                    carts.get(position).buy_goods_number=num;
                    goodsNumView.setText(""+num);
                    listener.onQuantityChanged(true,position,num);
                }
            });

            selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CART cart=carts.get(position);
                    // The flag is flipped in the data and the icon updated directly, so the row
                    // changes without a full redraw.
                    cart.is_select=!cart.is_select;
                    selectView.setSelected(cart.is_select);
                    listener.onSelectionChanged();
                }
            });

            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the position together with the quantity currently on
                    // screen.
                    int num = Integer.parseInt(goodsNumView.getText().toString().trim());
                    listener.onDelete(position,num);
                }
            });

            convertView.setTag(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Callbacks raised by row taps. Before onQuantityChanged and onSelectionChanged are called,
     * the CART entry has already been updated. onDelete leaves any removal to the listener.
     */
    public interface OnCartChangeListener {
        void onQuantityChanged(boolean isIncrease, int position, int newQuantity);

        void onSelectionChanged();

        void onDelete(int position, int newQuantity);
    }
}
