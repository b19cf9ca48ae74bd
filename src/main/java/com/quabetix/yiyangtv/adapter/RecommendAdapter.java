/*
 * Shows INVITE_DATA entries as rows with the mobile number, the registration date and a quantity.
 * getView inflates or reuses a row; RecommendHolder finds the row's views, stores itself as the
 * tag and fills the views in bind.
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
import com.quabetix.yiyangtv.protocol.INVITE_DATA;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private ArrayList<INVITE_DATA> invites = new ArrayList<>();

    public RecommendAdapter(Context context, ArrayList<INVITE_DATA> invites) {
        this.context = context;
        this.invites = invites;
        this.inflater = LayoutInflater.from(context);
    }

    public INVITE_DATA getInvite(int pos) {
        return invites.get(pos);
    }

    @Override
    public int getCount() {
        return invites.size();
    }

    @Override
    public Object getItem(int position) {
        return getInvite(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yy_listitem_recommend, null);
            holder = new RecommendHolder(convertView);
        } else {
            holder = (RecommendHolder) convertView.getTag();
        }
        holder.bind(invites.get(position));
        return convertView;
    }

    class RecommendHolder {
        private final TextView mobile;
        private final TextView time;
        private final TextView number;

        /**
         * Calling setTag(this) here is what lets getView's else branch cast the tag back to a
         * RecommendHolder.
         */
        public RecommendHolder(View convertView) {
            mobile = (TextView) convertView.findViewById(R.id.txt_mobile);
            time = (TextView) convertView.findViewById(R.id.txt_time);
            number = (TextView) convertView.findViewById(R.id.txt_number);
            convertView.setTag(this);
        }

        public void bind(INVITE_DATA data) {
            // The mobile number is turned into a string and passed through
            // StringUtils.getEncryptText before display.
            mobile.setText(StringUtils.getEncryptText(String.valueOf(data.mobile)));
            // regdate is in seconds; multiplying by the long literal gives milliseconds in long
            // arithmetic, so 86400 becomes 86400000 without int overflow.
            time.setText(DateUtil.format(data.regdate * 1000L, "yyyy-MM-dd"));
            number.setText(String.valueOf(data.quantity));
        }
    }
}
