package com.quabetix.yiyangtv.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.quabetix.yiyangtv.protocol.local.IMG;

import java.util.ArrayList;

/**
 * Full-screen pager over an article's images, opened at the tapped one with a 1-based
 * "current/total" counter; tapping an image closes it.
 */
public class AblumsAcitivity extends BaseActivity {
    private ViewPager pager;
    private TextView pageText;
    private ArrayList<IMG> images;

    public static void start(ArrayList<IMG> images, int index, Activity from) {
        Intent intent = new Intent(from, AblumsAcitivity.class);
        intent.putExtra("images", images);
        intent.putExtra("index", index);
        from.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        images = (ArrayList<IMG>) getIntent().getSerializableExtra("images");
        if (images == null) {
            images = new ArrayList<>();
        }
        int index = getIntent().getIntExtra("index", 0);
        pageText = (TextView) findViewById(R.id.page_text);
        pager = (ViewPager) findViewById(R.id.image_pager);
        pager.setAdapter(new AlbumPagerAdapter());
        pager.setCurrentItem(index);
        showPage(index);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    private void showPage(int position) {
        pageText.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    class AlbumPagerAdapter extends PagerAdapter {
        @Override public int getCount() {
            return images.size();
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(AblumsAcitivity.this).inflate(R.layout.yy_pager_img, null);
            WebImageView imageView = (WebImageView) view.findViewById(R.id.img_icon);
            imageView.loadImage(AblumsAcitivity.this, images.get(position).getAblumImageUrl());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    finish();
                }
            });
            container.addView(view);
            return view;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
