/*
 * Shows a popup with a title and one confirm button; tapping confirm calls the
 * ChooseSureDialogListener and then dismisses the popup.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;

public class TipDialog extends BasePopup {

	public TextView titleText;
	public ChooseSureDialogListener listener;
	public TextView sureText;

	public void setListener(ChooseSureDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * titleText and sureText are bound only in createView, so setTitle and setSureText work
	 * only after that has run.
	 */
	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setSureText(String text) {
		sureText.setText(text);
	}

	public TipDialog(Activity context) {
		super(context);
	}

	public interface ChooseSureDialogListener {
		public abstract void choose4SureItem();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_sure:
			// Calls the listener from setListener before dismissing, so the callback runs while
			// the popup is still open.
			listener.choose4SureItem();
			this.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected View createView(LayoutInflater inflater) {

		// Binds the title and confirm views, and sends the confirm view's taps to onClick.
		View view = inflater.inflate(R.layout.yy_circular_dialog_sure, null);
		titleText = (TextView) view.findViewById(R.id.txt_title);
		sureText = ((TextView) view.findViewById(R.id.txt_sure));
		sureText.setOnClickListener(this);
		return view;
	}

}
