/*
 * Renders releases as list rows that show either a video cover with a play icon or up to three
 * images, plus nickname, time, a title line and a view count. getView reuses a ViewHolder kept in
 * the row's tag and resets every media visibility on each bind because rows are recycled. It also
 * wires the image grid so a tap opens the video or comment screen for that release. The most
 * recently bound holder stays in the public holder field, and the displayImages list is shared by
 * all rows and cleared before each bind of more than three images.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.activity.interaction.InteractionCommentActivity;
import com.quabetix.yiyangtv.activity.interaction.InteractionVideoActivity;
import com.quabetix.yiyangtv.protocol.RELEASE;
import com.quabetix.yiyangtv.protocol.RELEASE_IMG;
import com.quabetix.yiyangtv.widget.multiImageView.OnImageItemClickListener;
import com.quabetix.yiyangtv.widget.multiImageView.MultiImageView;

import java.util.ArrayList;

public class ReleaseAdapter extends BaseAdapter {

	public ViewHolder holder;
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<RELEASE> releases;
	private boolean enabled;
	private boolean clickable;
	private ArrayList<RELEASE_IMG> displayImages = new ArrayList<>();
	
	public class ViewHolder {
		TextView nicknameText;
		public TextView lookNumText;
		TextView titleText;
		TextView timeText;
		TextView imageCountText;
		WebImageView coverImage;
		ImageView playerIcon;
		MultiImageView imageGrid;
		View line;
		LinearLayout imageCountLayout;
	}

	public ReleaseAdapter(Context context, ArrayList<RELEASE> releases) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.releases = releases;
		clickable = true;
	}

	/**
	 * Reads straight from the caller's list, so an out-of-range position throws as ArrayList.get
	 * does.
	 */
	public RELEASE getRelease(int position) {
		return releases.get(position);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	@Override
	public int getCount() {
		return this.releases.size();
	}

	@Override
	public Object getItem(final int position) {
		return getRelease(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.yy_listitem_interaction,
					null);
			holder.imageGrid = (MultiImageView) convertView
					.findViewById(R.id.grid_content);// 圖片容器

			holder.nicknameText = (TextView) convertView.findViewById(R.id.txt_nickname);// 昵称
			holder.lookNumText = (TextView) convertView.findViewById(R.id.txt_look_num);// 浏览数
			holder.titleText = (TextView) convertView.findViewById(R.id.txt_title);// 内容
			holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);// 发布时间

			holder.imageCountText = (TextView) convertView.findViewById(R.id.txt_num);// 图集图片数量

			holder.coverImage = (WebImageView) convertView.findViewById(R.id.img_video);// 视频封面图
			holder.playerIcon = (ImageView) convertView.findViewById(R.id.img_player_icon);
			holder.line = convertView.findViewById(R.id.line);// 分割线
			holder.imageCountLayout = (LinearLayout) convertView.findViewById(R.id.ll_num);// 图集图片数容器布局
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RELEASE release = releases.get(position);
		// Type 2 is a video: the grid and count badge are hidden, the cover shows release.img with
		// a default placeholder, and the play icon appears; the image URL is also stored as the
		// cover's tag.
		if (release.is_video_or_img == 2) {//视频
			holder.imageGrid.setVisibility(View.GONE);
			holder.imageCountLayout.setVisibility(View.GONE);
			holder.coverImage.setVisibility(View.VISIBLE);
			holder.coverImage.loadImage(context, release.img, R.mipmap.yy_img_news_default);
			holder.coverImage.setTag(release.img);
			holder.playerIcon.setVisibility(View.VISIBLE);
		} else {//图片
			holder.playerIcon.setVisibility(View.GONE);
			// A post with a null or empty image list hides all media views, leaving a text-only
			// row.
			if (release.img_list == null || release.img_list.size() <= 0) {
				holder.coverImage.setVisibility(View.GONE);
				holder.imageGrid.setVisibility(View.GONE);
				holder.imageCountLayout.setVisibility(View.GONE);
			} else {
				// A single image goes into the large cover view instead of the grid.
				if (release.img_list.size() == 1) {
					holder.imageGrid.setVisibility(View.GONE);
					holder.imageCountLayout.setVisibility(View.GONE);
					holder.coverImage.setVisibility(View.VISIBLE);
					holder.coverImage.loadImage(context, release.img_list.get(0).img_url, R.mipmap.yy_img_news_default);
				} else {
					holder.coverImage.setVisibility(View.GONE);
					holder.imageGrid.setVisibility(View.VISIBLE);
					displayImages.clear();
					// With more than three images the badge shows the full count and the grid gets
					// only the first three; for 5 images the badge reads 5 and images 0 to 2 are
					// shown. With 2 or 3 the whole list goes to the grid and the badge is hidden.
					if (release.img_list.size() > 3) {
						holder.imageCountLayout.setVisibility(View.VISIBLE);
						holder.imageCountText.setText(String.valueOf(release.img_list.size()));
						for (int n = 0; n < 3; n++) {
							displayImages.add(release.img_list.get(n));
						}
						holder.imageGrid.setImgList(displayImages);
					} else {
						holder.imageCountLayout.setVisibility(View.GONE);
						holder.imageGrid.setImgList(release.img_list);
					}
				}
			}
		}
		// The listener is replaced on every bind so a tap uses this row's release and position,
		// passed to the opened screen as the release and position extras.
		holder.imageGrid.setOnItemClickListener(new OnImageItemClickListener() {

			@Override
			public void onItemClick(View view, int index) {
				Intent intent;
				if (release.is_video_or_img == 2) {//视频
					intent = new Intent(context, InteractionVideoActivity.class);
				} else {//图文
					intent = new Intent(context, InteractionCommentActivity.class);
				}
				intent.putExtra("release", release);
				intent.putExtra("position", position);
				context.startActivity(intent);
			}
		});
		holder.nicknameText.setText(release.nickname);
		holder.timeText.setText(DateUtil.formatTime(release.relse_time));
		// Title choice: a non-empty release title with blanks removed by replaceBlank; otherwise
		// content longer than 25 characters after blank removal; otherwise, including empty
		// content, a line built from the nickname. For example, content of 10 characters falls
		// back to the nickname line.
		if (!TextUtils.isEmpty(release.relsease_title)) {
			holder.titleText.setText(StringUtils.replaceBlank(release.relsease_title));
		} else {
			if (!TextUtils.isEmpty(release.content)) {
				if (StringUtils.replaceBlank(release.content).length() <= 25) {
					holder.titleText.setText("来自" + release.nickname + "的帖子");
				} else {
					holder.titleText.setText(StringUtils.replaceBlank(release.content));
				}
			} else {
				holder.titleText.setText("来自" + release.nickname + "的帖子");
			}
		}
		holder.lookNumText.setText(String.valueOf(release.views));
		return convertView;
	}
}
