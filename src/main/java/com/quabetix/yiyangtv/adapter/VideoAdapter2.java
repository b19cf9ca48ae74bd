/*
 * Binds VIDEO records one-to-one to grid cells, each showing a thumbnail, title and description.
 * getView inflates a cell only when no recycled view is given; otherwise it reuses the holder
 * stored in the view's tag. It then loads the thumbnail together with a default image.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.VIDEO;

import java.util.ArrayList;

public class VideoAdapter2 extends BaseAdapter {
	private Context context;
	private ArrayList<VIDEO> videos;
	private LayoutInflater inflater;
	public VideoAdapter2(Context context, ArrayList<VIDEO> videos){
		this.context = context;
		this.videos = videos;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Unlike CateVideoAdapter, no entry is skipped: position i is list index i.
		return videos.size();
	}

	@Override
	public Object getItem(int i) {
		return videos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// The holder keeps the child views it found, so later binds skip findViewById.
		VideoSearchHolder holder;
		if(view == null){
			holder = new VideoSearchHolder();
			view = inflater.inflate(R.layout.yy_griditem_video_search, null);
			holder.thumbnail = (WebImageView) view.findViewById(R.id.img_video_1);
			holder.titleView = (TextView) view.findViewById(R.id.txt_title_1);
			holder.descriptionView = (TextView) view.findViewById(R.id.txt_content_1);
			holder.container = view.findViewById(R.id.ll_video1);
			view.setTag(holder);
		}else{
			holder = (VideoSearchHolder) view.getTag();
		}
		VIDEO data = videos.get(i);
		// The third argument supplies a default image resource alongside the thumbnail.
		holder.thumbnail.loadImage(context, data.thumb, R.mipmap.yy_img_news_default);
		holder.titleView.setText(data.title);
		holder.descriptionView.setText(data.description);
		return view;
	}
	class VideoSearchHolder {
		WebImageView thumbnail;
		TextView titleView;
		TextView descriptionView;
		View container;
	}
}
