/*
 * Two-option sheet for choosing a vote type. It binds option one to the txt_man id and option two
 * to txt_women. Each option calls its listener method and then dismisses, and cancel only
 * dismisses.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;

public class VoteTypePopup extends BasePopup {

	public TextView optionOneText;
	public TextView optionTwoText;
	public TextView cancelText;
	public VoteTypeListener listener;

	@Override
	protected View createView(LayoutInflater inflate) {
		View view = inflate.inflate(R.layout.popview_choose_vote_type, null);

		// The option fields use the txt_man and txt_women ids, and the switch in onClick must
		// match on the same ids.
		optionOneText = (TextView) view.findViewById(R.id.txt_man);
		optionTwoText = (TextView) view.findViewById(R.id.txt_women);
		cancelText = (TextView) view.findViewById(R.id.cancel);
		optionTwoText.setOnClickListener(this);
		optionOneText.setOnClickListener(this);
		cancelText.setOnClickListener(this);

		return view;
	}

	public VoteTypePopup(Activity activity) {
		super(activity);
	}

	public void setListener(VoteTypeListener listener) {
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
					listener.onOptionOne();
					dismiss();
					break;
				case R.id.txt_women:
					listener.onOptionTwo();
					dismiss();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface VoteTypeListener {

		void onOptionOne();

		void onOptionTwo();
	}
}
