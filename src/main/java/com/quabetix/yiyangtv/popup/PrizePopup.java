/*
 * Prize dialog. The confirm label passes its own current text and the prize field to
 * PrizeListener.clickSure, then dismisses. A tap on the root layout dismisses without calling the
 * listener.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;

public class PrizePopup extends BasePopup {

	public PrizeListener listener;
	private TextView contentText;
	private TextView sureText;
	private int prize;

	@Override
	protected View createView(LayoutInflater inflate) {
		View view = inflate.inflate(R.layout.popview_prize, null);

		contentText = (TextView) view.findViewById(R.id.txt_content);
		sureText = (TextView) view.findViewById(R.id.txt_sure);
		sureText.setOnClickListener(this);
		// A tap on the root layout closes the dialog without reporting any choice.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}

	public PrizePopup(Activity activity) {
		super(activity);
	}

	public void setListener(PrizeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.txt_sure:
					// The type argument is the confirm label's displayed text, so changing that
					// string in the layout changes what the listener receives.
					listener.clickSure(sureText.getText().toString(), prize);
					dismiss();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface PrizeListener {

		void clickSure(String type, int prize);
	}

}
