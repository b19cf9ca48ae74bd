/*
 * Binds merchant entries to list rows with an image, name, business scope and address. Inflated
 * rows are reused through a holder kept in each view's tag. The divider line is hidden only on the
 * last row, and a default picture resource is passed along with each merchant image.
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
import com.quabetix.yiyangtv.protocol.SHOP;

import java.util.ArrayList;

/**
 * 功能：商家列表适配类
 */
public class ShopListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<SHOP> shops;

    public ShopListAdapter(Context context, ArrayList<SHOP> shops) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.shops = shops;
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopViewHolder holder;
        // A new row is inflated and its child views looked up once; reused rows skip the lookups
        // by reading the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yy_listitem_shop, null);
            holder = new ShopViewHolder();

            holder.shopImageView = (WebImageView) convertView
                    .findViewById(R.id.img_shop);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.txt_name);
            holder.cateView = (TextView) convertView
                    .findViewById(R.id.txt_cate);
            holder.locationView = (TextView) convertView
                    .findViewById(R.id.txt_location);
            holder.priceView = (TextView) convertView
                    .findViewById(R.id.txt_price);
            holder.lineView=convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        } else {
            holder = (ShopViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled row may have been the last one
        // before; with 3 shops only position 2 hides the line.
        if(position==shops.size()-1){
            holder.lineView.setVisibility(View.GONE);
        }else{
            holder.lineView.setVisibility(View.VISIBLE);
        }

        SHOP shop = shops.get(position);

        // A default picture resource is passed to loadImageOrDefault along with the shop's image
        // reference.
        holder.shopImageView.loadImageOrDefault(context, shop.img,R.mipmap.yy_img_news_default);
        holder.cateView.setText(shop.business_scope);
        holder.nameView.setText(shop.dis_name);
        holder.locationView.setText(shop.dis_address);

        return convertView;
    }

    class ShopViewHolder {
        WebImageView shopImageView;
        TextView nameView;
        TextView cateView;
        TextView locationView;
        TextView priceView;

        View lineView;
    }
}
