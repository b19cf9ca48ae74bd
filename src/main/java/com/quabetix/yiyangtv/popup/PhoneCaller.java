/*
 * Two-button popup: cancel dismisses, and the other button calls the listener's onDeleteClicked
 * and then dismisses.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;

public class PhoneCaller extends BasePopup {
    public TextView cancelText, deleteText;
    public Listener listener;

    public interface Listener {
        void onDeleteClicked();
    }

    public PhoneCaller(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.popview_call_phone, null);
        cancelText = (TextView) rootView.findViewById(R.id.txt_cancel);
        deleteText = (TextView) rootView.findViewById(R.id.txt_delete);

        cancelText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        return rootView;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * deleteText is found in createView during construction, so the label can be changed on any
     * built instance.
     */
    public void setDeleteText(String title){
        deleteText.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, the delete branch throws inside the try, the error is logged, and
        // dismiss is skipped.
        try {
            switch (v.getId()) {
                case R.id.txt_delete:
                    listener.onDeleteClicked();
                    dismiss();
                    break;
                case R.id.txt_cancel:
                    dismiss();
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
}
