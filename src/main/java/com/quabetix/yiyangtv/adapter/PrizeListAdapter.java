/*
 * Binds vote entries to rows showing a thumbnail, the subject, the participant count, a countdown
 * to the end time and a joined marker. Views are cached in a holder stored as the row's tag and
 * reused. Each visibility is set in both branches, so a recycled row does not keep state from its
 * previous entry. The divider is dropped on the last row, and the clock icon is hidden once the
 * countdown text reports that the vote has ended.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.VOTE;

import java.util.ArrayList;

/**
 * 功能：有奖投票列表适配类
 */
public class PrizeListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<VOTE> prizes;
    public PrizeListAdapter(Context context, ArrayList<VOTE> prizes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.prizes = prizes;
    }

    @Override
    public int getCount() {
        return prizes.size();
    }

    @Override
    public Object getItem(int position) {
        return prizes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrizeViewHolder holder;
        if (convertView == null) {
            holder = new PrizeViewHolder();
            convertView = inflater.inflate(R.layout.yy_listitem_prize, null);

            holder.thumbView = (WebImageView) convertView
                    .findViewById(R.id.img_thumb);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.txt_title);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.txt_time);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.txt_content);
            holder.stateView = (TextView) convertView
                    .findViewById(R.id.txt_state);
            holder.clockView = (ImageView) convertView
                    .findViewById(R.id.img_clock);
            holder.lineView=convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        } else {
            holder = (PrizeViewHolder) convertView.getTag();
        }

        // Only the last row loses its divider; with 5 entries, position 4 hides it and positions 0
        // to 3 show it.
        if(position==prizes.size()-1){
            holder.lineView.setVisibility(View.GONE);
        }else{
            holder.lineView.setVisibility(View.VISIBLE);
        }

        VOTE v = prizes.get(position);

        // The joined marker is shown only when is_join equals 1; any other value hides it.
        if (v.is_join == 1) {
            holder.stateView.setVisibility(View.VISIBLE);
        } else {
            holder.stateView.setVisibility(View.GONE);
        }

        holder.thumbView.loadImage(context, v.thumb);
        holder.titleView.setText(v.subject);
        holder.contentView.setText("参与人数："+v.votenumber+"人");
        // todate is converted to a time and formatted as a countdown; the resulting text is tested
        // just below.
        holder.timeView.setText(DateUtil.formatCountdown(DateUtil.toTime(v.todate)));
        // The clock is hidden only when the text exactly equals the ended label; any other text,
        // such as time remaining, keeps it visible.
        if(holder.timeView.getText().equals("已结束")){
            holder.clockView.setVisibility(View.GONE);
        }else{
            holder.clockView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class PrizeViewHolder {
        WebImageView thumbView;
        TextView titleView;
        TextView timeView;
        TextView contentView;
        ImageView clockView;
        TextView stateView;

        View lineView;
    }
}
