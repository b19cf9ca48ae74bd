/*
 * A four-page guide of local images shown in a ViewPager. The start button and logo are visible
 * only on the last page. Pressing start opens GalleryImageActivity and finishes this screen, so
 * back does not return to the guide.
 */
package com.quabetix.yiyangtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private Button startButton;
	private ImageView logoView;

	/**
	 * The array order is the page order. Its length sets both the page count and the index treated
	 * as the last page.
	 */
	private int[] guideImages = { R.mipmap.yy_img_guide_1, R.mipmap.yy_img_guide_2, R.mipmap.yy_img_guide_3, R.mipmap.yy_img_guide_4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initViews();
	}

	private void initViews() {
		viewPager = (ViewPager)findViewById(R.id.image_pager);
    	startButton=(Button) findViewById(R.id.btn_start);
    	logoView = (ImageView) findViewById(R.id.logo);
		startButton.setOnClickListener(this);
        viewPager = (ViewPager)findViewById(R.id.image_pager);
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageSelected(int position) {
				// With four images, only index 3 shows the start button and logo. Every other page
				// hides them with GONE.
				if (position == guideImages.length - 1) {
					startButton.setVisibility(View.VISIBLE);
					logoView.setVisibility(View.VISIBLE);
				} else {
					startButton.setVisibility(View.GONE);
					logoView.setVisibility(View.GONE);
				}
			}
        });
        
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
			startActivity(new Intent(this, GalleryImageActivity.class));
			// Finishing removes the guide from the back stack.
			finish();
			break;
			
		default:
			break;
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes exactly the view that instantiateItem returned for this page.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return guideImages.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is inflated without a parent and then added to the container by hand. The
			// same view is returned as the page key.
			View v = LayoutInflater.from(GuideActivity.this).inflate(R.layout.yy_pager_img, null);
        	WebImageView iconImage = (WebImageView)v.findViewById(R.id.img_icon);
        	iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        	// position runs from 0 to getCount() - 1, so the index stays inside guideImages.
        	iconImage.setImageResource(guideImages[(position)]);
			container.addView(v);
        	return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by identity, since each page key is its own view.
			return (view == object);
		}
		
	}
}
