/*
 * Popup listing discounts with cancel and confirm actions. Tapping a row marks it in the adapter
 * and records selectedIndex. Confirm passes that index to the listener and dismisses, and cancel
 * only dismisses.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.DiscountAdapter;
import com.quabetix.yiyangtv.protocol.SHOP;

import java.util.ArrayList;

public class DiscountPicker extends BasePopup {
    private ListView listView;
    private DiscountAdapter adapter;

    public TextView cancelText, sureText;

    /**
     * Defaults to 0, so confirming without tapping a row reports the first position.
     */
    private int selectedIndex;

    public interface PickerListener {
        void onDiscountSelected(int position);
    }

    public PickerListener listener;

    public DiscountPicker(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.popview_choose_discount, null);
        cancelText = (TextView) rootView.findViewById(R.id.txt_cancel);
        sureText = (TextView) rootView.findViewById(R.id.txt_sure);
        listView = (ListView) rootView.findViewById(R.id.lv_discount);

        cancelText.setOnClickListener(this);
        sureText.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedIndex(position);
                selectedIndex = position;
            }
        });
        return rootView;
    }

    public void setListener(PickerListener listener) {
        this.listener = listener;
    }

    public void setDiscounts(ArrayList<SHOP.DISCOUNT> discounts) {
        // The first call, or a call once the list has no adapter, builds a new adapter from
        // discounts; later calls ignore the argument and only call notifyDataSetChanged on the
        // existing adapter.
        if (adapter == null || listView.getAdapter() == null) {
            adapter = new DiscountAdapter(activity, discounts);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.txt_cancel:
                    dismiss();
                    break;
                case R.id.txt_sure:
                    // With no listener set, this call throws, the catch logs it, and dismiss is
                    // skipped, so the popup stays open.
                    listener.onDiscountSelected(selectedIndex);
                    dismiss();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
