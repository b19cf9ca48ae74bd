/*
 * Offers three choices in a popup: take a photo, pick an existing one, or cancel. createView, run
 * from the base constructor, sends all three clicks to this class's onClick. That forwards the
 * first two to the registered listener and then dismisses, while cancel only dismisses.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;

public class AvatarPicker extends BasePopup {
    public TextView putPhotoText, takePhotoText, cancelText;
    public AvatarPickerListener listener;

    public interface AvatarPickerListener {
        void onTakePhoto();

        void onPutPhoto();
    }

    public AvatarPicker(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView(LayoutInflater inflater) {

        View rootView = inflater.inflate(R.layout.popview_choose_avatar, null);
        putPhotoText = (TextView) rootView.findViewById(R.id.putPhoto);
        takePhotoText = (TextView) rootView.findViewById(R.id.takePhoto);
        cancelText = (TextView) rootView.findViewById(R.id.cancel);

        putPhotoText.setOnClickListener(this);
        takePhotoText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        return rootView;
    }

    public void setListener(AvatarPickerListener listener) {
        this.listener = listener;
    }

    /**
     * If no listener is set, the listener call throws, the catch logs it, and dismiss is skipped,
     * so the popup stays open.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.takePhoto:
                    listener.onTakePhoto();
                    dismiss();
                    break;
                case R.id.putPhoto:
                    listener.onPutPhoto();
                    dismiss();
                    break;
                case R.id.cancel:
                    dismiss();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
