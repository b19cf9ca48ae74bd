/*
 * Shows the launch images from AdModel.getAdList in a ViewPager, then opens HomeActivity with
 * from_start and finishes. The list callback fills the shared images list that the pager adapter
 * reads. It also shows the enter button and arms a delayed task. The timer, the button and any
 * failure all funnel into openHome, which runs once.
 */
package com.quabetix.yiyangtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.quabetix.yiyangtv.model.AdModel.AdModel;
import com.quabetix.yiyangtv.model.AdModel.IAdModelDelegate;
import com.quabetix.yiyangtv.protocol.GOODS_AD;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Launch gallery after the splash or the guide. It shows the launch images of AdModel.getAdList
 * (index/yidao) for a few seconds, then opens the home screen with from_start; when the list fails
 * or is empty it goes straight on. The enter button skips the wait.
 */
public class GalleryImageActivity extends BaseActivity implements IAdModelDelegate, View.OnClickListener {

	/**
	 * Milliseconds the images stay once they have arrived.
	 */
	private static final long SHOW_TIME = 3000;

	private ViewPager viewPager;
	private Button enterButton;
	private final ArrayList<GOODS_AD> images = new ArrayList<GOODS_AD>();
	private final Handler handler = new Handler();
	/**
	 * Set by the first openHome call, so the timer, the button and the network callbacks together
	 * start HomeActivity at most once.
	 */
	private boolean homeOpened;

	private final Runnable openHomeTask = new Runnable() {
		@Override
		public void run() {
			openHome();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_activity_gallery);
		viewPager = (ViewPager) findViewById(R.id.image_pager);
		enterButton = (Button) findViewById(R.id.btn_start);
		enterButton.setOnClickListener(this);
		viewPager.setAdapter(new GalleryPagerAdapter());
		// The pager has no pages until net4getAdListSuccess fills images; the answer arrives
		// through the delegate methods below.
		new AdModel().getAdList(this);
	}

	@Override
	public void net4getAdListSuccess(ArrayList<GOODS_AD> result) {
		if (result.isEmpty()) {
			openHome();
			return;
		}
		// The list is replaced, not appended to. The adapter reads images directly, so it must be
		// notified.
		images.clear();
		images.addAll(result);
		viewPager.getAdapter().notifyDataSetChanged();
		enterButton.setVisibility(View.VISIBLE);
		// The wait counts from when the images arrive, not from onCreate.
		handler.postDelayed(openHomeTask, SHOW_TIME);
	}

	@Override
	public void net4getAdListFailed() {
		openHome();
	}

	@Override
	public void onMessageResponseFail(JSONObject response, String url, String message, int code) {
		// A failed launch list is not worth a message: the home screen follows at once.
		openHome();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_start) {
			openHome();
		}
	}

	private void openHome() {
		if (homeOpened) {
			return;
		}
		homeOpened = true;
		// After the button is pressed, the pending delayed task is dropped instead of firing into
		// a finished activity.
		handler.removeCallbacks(openHomeTask);
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("from_start", true);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Keeps the task from running after the activity is gone, for example when it is closed
		// during the wait.
		handler.removeCallbacks(openHomeTask);
		super.onDestroy();
	}

	/**
	 * Pages are inflated anew for each position and never recycled; getCount follows images.
	 */
	class GalleryPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is inflated without a parent and added by hand. The view itself is returned
			// as the page key, which is why isViewFromObject compares identity.
			View v = LayoutInflater.from(GalleryImageActivity.this).inflate(R.layout.yy_pager_img, null);
			WebImageView image = (WebImageView) v.findViewById(R.id.img_icon);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// Shows the default news image until the launch image loads.
			image.loadImage(GalleryImageActivity.this, images.get(position).ad_img, R.mipmap.yy_img_news_default);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
