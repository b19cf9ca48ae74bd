/*
 * Two-choice sheet. The man or women label passes its own displayed text to onMan or onWomen and
 * dismisses, while cancel only dismisses.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;

public class SexPopup extends BasePopup {

	public TextView manText;
	public TextView womenText;
	public TextView cancelText;
	public SexListener listener;

	@Override
	protected View createView(LayoutInflater inflate) {
		View view = inflate.inflate(R.layout.popview_choose_sex, null);

		manText = (TextView) view.findViewById(R.id.txt_man);
		womenText = (TextView) view.findViewById(R.id.txt_women);
		cancelText = (TextView) view.findViewById(R.id.cancel);
		womenText.setOnClickListener(this);
		manText.setOnClickListener(this);
		cancelText.setOnClickListener(this);

		return view;
	}

	public SexPopup(Activity activity) {
		super(activity);
	}

	public void setListener(SexListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.cancel:
					dismiss();
					break;
				case R.id.txt_man:
					// The value handed over is the label text from the layout, so the listener
					// receives whatever that label shows.
					listener.onMan(manText.getText().toString());
					dismiss();
					break;
				case R.id.txt_women:
					listener.onWomen(womenText.getText().toString());
					dismiss();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface SexListener {

		void onWomen(String value);

		void onMan(String value);
	}
}
