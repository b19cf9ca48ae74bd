/*
 * Result dialog for a draw with no prize. The button calls NoPrizeListener.choose4Again and
 * closes, while the close image only closes.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;

public class NoPrizePopup extends BasePopup {

	private TextView btnText;
	private NoPrizeListener listener;
	private ImageView closeImage;

	@Override
	protected View createView(LayoutInflater inflate) {

		View view = inflate.inflate(R.layout.yy_circular_dialog_prize_no, null);

		btnText = (TextView) view.findViewById(R.id.txt_btn);
		closeImage = (ImageView) view.findViewById(R.id.img_close_pop);

		btnText.setOnClickListener(this);
		closeImage.setOnClickListener(this);

		return view;
	}

	public NoPrizePopup(Activity activity) {
		super(activity);
	}

	public void setListener(NoPrizeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.txt_btn:
				// choose4Again runs before dismiss, and there is no catch here. A throw from the
				// listener skips dismiss and propagates out of onClick.
				listener.choose4Again();
				dismiss();
				break;
			case R.id.img_close_pop:
				dismiss();
				break;
		}

	}

	public interface NoPrizeListener {

		void choose4Again();
	}

}
