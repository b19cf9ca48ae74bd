/*
 * Sign notice that closes when its root view is tapped.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.quabetix.yiyangtv.R;

public class SignPopup extends BasePopup {

	public SignPopup(Activity activity) {
		super(activity);
	}

	@Override
	protected View createView(LayoutInflater inflate) {

		View view = inflate.inflate(R.layout.popview_sign, null);

		// The root view's click listener is the only handler this class sets, so any tap on the
		// root closes the popup.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}

	public void setSignState(int state) {
	}

	@Override
	public void onClick(View v) {

		try {
			switch (v.getId()) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
