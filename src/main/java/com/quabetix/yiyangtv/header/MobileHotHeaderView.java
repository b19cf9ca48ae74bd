/*
 * Shows a list of phone entries in a header. Tapping an entry opens the phone dialer with its
 * number already filled in; ACTION_DIAL only prepares the call, and the user still has to place
 * it.
 */
package com.quabetix.yiyangtv.header;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.MobileAdapter;
import com.quabetix.yiyangtv.activity.life.MobileActivity;
import com.quabetix.yiyangtv.component.RegularListView;
import com.quabetix.yiyangtv.protocol.MOBILE;

import java.util.ArrayList;

public class MobileHotHeaderView {

    private MobileActivity activity;

    public View view;

    private RegularListView listView;

    private MobileAdapter adapter;

    public MobileHotHeaderView(MobileActivity activity) {
        this.activity = activity;

        view = LayoutInflater.from(activity).inflate(R.layout.yy_activity_mobile_hot_header, null);
        listView = (RegularListView) view.findViewById(R.id.lv_content);
    }

    /**
     * Each call builds a new adapter over the given list. The click listener indexes that same
     * list by position, so the adapter's rows and the list must stay in the same order.
     */
    public void bindMobiles(final ArrayList<MOBILE> mobiles) {
        adapter = new MobileAdapter(activity, mobiles);
        adapter.setShowPoint(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The number is wrapped in a "tel:" URI, which is the form the dialer expects.
                intent.setData(Uri.parse("tel:" + mobiles.get(position).mobile_num));
                activity.startActivity(intent);
            }
        });
    }
}
