/*
 * Renders a list of video categories in which each entry becomes either a header row or a "see
 * more" link row. A header row shows a category name and a lead video. getItemViewType picks the
 * row kind from whether the entry has a video, and getView switches on that type to inflate or
 * reuse the matching holder. Each holder's bind fills the views and wires taps to the listener,
 * which must be set through setListener before any tap. Videos go to goToDetail and the link goes
 * to goToMore.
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
import com.quabetix.yiyangtv.protocol.VIDEO_CATE;

import java.util.ArrayList;

public class VideoCateAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<VIDEO_CATE> cates;
	private LayoutInflater inflater;
	private VideoCateListener listener;
	public VideoCateAdapter(Context context, ArrayList<VIDEO_CATE> videoCates){
		this.cates = videoCates;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public interface VideoCateListener{
		void goToMore(VIDEO_CATE videoCate);
		void goToDetail(VIDEO video);
	}

	public void setListener(VideoCateListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return cates.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself rather than the category.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getViewTypeCount() {
		// ListView keeps one recycle pool per type, so this count must cover every value
		// getItemViewType returns, here 0 and 2.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// An entry with a video becomes a header row (type 0); one without a video becomes a "see
		// more" row (type 2).
		return cates.get(position).video != null ? 0 : 2;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		int type = getItemViewType(i);
		// Each case can cast the recycled view's tag to its own holder because ListView only hands
		// back a view of the same type.
		VideoTitleHolder titleHolder; VideoPairHolder contentHolder; MoreViewHolder moreHolder;
		switch (type){
			case 0:
				if(view == null){
					view = inflater.inflate(R.layout.yy_listitem_video_title, null);
					titleHolder = new VideoTitleHolder(view);
					view.setTag(titleHolder);
				}else{
					titleHolder = (VideoTitleHolder) view.getTag();
				}
				titleHolder.bind(cates.get(i));
				break;
			case 1:
				if(view == null){
					view = inflater.inflate(R.layout.yy_listitem_video_content, null);
					contentHolder = new VideoPairHolder(view);
					view.setTag(contentHolder);
				}else{
					contentHolder = (VideoPairHolder) view.getTag();
				}
				contentHolder.bind(cates.get(i));
				break;
			case 2:
				if(view == null){
					view = inflater.inflate(R.layout.yy_listitem_video_more, null);
					moreHolder = new MoreViewHolder(view);
					view.setTag(moreHolder);
				}else{
					moreHolder = (MoreViewHolder) view.getTag();
				}
				moreHolder.bind(cates.get(i));
				break;
		}
		return view;
	}

	class VideoTitleHolder{
		TextView categoryName;
		TextView title;
		WebImageView thumb;
		View container;

		public VideoTitleHolder(View view){
			categoryName = (TextView) view.findViewById(R.id.txt_cate_name);
			title = (TextView) view.findViewById(R.id.txt_title);
			thumb = (WebImageView) view.findViewById(R.id.img_video);
			container = view.findViewById(R.id.ll_top);
		}

		public void bind(final VIDEO_CATE cate){
			categoryName.setText(cate.catname);
			title.setText(cate.video.title);
			// A tap on the thumbnail opens the category's lead video. The listener is rebound on
			// each bind because the holder may serve another category after recycling.
			thumb.loadImage(context, cate.video.thumb);
			thumb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.goToDetail(cate.video);
				}
			});
		}
	}

	class VideoPairHolder{
		WebImageView leftThumb;
		WebImageView rightThumb;
		TextView leftTitle;
		TextView rightTitle;
		TextView leftDesc;
		TextView rightDesc;
		View rightContainer;
		View leftContainer;

		public VideoPairHolder(View view){
			leftThumb = (WebImageView) view.findViewById(R.id.img_video_1);
			rightThumb = (WebImageView) view.findViewById(R.id.img_video_2);
			leftTitle = (TextView) view.findViewById(R.id.txt_title_1);
			rightTitle = (TextView) view.findViewById(R.id.txt_title_2);
			leftDesc = (TextView) view.findViewById(R.id.txt_content_1);
			rightDesc = (TextView) view.findViewById(R.id.txt_content_2);
			rightContainer = view.findViewById(R.id.ll_video2);
			leftContainer = view.findViewById(R.id.ll_video1);
		}

		/**
		 * Requires video_list to hold at least one video. The first video fills the left half, and
		 * the second, if present, fills the right half.
		 */
		public void bind(final VIDEO_CATE cate){
			leftThumb.loadImage(context, cate.video_list.get(0).thumb);
			leftTitle.setText(cate.video_list.get(0).title);
			leftDesc.setText(cate.video_list.get(0).description);
			leftContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.goToDetail(cate.video_list.get(0));
				}
			});
			if(cate.video_list.size() > 1){
				rightContainer.setVisibility(View.VISIBLE);
				rightThumb.loadImage(context, cate.video_list.get(1).thumb);
				rightTitle.setText(cate.video_list.get(1).title);
				rightDesc.setText(cate.video_list.get(1).description);
				rightContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						listener.goToDetail(cate.video_list.get(1));
					}
				});
			}else{
				// INVISIBLE rather than GONE keeps the right slot's space in the layout when the
				// category has only one video.
				rightContainer.setVisibility(View.INVISIBLE);
			}
		}
	}

	class MoreViewHolder{
		TextView moreText;

		public MoreViewHolder(View view){
			moreText = (TextView) view.findViewById(R.id.txt_more);
		}

		public void bind(final VIDEO_CATE cate){
			// Wraps the category name in the "click to see more" prompt inside the << >> marks,
			// e.g. a category named News shows the prompt followed by News.
			moreText.setText("<<点击查看更多"+cate.catname+">>");
			moreText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.goToMore(cate);
				}
			});
		}
	}
}
