/*
 * Lists GOODS as rows built from yy_listitem_cate_goods, each showing image, name, price and
 * monthly sales. Recycled views reuse a GoodsHolder from the tag. The constructor keeps the given
 * list itself, so changes to it show after notifyDataSetChanged.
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
import com.quabetix.yiyangtv.protocol.GOODS;

import java.util.ArrayList;

public class GoodsListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<GOODS> goods;
    public GoodsListAdapter(Context context , ArrayList<GOODS> goods){
        this.context = context;
        this.goods = goods;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int i) {
        return goods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    class GoodsHolder{
        WebImageView image;
        TextView nameText;
        TextView priceText;
        TextView salesText;
        View divider;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GoodsHolder holder = null;
        if (view==null){
            holder = new GoodsHolder();
            view = inflater.inflate(R.layout.yy_listitem_cate_goods , null);
            holder.image = (WebImageView) view.findViewById(R.id.img_goods);
            holder.nameText = (TextView) view.findViewById(R.id.txt_goods_name);
            holder.priceText = (TextView) view.findViewById(R.id.txt_goods_price);
            holder.salesText = (TextView) view.findViewById(R.id.txt_goods_seller_num);
            holder.divider = view.findViewById(R.id.line);
            view.setTag(holder);
        }else {
            holder = (GoodsHolder) view.getTag();
        }
        GOODS item = goods.get(i);
        // yy_img_news_default is passed as the default image for goods_img.
        holder.image.loadImageWithDefault(context , item.goods_img , R.mipmap.yy_img_news_default);
        holder.nameText.setText(item.goods_name);
        // The price is "¥" plus StringUtils.double2 of shop_price, styled by getMoneyText.
        holder.priceText.setText(StringUtils.getMoneyText(context , "¥"+ StringUtils.double2(item.shop_price)));
        // A goods_sales of 120 shows "月销:120件".
        holder.salesText.setText("月销:"+item.goods_sales+"件");
        // The last row hides its divider; the else branch restores it on recycled rows.
        if (i==goods.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
