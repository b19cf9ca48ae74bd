/*
 * Two-button confirmation dialog. setTitle and setSureText fill the title and confirm labels,
 * cancel just dismisses, and confirm calls ConfirmListener.choose4Sure before dismissing.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;

public class ConfirmPopup extends BasePopup {

	public TextView titleText;
	public TextView cancelText;
	public TextView sureText;
	public ConfirmListener listener;

	@Override
	protected View createView(LayoutInflater inflate) {
		View view = inflate.inflate(R.layout.yy_circular_dialog, null);

		titleText = (TextView) view.findViewById(R.id.txt_title);
		cancelText = (TextView) view.findViewById(R.id.txt_cancel);
		sureText = (TextView) view.findViewById(R.id.txt_sure);
		cancelText.setOnClickListener(this);
		sureText.setOnClickListener(this);

		return view;
	}

	public ConfirmPopup(Activity activity) {
		super(activity);
	}

	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	/**
	 * titleText is assigned only in createView, so createView must have run before this is called;
	 * the same holds for setSureText.
	 */
	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setSureText(String text) {
		sureText.setText(text);
	}

	@Override
	public void onClick(View v) {
		// Any exception, such as one from the listener, is printed and swallowed. In the confirm
		// case dismiss() is then skipped, so the dialog stays open.
		try {
			switch (v.getId()) {
				case R.id.txt_cancel:
					dismiss();
					break;
				case R.id.txt_sure:
					listener.choose4Sure();
					dismiss();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface ConfirmListener {

		void choose4Sure();
	}
}
