/*
 * Win-result dialog whose parts the caller configures after creation. Setters fill the heading,
 * two content lines and a description, and switch their visibility. The ad block can be shown or
 * hidden, and its image loads from a URL. The main button calls WinPrizeListener.choose4Win and
 * dismisses, the close image only dismisses, and the ad's own close image hides the ad block while
 * the dialog stays open.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;

public class WinPrizePopup extends BasePopup {

	private TextView btnText;
	private TextView topText;

	private TextView contentTopText;
	private TextView contentBottomText;

	private TextView descText;

	private ImageView closeImage;

	private WinPrizeListener listener;

	/**
	 * The ad block. Both setAdVisible and the ad close tap change its visibility.
	 */
	private RelativeLayout adLayout;
	private WebImageView adImage;
	private ImageView adCloseImage;

	@Override
	protected View createView(LayoutInflater inflate) {

		View view = inflate.inflate(R.layout.yy_circular_dialog_prize_yes, null);

		btnText = (TextView) view.findViewById(R.id.txt_btn);
		topText = (TextView) view.findViewById(R.id.txt_top);

		contentTopText = (TextView) view.findViewById(R.id.txt_content_top);
		contentBottomText = (TextView) view.findViewById(R.id.txt_content_bottom);

		descText = (TextView) view.findViewById(R.id.txt_desc);

		closeImage = (ImageView) view.findViewById(R.id.img_close_pop);
		// The ad close image has its own click case, which hides the ad instead of dismissing the
		// dialog.
		adCloseImage = (ImageView) view.findViewById(R.id.img_close_ad);
		adImage = (WebImageView) view.findViewById(R.id.img_ad);
		adLayout = (RelativeLayout) view.findViewById(R.id.rl_ad);

		btnText.setOnClickListener(this);
		closeImage.setOnClickListener(this);
		adCloseImage.setOnClickListener(this);

		return view;
	}

	public WinPrizePopup(Activity activity) {
		super(activity);
	}

	public void setListener(WinPrizeListener listener) {
		this.listener = listener;
	}

	public void setTopText(String text) {
		topText.setText(text);
	}

	/**
	 * Uses GONE rather than INVISIBLE, so the hidden text gives up its space in the layout.
	 */
	public void setTopVisible(boolean visible) {
		if (visible) {
			topText.setVisibility(View.VISIBLE);
		} else {
			topText.setVisibility(View.GONE);
		}
	}

	/**
	 * Only text is set on the first content line; no method here changes its visibility.
	 */
	public void setContentTopText(String text) {
		contentTopText.setText(text);
	}

	/**
	 * Same VISIBLE/GONE switch as setTopVisible, applied to the second content line.
	 */
	public void setContentBottomVisible(boolean visible) {
		if (visible) {
			contentBottomText.setVisibility(View.VISIBLE);
		} else {
			contentBottomText.setVisibility(View.GONE);
		}
	}

	public void setContentBottomText(String text) {
		contentBottomText.setText(text);
	}

	public void setDescVisible(boolean visible) {
		if (visible) {
			descText.setVisibility(View.VISIBLE);
		} else {
			descText.setVisibility(View.GONE);
		}
	}

	public void setDescText(String text) {
		descText.setText(text);
	}

	/**
	 * Hiding the ad block here has the same effect as tapping the ad close image, and a later call
	 * with true shows it again.
	 */
	public void setAdVisible(boolean visible) {
		if (visible) {
			adLayout.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.GONE);
		}
	}

	public void loadAdImage(String url) {
		// Uses the inherited activity field and passes a local mipmap resource as the third
		// argument to loadImage.
		adImage.loadImage(activity, url, R.mipmap.yy_img_news_default);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.txt_btn:
				// choose4Win runs before dismiss, and there is no catch here, so a throw from it
				// leaves the dialog open.
				listener.choose4Win();
				dismiss();
				break;
			case R.id.img_close_pop:
				dismiss();
				break;
			case R.id.img_close_ad:
				// Only the ad block is hidden; the dialog stays up, and setAdVisible(true) can
				// bring the ad back.
				adLayout.setVisibility(View.GONE);
				break;
		}

	}

	public interface WinPrizeListener {

		void choose4Win();
	}

}
