package com.quabetix.yiyangtv.ad;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.text.TextUtils;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.WebViewActivity;
import com.quabetix.yiyangtv.activity.YytvContainerAcitivity;
import com.quabetix.yiyangtv.activity.goods.GoodsDetailActivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.activity.travel.TravelDetailActivity;
import com.quabetix.yiyangtv.activity.video.H5videoActivity;
import com.quabetix.yiyangtv.activity.video.M3u8Activity;
import com.quabetix.yiyangtv.activity.video.TvpalyerActivity;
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
	private boolean mallMode;
	private AdClickListener adClickListener;

	/**
	 * Told of a tap on an ad page instead of opening the ad here.
	 */
	public interface AdClickListener {
		void ToDeatil(GOODS_AD ad);
	}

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
	 * Copy of the last ad's image; an empty list (the home screen's ad slots may have none) gives
	 * a page without an image.
	 */
	public View createLastPageView() {
		WebImageView imageView = (WebImageView) inflater.inflate(
				R.layout.yy_viewpageritem_goodsimage, null); // 得到一个ImageView
		if (!ads.isEmpty())
			imageView.setImage(context, ads.get(ads.size() - 1).ad_img);
		imageView.setScaleType(ScaleType.FIT_XY);
		return imageView;

	}

	/**
	 * Copy of the first ad's image; like the last-page view, it is blank for an empty list.
	 */
	public View createFirstPageView() {
		WebImageView imageView = (WebImageView) inflater.inflate(
				R.layout.yy_viewpageritem_goodsimage, null); // 得到一个ImageView
		if (!ads.isEmpty())
			imageView.setImage(context, ads.get(0).ad_img);
		imageView.setScaleType(ScaleType.FIT_XY);
		return imageView;
	}

	/**
	 * In mall mode the ad pages show the image alone, without the title line.
	 */
	public void setMallMode(boolean mallMode) {
		this.mallMode = mallMode;
	}

	/**
	 * One page per ad in list order; a tap goes to the AdClickListener if one is set, else opens
	 * the ad's target.
	 */
	public ArrayList<View> createAdViews() {
		ArrayList<View> list = new ArrayList<View>();
		for (int i = 0; i < ads.size(); i++) {
			final GOODS_AD ad = ads.get(i);
			View view;
			WebImageView img;
			if (mallMode) {
				img = (WebImageView) inflater.inflate(R.layout.yy_viewpageritem_goodsimage, null);
				view = img;
			} else {
				view = inflater.inflate(R.layout.yy_viewpageritem_newsimage, null);
				img = (WebImageView) view.findViewById(R.id.img_thumb);
				((TextView) view.findViewById(R.id.txt_title)).setText(ad.ad_content);
			}
			img.setImage(context, ad.ad_img);
			img.setScaleType(ScaleType.FIT_XY);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onAdClick(ad);
				}
			});
			list.add(view);
		}
		return list;
	}

	public void setAdClickListener(AdClickListener adClickListener) {
		this.adClickListener = adClickListener;
	}

	private void onAdClick(GOODS_AD ad) {
		if (adClickListener != null) {
			adClickListener.ToDeatil(ad);
		} else {
			openAd(context, ad);
		}
	}

	/**
	 * Opens an ad's target by its type, as the ad rows of the news list do: data holds the
	 * target's id and url its address. 4 opens the player on demand and 5 live; types 6 and 7 and
	 * the web page need a url.
	 */
	public static void openAd(Context context, GOODS_AD ad) {
		Intent intent = null;
		switch (ad.ad_type) {
			case GOODS_AD.TYPE_NEWS:
				intent = new Intent(context, NewsDetailActivity.class);
				intent.putExtra("news_id", ad.data);
				break;
			case GOODS_AD.TYPE_GOODS:
				intent = new Intent(context, GoodsDetailActivity.class);
				intent.putExtra("goods_id", toId(ad.data));
				break;
			case 4:
			case 5:
				intent = new Intent(context, TvpalyerActivity.class);
				intent.putExtra("id", toId(ad.data));
				intent.putExtra("is_live", ad.ad_type == 5);
				break;
			case GOODS_AD.TYPE_MU38:
			case GOODS_AD.TYPE_H5:
				if (!TextUtils.isEmpty(ad.url)) {
					intent = new Intent(context, ad.ad_type == GOODS_AD.TYPE_H5 ? H5videoActivity.class : M3u8Activity.class);
					intent.putExtra("url", ad.url);
					intent.putExtra("id", toId(ad.data));
				}
				break;
			case 8:
				YytvContainerAcitivity.start(context, "com.quabetix.yiyangtv.fragment.prize.PrizeFragment");
				break;
			default:
				if (!TextUtils.isEmpty(ad.url)) {
					intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("webtitle", ad.ad_name);
					intent.putExtra("weburl", ad.url.startsWith("http") ? ad.url : "http://" + ad.url);
				}
				break;
		}
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	public static int toId(String data) {
		try {
			return Integer.parseInt(data.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
