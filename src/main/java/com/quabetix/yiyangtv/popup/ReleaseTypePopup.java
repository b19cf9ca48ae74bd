/*
 * Chooser of five release categories plus a cancel label. Tapping an image clears the selected
 * state on all five, selects the tapped one and passes a fixed category string to the listener.
 * Every click, cancel included, then dismisses, even when the listener throws.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;

public class ReleaseTypePopup extends BasePopup {

	public TextView cancelText;
	public ImageView typeOneImage;
	public ImageView typeTwoImage;
	public ImageView typeThreeImage;
	public ImageView typeFourImage;
	public ImageView typeFiveImage;
	public ReleaseTypeListener listener;

	/**
	 * Keeps at most one image selected; each category case calls this before selecting its own
	 * image.
	 */
	private void clearSelection() {
		typeOneImage.setSelected(false);
		typeTwoImage.setSelected(false);
		typeThreeImage.setSelected(false);
		typeFourImage.setSelected(false);
		typeFiveImage.setSelected(false);
	}

	@Override
	protected View createView(LayoutInflater inflate) {
		View view = inflate.inflate(R.layout.popview_choose_release, null);

		cancelText = (TextView) view.findViewById(R.id.cancel);
		typeOneImage = (ImageView) view.findViewById(R.id.img_type_1);
		typeTwoImage = (ImageView) view.findViewById(R.id.img_type_2);
		typeThreeImage = (ImageView) view.findViewById(R.id.img_type_3);
		typeFourImage = (ImageView) view.findViewById(R.id.img_type_4);
		typeFiveImage = (ImageView) view.findViewById(R.id.img_type_5);
		typeOneImage.setOnClickListener(this);
		typeTwoImage.setOnClickListener(this);
		typeThreeImage.setOnClickListener(this);
		typeFourImage.setOnClickListener(this);
		typeFiveImage.setOnClickListener(this);
		cancelText.setOnClickListener(this);

		return view;
	}

	public ReleaseTypePopup(Activity activity) {
		super(activity);
	}

	public void setListener(ReleaseTypeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.img_type_1:
					// Clearing first ensures that an image selected on an earlier tap does not
					// stay selected alongside the new one.
					clearSelection();
					typeOneImage.setSelected(true);
					// The category strings are written in this code, not read from the layout, so
					// the listener gets the same value whatever the image shows.
					listener.onTypeSelected("为你读诗");
					break;
				case R.id.img_type_2:
					clearSelection();
					typeTwoImage.setSelected(true);
					listener.onTypeSelected("书法欣赏");
					break;
				case R.id.img_type_3:
					clearSelection();
					typeThreeImage.setSelected(true);
					listener.onTypeSelected("阅读欣赏");
					break;
				case R.id.img_type_4:
					clearSelection();
					typeFourImage.setSelected(true);
					listener.onTypeSelected("美术欣赏");
					break;
				case R.id.img_type_5:
					clearSelection();
					typeFiveImage.setSelected(true);
					listener.onTypeSelected("摄影欣赏");
					break;
			}
		} catch (Exception e) {
		e.printStackTrace();
	}
		// This is outside the try, so cancel, every category tap and a failed listener call all
		// end here.
		dismiss();
	}

	public interface ReleaseTypeListener {

		/**
		 * type is one of the five strings passed in onClick.
		 */
		void onTypeSelected(String type);
	}
}
