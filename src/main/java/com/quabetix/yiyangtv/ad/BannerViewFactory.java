package com.quabetix.yiyangtv.ad;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.travel.TravelDetailActivity;
import com.quabetix.yiyangtv.protocol.GOODS_AD;

import java.util.ArrayList;

/**
 * Builds banner pages from one list of ads; every method reads the list at call time, so changes
 * to it show up in later calls.
 */
public class BannerViewFactory {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GOODS_AD> ads;

	public BannerViewFactory(Context context, ArrayList<GOODS_AD> ads) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.ads = ads;
	}

	/**
	 * Returns one page per ad in list order, so page i shows ads.get(i); an empty list gives an
	 * empty result.
	 */
	public ArrayList<View> createNewsViews() {
		ArrayList<View> list = new ArrayList<View>();
		for (int i = 0; i < ads.size(); i++) {
			View view = inflater.inflate(R.layout.yy_viewpageritem_newsimage,
					null);
			TextView title = (TextView) view.findViewById(R.id.txt_title);
			WebImageView img = (WebImageView) view
					.findViewById(R.id.img_thumb);
			title.setText(ads.get(i).ad_content);
			img.setImage(context, ads.get(i).ad_img);
			img.setScaleType(ScaleType.FIT_XY);
			// The loop counter cannot be captured by the listener, so a final copy fixes which ad
			// each click opens.
			final int index = i;
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, TravelDetailActivity.class);
					it.putExtra("news_id", ads.get(index).data);
					context.startActivity(it);
				}
			});
			list.add(view);
		}

		return list;
	}

	/**
	 * Copy of the last ad's image; throws on an empty list, so callers need at least one ad.
	 */
	public View createLastPageView() {
		WebImageView imageView = (WebImageView) inflater.inflate(
				R.layout.yy_viewpageritem_goodsimage, null); // 得到一个ImageView
		imageView.setImage(context, ads.get(ads.size() - 1).ad_img);
		imageView.setScaleType(ScaleType.FIT_XY);
		return imageView;

	}

	/**
	 * Copy of the first ad's image; like the last-page view, it needs a non-empty list.
	 */
	public View createFirstPageView() {
		WebImageView imageView = (WebImageView) inflater.inflate(
				R.layout.yy_viewpageritem_goodsimage, null); // 得到一个ImageView
		imageView.setImage(context, ads.get(0).ad_img);
		imageView.setScaleType(ScaleType.FIT_XY);
		return imageView;
	}
}
