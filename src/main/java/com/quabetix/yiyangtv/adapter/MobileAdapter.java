/*
 * Lists MOBILE entries grouped by the first character of their begins field. Each row shows the
 * name, padded with trailing characters, and the mobile_num; the first row of each group also
 * shows the group's begins text as a header. getPositionForLetter serves two uses: getView uses it
 * to find where a group starts, and callers can use it to jump to a letter. A shared showPoint
 * flag shows or hides a point icon on every row.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.MOBILE;

import java.util.ArrayList;

public class MobileAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MOBILE> mobiles;
    private LayoutInflater inflater;

    // returns the index after the first item starting with the letter, or -1
    public int getPositionForLetter(int letter) {
        for (int i = 0; i < getCount(); i++) {
            char firstLetter = mobiles.get(i).begins.charAt(0);
            if (firstLetter == letter) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Applies to all rows at once and is read on each getView.
     */
    private boolean showPoint;

    public MobileAdapter(Context context, ArrayList<MOBILE> mobiles) {
        this.context = context;
        this.mobiles = mobiles;
        this.inflater = LayoutInflater.from(context);
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    @Override
    public int getCount() {
        return mobiles.size();
    }

    @Override
    public Object getItem(int position) {
        return mobiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before the view is reused, so an out-of-range position throws before any inflation.
        MOBILE mobile = mobiles.get(position);
        MobileHolder holder = null;
        if (null == convertView) {
            holder = new MobileHolder();
            convertView = inflater.inflate(R.layout.yy_listitem_mobile, null);
            holder.letter = (TextView) convertView.findViewById(R.id.txt_letter);
            holder.name = (TextView) convertView.findViewById(R.id.txt_zh_name);
            holder.telCode = (TextView) convertView.findViewById(R.id.txt_tel_code);
            holder.pointIcon = (ImageView) convertView.findViewById(R.id.img_point);
            convertView.setTag(holder);
        } else {
            holder = (MobileHolder) convertView.getTag();
        }
        // Worked case: begins of A, A, B. At position 2, B is first found at index 2, so the call
        // returns 3, and position + 1 = 3 shows the header. Position 1 gives 2 against a return of
        // 1, so no header.
        int selection = getPositionForLetter(mobile.begins.charAt(0));
        // Only the first row of each letter group shows the letter header.
        if (position + 1 == selection) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(mobiles.get(position).begins);
        } else {
            holder.letter.setVisibility(View.GONE);
        }
        // Both branches are set so recycled rows follow the current flag.
        if (showPoint) {
            holder.pointIcon.setVisibility(View.VISIBLE);
        } else {
            holder.pointIcon.setVisibility(View.GONE);
        }
        // The name is followed by tabs and a fixed run of characters that fills the space before
        // the code column.
        holder.name.setText(mobile.m_name
                + "\t\t\t\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
        holder.telCode.setText(mobile.mobile_num);
        return convertView;
    }

    static final class MobileHolder {
        TextView letter;
        TextView name;
        TextView telCode;
        ImageView pointIcon;
    }
}
