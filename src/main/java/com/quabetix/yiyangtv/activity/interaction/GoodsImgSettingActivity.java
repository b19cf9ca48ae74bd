/*
 * Shows one goods image and returns the user's choice to the screen that started this one for a
 * result. onCreate reads the imgPath and imgUrl extras and wires the navigation bar before
 * loadImage runs, so both extras are set when loadImage picks a source. The main-image text and
 * the right navigation button each close the screen through setResultAndFinish with a different
 * SettingID. The left button closes it without setting a result.
 */
package com.quabetix.yiyangtv.activity.interaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.component.NavigationBar;

public class GoodsImgSettingActivity extends BaseActivity implements NavigationBar.NavigationBarListener {

	private String imgPath, imgUrl;
	private WebImageView goodsImage;
	private TextView mainImgText;
	private NavigationBar navigationBar;

	/**
	 * Puts the chosen code under the SettingID extra and finishes with RESULT_OK; for example,
	 * tapping the main-image text returns SettingID 1011.
	 */
	private void setResultAndFinish(int settingId) {
		Intent intent = new Intent();
		intent.putExtra("SettingID", settingId);
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}
	
	private void loadImage() {
		goodsImage = (WebImageView) this.findViewById(R.id.img_goods);
		
		mainImgText = (TextView) this.findViewById(R.id.txt_main_img);
		
		mainImgText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResultAndFinish(1011);
			}
		});
		
		// a remote URL wins over the local file path
		if (!TextUtils.isEmpty(imgUrl)) {
			goodsImage.setImageWithUrl(this, imgUrl);
		} else {
			goodsImage.setImageWithUrl(this, "file://" + imgPath);
		}
		
		goodsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) this.findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}
	
	@Override
	public void navigationLeft() {
		this.finish();
	}

	@Override
	public void navigationRight() {
		setResultAndFinish(1012);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.op_activity_goodsimgsetting);
		imgPath = this.getIntent().getStringExtra("imgPath");
		imgUrl = this.getIntent().getStringExtra("imgUrl");
		initNavigationBar();
		loadImage();
	}

}
