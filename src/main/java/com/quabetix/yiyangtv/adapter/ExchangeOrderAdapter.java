/*
 * Lists credit-exchange orders, showing for each its status label, exchange time, credits, goods
 * name and thumbnail. Rows are recycled through a CreditOrderHolder tag. Only orders with status 2
 * show the confirm button. A tap on it passes the order id to whatever OnConfirmListener was set
 * last.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.protocol.CREDIT_ORDER;

import java.util.ArrayList;

public class ExchangeOrderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CREDIT_ORDER> orders;

    public ExchangeOrderAdapter(Context context, ArrayList<CREDIT_ORDER> orders) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Read when a confirm button is clicked rather than when a row is bound, so it can be set
     * after rows are already showing.
     */
    private OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener l) {
        this.listener = l;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CreditOrderHolder holder;
        if (convertView == null) {
            holder = new CreditOrderHolder();
            convertView = inflater.inflate(R.layout.yy_listitem_integral_order, null);
            holder.buttonLayout = convertView.findViewById(R.id.rl_btn);
            holder.time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.image = (WebImageView) convertView.findViewById(R.id.img_goods);
            holder.goodsName = (TextView) convertView.findViewById(R.id.txt_goods_name);
            holder.credit = (TextView) convertView.findViewById(R.id.txt_credit);
            holder.status = (TextView) convertView.findViewById(R.id.txt_order_status);
            holder.confirm = (TextView) convertView.findViewById(R.id.txt_confirm);
            convertView.setTag(holder);
        } else {
            holder = (CreditOrderHolder) convertView.getTag();
        }
        final CREDIT_ORDER order = orders.get(position);
        // Statuses 1 and 3 hide the button layout and status 2 shows it, so confirming is offered
        // only in that state.
        switch (order.order_status) {
            case 1:
                holder.buttonLayout.setVisibility(View.GONE);
                holder.status.setText("待发货");
                break;
            case 2:
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.status.setText("待收货");
                break;
            case 3:
                holder.buttonLayout.setVisibility(View.GONE);
                holder.status.setText("已完成");
                break;
        }
        holder.time.setText("兑换时间：" + DateUtil.formatOrderTime(order.add_time));
        // The number and the unit suffix are joined before styling: 150 credits gives the string
        // "150积分", which is then passed to getCreditLowText.
        holder.credit.setText(StringUtils.getCreditLowText(context, order.credits + "积分"));
        holder.goodsName.setText(order.goods_name);
        holder.image.loadImage(context, order.thumb, R.mipmap.yy_img_news_default);
        // A new listener is attached on every bind and captures this row's final order. A recycled
        // view therefore reports the order it now shows, not the one it was first inflated for.
        holder.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(order.order_id);
            }
        });
        return convertView;
    }

    class CreditOrderHolder {
        View buttonLayout;
        TextView time;
        WebImageView image;
        TextView goodsName;
        TextView credit;
        TextView status;
        TextView confirm;
    }

    /**
     * Implemented by the host to act on a confirm tap. It receives only the order_id, not the
     * whole order.
     */
    public interface OnConfirmListener {
        void onConfirm(int orderId);
    }
}
