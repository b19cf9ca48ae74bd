package com.quabetix.yiyangtv.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView.ScaleType;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.GOODS_IMG;

import java.util.ArrayList;

/**
 * The image gallery of a detail screen (goods, shop, trip): one page per image, plus the copies of
 * the first and last image that let the banner loop.
 */
public class BannerInfo {

	/**
	 * Only kept for loading images into the pages.
	 */
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GOODS_IMG> images;

	public BannerInfo(Context context, ArrayList<GOODS_IMG> images) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.images = images;
	}

	/**
	 * One new page per image, in list order; an empty list gives no pages.
	 */
	public ArrayList<View> getViews() {
		ArrayList<View> views = new ArrayList<View>();
		for (GOODS_IMG image : images) {
			views.add(createPage(image));
		}
		return views;
	}

	/**
	 * Blank when there are no images.
	 */
	public View createFirstPageView() {
		return createPage(images.isEmpty() ? null : images.get(0));
	}

	public View createLastPageView() {
		return createPage(images.isEmpty() ? null : images.get(images.size() - 1));
	}

	private View createPage(GOODS_IMG image) {
		// Each call inflates a fresh view, because a view can have only one parent and the loop
		// copies need their own pages.
		WebImageView imageView = (WebImageView) inflater.inflate(R.layout.yy_viewpageritem_goodsimage, null);
		imageView.setScaleType(ScaleType.FIT_XY);
		// A null image leaves the page blank.
		if (image != null) {
			imageView.setImage(context, image.img_url);
		}
		return imageView;
	}
}
