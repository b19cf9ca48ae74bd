/*
 * Feeds a single-cell grid for one picked local image, with a select and a delete callback.
 * getCount always yields exactly one cell. getView draws that cell as an add placeholder when the
 * list is empty, or otherwise as a scaled bitmap of the first image. Taps are forwarded with the
 * position to the listener given to setListener, which must be set before the cell is tapped.
 */
package com.quabetix.yiyangtv.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.RoundImageView;
import com.belraria.framework.util.PhotoPicker;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.RELEASE_IMG;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RELEASE_IMG> releaseImages;

	private LayoutInflater inflater;
	private ImageGridListener listener;
	private PhotoPicker bitmapLoader;
	public ImageGridAdapter(Activity activity, ArrayList<RELEASE_IMG> releaseImages){
		this.context = activity.getApplicationContext();
		this.inflater = LayoutInflater.from(context);
		this.releaseImages = releaseImages;
		bitmapLoader = new PhotoPicker(activity);
	}

	public interface ImageGridListener{
		void onSelect(int index);
		void onDelete(int index);
	}

	public void setListener(ImageGridListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Always 1: an empty list gives one add cell, and a list of any size shows only its first
		// image.
		return releaseImages.size() < 1 ? releaseImages.size() + 1 : 1;
	}

	@Override
	public Object getItem(int i) {
		// With an empty list the one cell is the placeholder and has no entry here.
		return releaseImages.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		SingleReleaseHolder holder;
		if(view == null){
			holder = new SingleReleaseHolder();
			view = inflater.inflate(R.layout.yy_griditem_release, null);
			holder.image = (RoundImageView) view.findViewById(R.id.img_goods);
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.deleteIcon = (ImageView) view.findViewById(R.id.img_item_xx);
			holder.title = (TextView) view.findViewById(R.id.txt_main);
			view.setTag(holder);
		}else{
			holder = (SingleReleaseHolder) view.getTag();
		}
		// Position equals size only when the list is empty, so this branch draws the upload
		// background with the delete icon and title hidden.
		if(releaseImages.size() == position){
			holder.image.setImageResource(R.mipmap.uploadimg_bg);
			holder.deleteIcon.setVisibility(View.GONE);
			holder.title.setVisibility(View.GONE);
		}else {
			RELEASE_IMG releaseImg = releaseImages.get(position);
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.image.setImageBitmap(bitmapLoader.loadScaledBitmap(releaseImg.local_path, R.dimen.release_griditem_img_h));
			// The single image cell is always position 0, so its title is shown.
			if(position == 0) holder.title.setVisibility(View.VISIBLE);
			else holder.title.setVisibility(View.GONE);
		}
		// Reattached on each bind since the view may be recycled; a tap on the placeholder calls
		// onSelect(0).
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onSelect(position);
			}
		});
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onDelete(position);
			}
		});
		return view;
	}

	class SingleReleaseHolder {
		private RoundImageView image;
		private ImageView deleteIcon;
		private TextView title;
	}
}
