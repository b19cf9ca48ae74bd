/*
 * Binds travel entries, held as NEWS objects, to list rows showing a cover image, title, price and
 * departure place. Rows are reused through a holder kept in each view's tag, and the divider is
 * hidden only on the last row.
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
import com.quabetix.yiyangtv.protocol.NEWS;

import java.util.ArrayList;

/**
 * 功能：旅游列表适配类
 */
public class TravelListAdapter extends BaseAdapter {
    private ArrayList<NEWS> news;
    private LayoutInflater inflater;
    private Context context;

    public TravelListAdapter(Context context, ArrayList<NEWS> news) {
        this.context = context;
        this.news = news;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TravelViewHolder holder;

        // The child lookups run once per inflated row; reused rows read the holder back from the
        // tag instead.
        if (convertView == null) {
            holder = new TravelViewHolder();

            convertView = inflater.inflate(R.layout.yy_listitem_travel, null);
            holder.coverImageView = (WebImageView) convertView
                    .findViewById(R.id.img_goods);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.txt_goods_name);
            holder.priceView = (TextView) convertView
                    .findViewById(R.id.txt_goods_price);
            holder.sellerNumView = (TextView) convertView
                    .findViewById(R.id.txt_goods_seller_num);
            holder.lineView=convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        } else {
            holder = (TravelViewHolder) convertView.getTag();
        }

        // Set in both branches for recycled rows; with 4 entries only position 3 hides the line.
        if(position==news.size()-1){
            holder.lineView.setVisibility(View.GONE);
        }else{
            holder.lineView.setVisibility(View.VISIBLE);
        }

        NEWS n = news.get(position);

        // A default picture resource is passed along with the entry's thumb.
        holder.coverImageView.loadImageOrDefault(context, n.thumb,R.mipmap.yy_img_news_default);
        holder.nameView.setText(n.title);
        // The price gets a currency sign prefix and the departure a label prefix; the view named
        // sellerNumView is the one that shows the departure text.
        holder.priceView.setText("¥" + n.tourist_price);
        holder.sellerNumView.setText("出发地：" + n.departure);

        return convertView;
    }

    class TravelViewHolder {
        WebImageView coverImageView;
        TextView nameView;
        TextView priceView;
        TextView sellerNumView;

        View lineView;
    }
}
