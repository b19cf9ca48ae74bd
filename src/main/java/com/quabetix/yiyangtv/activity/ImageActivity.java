/*
 * Full-screen pager over the images of a RELEASE passed in the intent. It opens at the page given
 * by the "position" extra and shows a one-based "current/total" counter that is updated when a
 * page is selected.
 */
package com.quabetix.yiyangtv.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.RELEASE;
import com.quabetix.yiyangtv.protocol.RELEASE_IMG;

import java.util.ArrayList;

public class ImageActivity extends BaseActivity {
    private ViewPager pager;
    private TextView pageText;
    private int position;
    private ArrayList<RELEASE_IMG> images;
    private RELEASE release;
    private int currentPosition;

    private void initViews() {
        pageText = (TextView) findViewById(R.id.page_text);
        // The counter is one-based: position 0 with 5 images shows "1/5".
        currentPosition = position + 1;
        pageText.setText(currentPosition + "/" + images.size());
        pager = (ViewPager) findViewById(R.id.image_pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter();
        pager.setAdapter(mAdapter);
        pager.setCurrentItem(position);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // The position parameter shadows the field; the field keeps the starting index.
            @Override public void onPageSelected(int position) {
                currentPosition = position + 1;
                pageText.setText(currentPosition + "/" + images.size());
            }

            @Override public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // The "release" extra and its img_list must be present, because initViews reads
        // images.size(). "position" defaults to 0.
        release = (RELEASE) getIntent().getSerializableExtra("release");
        images = release.img_list;
        position = getIntent().getIntExtra("position", 0);
        initViews();
    }

    class ImagePagerAdapter extends PagerAdapter {
        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override public int getCount() {
            return images.size();
        }

        /**
         * Inflates a page, starts loading its image URL, adds it to the container and returns the
         * view itself as the page key. This is why isViewFromObject compares by identity and
         * destroyItem removes the key as a view.
         */
        @Override public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(ImageActivity.this).inflate(R.layout.yy_pager_img, null);
            String url = images.get(position).getImageUrl();
            WebImageView webImageView = (WebImageView) view.findViewById(R.id.img_icon);
            webImageView.loadImage(ImageActivity.this, url);
            container.addView(view);
            return view;
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
