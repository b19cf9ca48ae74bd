/*
 * Feeds a grid of up to five picked local images plus an add cell, with a select and a delete
 * callback per cell. getCount appends a placeholder cell while fewer than five images exist.
 * getView draws either that placeholder or a scaled bitmap loaded from the image's local path.
 * Taps are forwarded with the cell position to the listener given to setListener, which must be
 * set before any cell is tapped.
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

public class GoodsImgAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RELEASE_IMG> releaseImages;
	
	private LayoutInflater inflater;
	private ReleaseImageListener listener;
	private PhotoPicker bitmapLoader;
	public GoodsImgAdapter(Activity activity, ArrayList<RELEASE_IMG> releaseImages){
		this.context = activity.getApplicationContext();
		this.inflater = LayoutInflater.from(context);
		this.releaseImages = releaseImages;
		bitmapLoader = new PhotoPicker(activity);
	}
	
	public interface ReleaseImageListener{
		void onSelect(int index);
		void onDelete(int index);
	}
	
	public void setListener(ReleaseImageListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// 3 images give 4 cells, and the fourth is the add cell; 5 or more images give exactly 5
		// cells and no add cell.
		return releaseImages.size() < 5 ? releaseImages.size() + 1 : 5;
	}

	@Override
	public Object getItem(int i) {
		// Only positions below the list size map to an image; the add cell has no backing entry
		// here.
		return releaseImages.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ReleaseGridHolder holder;
		if(view == null){
			holder = new ReleaseGridHolder();
			view = inflater.inflate(R.layout.yy_griditem_release, null);
			holder.image = (RoundImageView) view.findViewById(R.id.img_goods);
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.deleteIcon = (ImageView) view.findViewById(R.id.img_item_xx);
			holder.title = (TextView) view.findViewById(R.id.txt_main);
			view.setTag(holder);
		}else{
			holder = (ReleaseGridHolder) view.getTag();
		}
		// The cell at index size is the add cell: it shows the upload background and hides both
		// the delete icon and the title.
		if(releaseImages.size() == position){
			holder.image.setImageResource(R.mipmap.uploadimg_bg);
			holder.deleteIcon.setVisibility(View.GONE);
			holder.title.setVisibility(View.GONE);
		}else {
			RELEASE_IMG releaseImg = releaseImages.get(position);
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.image.setImageBitmap(bitmapLoader.loadScaledBitmap(releaseImg.local_path, R.dimen.release_griditem_img_h));
			// Only the first image shows the title label.
			if(position == 0) holder.title.setVisibility(View.VISIBLE);
			else holder.title.setVisibility(View.GONE);
		}
		// Listeners are reattached on every bind because the view may be recycled from another
		// position; a tap on the add cell calls onSelect(size).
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

	class ReleaseGridHolder{
		private RoundImageView image;
		private ImageView deleteIcon;
		private TextView title;
	}
}
