/*
 * Binds a list of VIDEO records to list rows showing a thumbnail, title and description, and skips
 * the list's first entry. getCount and getView both shift by one, so adapter position i maps to
 * list index i + 1. Rows are recycled through a holder kept in the view tag.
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

public class CateVideoAdapter extends BaseAdapter {
	private ArrayList<VIDEO> videos;
	private Context context;
	private LayoutInflater inflater;
	public CateVideoAdapter(Context context, ArrayList<VIDEO> videos){
		this.context = context;
		this.videos = videos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The first entry is left out, so the list must hold at least one element. For example, 5
		// videos give 4 rows.
		return videos.size() - 1;
	}

	@Override
	public Object getItem(int i) {
		return videos.get(i + 1);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Recycled views carry their holder in the tag, so findViewById runs only when a row is
		// first inflated.
		VideoTailHolder holder;
		if(view == null){
			holder = new VideoTailHolder();
			view = inflater.inflate(R.layout.yy_listitem_request_video_cate, null);
			holder.thumb = (WebImageView) view.findViewById(R.id.img_video);
			holder.titleView = (TextView) view.findViewById(R.id.txt_title);
			holder.descriptionView = (TextView) view.findViewById(R.id.txt_content);
			view.setTag(holder);
		}else{
			holder = (VideoTailHolder) view.getTag();
		}
		VIDEO data = videos.get(i + 1);
		holder.thumb.loadImage(context, data.thumb);
		holder.titleView.setText(data.title);
		holder.descriptionView.setText(data.description);
		return view;
	}

	class VideoTailHolder {
		WebImageView thumb;
		TextView titleView;
		TextView descriptionView;
	}
}
