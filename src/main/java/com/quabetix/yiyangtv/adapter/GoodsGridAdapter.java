/*
 * Fills a grid with CREDIT goods, one cell per entry, showing the thumbnail, goods name and credit
 * cost. Cells are inflated once and then recycled through a CreditHolder kept in the view's tag,
 * so the findViewById lookups run only for new cells.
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
import com.quabetix.yiyangtv.protocol.CREDIT;

import java.util.ArrayList;

public class GoodsGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CREDIT> credits;

    public GoodsGridAdapter(Context context, ArrayList<CREDIT> credits) {
        this.context = context;
        this.credits = credits;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return credits.size();
    }

    @Override
    public Object getItem(int position) {
        return credits.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CreditHolder holder;
        // A null convertView means the grid has no cell to reuse. Otherwise the tag must be a
        // CreditHolder set earlier by this same branch.
        if (null == convertView) {
            holder = new CreditHolder();
            convertView = inflater.inflate(R.layout.yy_griditem_integral_goods, null);
            holder.image = (WebImageView) convertView.findViewById(R.id.img_goods);
            holder.name = (TextView) convertView.findViewById(R.id.txt_goods_name);
            holder.credit = (TextView) convertView.findViewById(R.id.txt_credit);
            convertView.setTag(holder);
        } else {
            holder = (CreditHolder) convertView.getTag();
        }
        CREDIT credit = credits.get(position);
        holder.image.loadImage(context, credit.thumb, R.mipmap.yy_img_news_default);
        holder.name.setText(credit.goods_name);
        // The cost is built as the number followed by the unit text, so credits of 300 gives
        // "300积分". That string is then passed to getCreditText for display.
        holder.credit.setText(StringUtils.getCreditText(context, credit.credits + "积分"));
        return convertView;
    }

    class CreditHolder {
        WebImageView image;
        TextView name;
        TextView credit;
    }
}
