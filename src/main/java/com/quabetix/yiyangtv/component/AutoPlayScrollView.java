/*
 * Shows a banner carousel: a ViewPager with an icon indicator, inflated into this FrameLayout,
 * that advances one page every 2000 ms and wraps around so paging seems endless. A Handler reposts
 * autoPlayRunnable to drive the timer. Dragging cancels it, and the idle scroll state restarts it.
 * onPageScrolled treats adapter pages 0 and count-1 as edges and jumps from them, without
 * animation, to the inner page on the other side.
 */
package com.quabetix.yiyangtv.component;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belraria.framework.ui.view.viewpagerindicator.IconPageIndicator;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.BannerAdapter;

public class AutoPlayScrollView extends FrameLayout implements
		ViewPager.OnPageChangeListener {
	/**
	 * Set by setAdapter to true only when the adapter has more than three pages. It is checked on
	 * each idle state before the timer restarts.
	 */
	public boolean autoPlayEnabled = true;
	private BannerAdapter adapter;
	private IconPageIndicator indicator;
	private View container;
	private Handler handler = new Handler();
	/**
	 * Moves one page forward and then posts itself again, so one posting keeps the carousel
	 * cycling until stopAutoPlay removes it.
	 */
	private Runnable autoPlayRunnable = new Runnable() {
		@Override
		public void run() {
			scrollToNext();
			startAutoPlay();
		}
	};
	private ViewPager viewPager;

	private void init(Context context) {
		container = LayoutInflater.from(getContext()).inflate(R.layout.autoviewpager,
				this);
		this.viewPager = (ViewPager) container.findViewById(R.id.viewpager);
		this.indicator = (IconPageIndicator) container.findViewById(R.id.indicator);
		// The listener is registered through the indicator, not directly on the ViewPager.
		setOnPageChangeListener(this);
	}

	private void scrollToNext() {
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Context context = this.getContext();
		init(context);
	}

	/**
	 * No constructor binds the child views; that waits for onFinishInflate, so setAdapter and the
	 * setters work only on an instance inflated from XML.
	 */
	public AutoPlayScrollView(Context context) {
		super(context);
	}

	public AutoPlayScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoPlayScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void stopAutoPlay() {
		handler.removeCallbacks(autoPlayRunnable);
	}

	public void startAutoPlay() {
		handler.postDelayed(autoPlayRunnable, 2000);
	}
	public void pauseAutoPlay(){
		stopAutoPlay();
	}
	public void resumeAutoPlay(){
		startAutoPlay();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE && autoPlayEnabled) {
			startAutoPlay();
		}
	}

	@Override
	public void onPageScrolled(
			int position,
			float positionOffset,
			int positionOffsetPixels) {
		// A nonzero offset means a page is moving, so the pending advance is cancelled; the idle
		// callback schedules it again.
		if (positionOffset > 0) {
			stopAutoPlay();
		}
		// 到了最后一页，滚动到第一页
		if (adapter.getCount() > 1) {
			// With count 5, resting on page 0 jumps to page 3, and any position above 3 (page 4)
			// jumps to page 1.
			if (position == 0 && positionOffset == 0) {
				int lastIndex = adapter.getCount() - 2;
				viewPager.setCurrentItem(lastIndex, false);
			} else if (position > adapter.getCount() - 2) {
				viewPager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public void onPageSelected(int arg0) {

	}

	public void setAdapter(BannerAdapter adapter) {
		this.adapter = adapter;
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		setCurrentItem(1);// 从第二个开始进行
		// Count 5 gives 3 > 1, so auto-play is on; count 3 gives 1 > 1, so it is off.
		autoPlayEnabled = adapter.getCount()-2 > 1;
	}

	public void setCurrentItem(int index) {
		indicator.setCurrentItem(index);
	}

	public void setIndicatorMarginBottom(int marginBottom) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
		params.bottomMargin = marginBottom;
		indicator.setLayoutParams(params);
	}

	public void setMsg(String text) {
	}

	public void setOnPageChangeListener(
			ViewPager.OnPageChangeListener onPageChangeListener) {
		indicator.setOnPageChangeListener(onPageChangeListener);
	}

	public void setTitle(String title) {
	}

}
