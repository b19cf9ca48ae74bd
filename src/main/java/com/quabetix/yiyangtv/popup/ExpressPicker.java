package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.LogisticsAdapter;
import com.quabetix.yiyangtv.protocol.LOGISTICS;

import java.util.ArrayList;

/**
 * Drop-down logistics list shown below an anchor view. Its window is built on each show, not in
 * the constructor.
 */
public class ExpressPicker extends BasePopup {
    public interface LogisticsListener {
        void onLogisticsSelected(int position);

        void onPopupDismissed();
    }

    private LogisticsListener listener;

    private ListView listView;
    private LogisticsAdapter adapter;
    private View anchorView;

    public ExpressPicker(Activity activity, View anchor) {
        super(activity);
        // Assigned after super() returns, so createView cannot use anchorView.
        anchorView = anchor;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.popview_choose_logistics, null);
        // A tap on the root area closes the popup and notifies the listener.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onPopupDismissed();
            }
        });

        listView = (ListView) rootView.findViewById(R.id.lv_content);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onLogisticsSelected(position);
                dismiss();
            }
        });
        return rootView;
    }

    public void setListener(LogisticsListener listener) {
        this.listener = listener;
    }

    public void setLogistics(ArrayList<LOGISTICS> logistics) {
        adapter = new LogisticsAdapter(activity, logistics);
        listView.setAdapter(adapter);
    }

    @Override
    protected PopupWindow createWindow() {
        // No window exists until show, so dismiss does nothing before then because window is
        // null.
        return null;
    }

    @Override
    public void show() {
        // A new window is built on every show, with wrap-content height instead of the
        // full-screen size the base class uses.
        window = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // Runs on every dismissal of this window, including outside touches and item picks.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onPopupDismissed();
            }
        });
        window.showAsDropDown(anchorView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                // Every click routed here closes the popup.
                dismiss();
                break;
        }

    }
}
