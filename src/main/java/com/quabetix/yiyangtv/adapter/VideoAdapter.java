/*
 * Shows VIDEO entries as rows with a cover image, a title and a description. getView inflates the
 * row only when no recycled view is supplied, caches the three views in a VideoViewHolder stored
 * as the view's tag, and then binds the video at that position. The cover loads from thumb with a
 * placeholder resource.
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

public class VideoAdapter extends BaseAdapter {

	/**
	 * The empty list set here is replaced by the constructor argument, so the adapter holds
	 * whatever list the caller passed.
	 */
	private ArrayList<VIDEO> videoList = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;
	
	public VideoAdapter(Context context,ArrayList<VIDEO> videoList) {
		this.context = context;
		this.videoList = videoList;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the stored VIDEO itself; an invalid position throws IndexOutOfBoundsException.
		VIDEO video = videoList.get(position);
		return video;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder;
		if(convertView == null){
			holder = new VideoViewHolder();
			convertView = inflater.inflate(R.layout.yy_listitem_live_video, null);
			holder.coverView = (WebImageView) convertView.findViewById(R.id.img_cover);
			holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.txt_content);
			convertView.setTag(holder);
		}else{
			holder = (VideoViewHolder) convertView.getTag();
		}
		
		VIDEO video = videoList.get(position);
		// The placeholder keeps a default cover on screen while thumb loads or when it is missing.
		holder.coverView.loadImageWithDefault(context, video.thumb, R.mipmap.yy_img_news_default);
		holder.titleView.setText(video.title);
		// A null description is shown as an empty string.
		holder.contentView.setText(video.description == null ? "":video.description);
		return convertView;
	}

	 class VideoViewHolder{
		WebImageView coverView;
		TextView titleView;
		TextView contentView;
	}
	
}
