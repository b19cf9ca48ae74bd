/*
 * Fills a grid with DISCOUNT_CATE entries, one cell each from yy_griditem_discount_cate, showing
 * the image loaded from img_url with class_name as its label. Cells are recycled through a
 * DiscountCateHolder stored in the view tag, and getItemId returns the position.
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
import com.quabetix.yiyangtv.protocol.DISCOUNT_CATE;

import java.util.ArrayList;

public class DiscountCateAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<DISCOUNT_CATE> cates;
    public DiscountCateAdapter(Context context, ArrayList<DISCOUNT_CATE> cates){
        this.context =context;
        this.inflater = LayoutInflater.from(context);
        this.cates = cates;
    }
    @Override
    public int getCount() {
        return cates.size();
    }

    @Override
    public Object getItem(int i) {
        return cates.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    class DiscountCateHolder{
        WebImageView image;
        TextView nameText;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DiscountCateHolder holder = null;
        if (view==null){
            view = inflater.inflate(R.layout.yy_griditem_discount_cate, null);
            holder = new DiscountCateHolder();
            holder.image = (WebImageView) view.findViewById(R.id.img_cate);
            holder.nameText = (TextView) view.findViewById(R.id.txt_name);
            view.setTag(holder);
        }else {
            holder = (DiscountCateHolder) view.getTag();
        }
        // Both image and name are set on every call, so a recycled cell never shows the previous
        // category.
        DISCOUNT_CATE cate = cates.get(i);
        holder.image.loadImage(context, cate.img_url);
        holder.nameText.setText(cate.class_name);
        return view;
    }
}
