/*
 * Lists credit history entries. Each row shows where the credits went, when, and a signed amount,
 * with a divider between rows. Rows are recycled through an IntegralHolder tag.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.protocol.INTEGRAL;

import java.util.ArrayList;

public class IntegralListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<INTEGRAL> integrals;

    public IntegralListAdapter(Context context, ArrayList<INTEGRAL> integrals) {
        this.context = context;
        this.integrals = integrals;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return integrals.size();
    }

    @Override
    public Object getItem(int position) {
        return integrals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralHolder holder;
        if(convertView==null){
            holder=new IntegralHolder();
            convertView=inflater.inflate(R.layout.yy_listitem_integral,null);
            holder.title=(TextView)convertView.findViewById(R.id.txt_title);
            holder.time=(TextView)convertView.findViewById(R.id.txt_time);
            holder.sum=(TextView)convertView.findViewById(R.id.txt_sum);
            holder.line=convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        }else{
            holder=(IntegralHolder)convertView.getTag();
        }
        // The last row hides its divider and all the others show it. This is reset on every bind
        // because views are reused across positions.
        if(position==integrals.size()-1){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        INTEGRAL integral=integrals.get(position);
        // Clearing first matters because the amount is appended. Without it, a recycled row would
        // keep its earlier amount in front of the new one.
        holder.sum.setText("");
        // Only positive amounts get an explicit plus sign: 5 becomes "+5积分", -3 keeps its own
        // minus as "-3积分", and 0 shows as "0积分".
        if(integral.quantity>0){
            holder.sum.append(StringUtils.getColorText(context,"+"+integral.quantity+"积分"));
        }else{
            holder.sum.append(StringUtils.getColorText(context,integral.quantity+"积分"));
        }
        holder.title.setText(integral.whereabouts);
        holder.time.setText(DateUtil.formatIntegralTime(integral.integral_addtime));
        return convertView;
    }

    class IntegralHolder{
        TextView time;
        TextView title;
        TextView sum;
        View line;
    }
}
