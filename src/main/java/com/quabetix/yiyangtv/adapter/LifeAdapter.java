/*
 * Adapts LIFE entries to grid cells with an icon and a name. getView inflates a cell only when no
 * recycled view is supplied, caches the icon and name views in a LifeViewHolder stored as the
 * view's tag, and then binds the entry at the requested position. The icon comes from a drawable
 * resource when img_id is set, or else from the life_image address.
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
import com.quabetix.yiyangtv.protocol.LIFE;

import java.util.ArrayList;

public class LifeAdapter extends BaseAdapter {

	/**
	 * These fields are public, so other code can read them or replace them, including the list
	 * that backs getCount and getView.
	 */
	public LayoutInflater inflater;
	public Context context;
	public ArrayList<LIFE> lifeList;
	
	public LifeAdapter(Context context,ArrayList<LIFE> lifeList) {
		this.context = context;
		this.lifeList = lifeList;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return lifeList.size();
	}

	@Override
	public Object getItem(int position) {
		return lifeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LifeViewHolder holder;
		if(convertView == null){
			holder = new LifeViewHolder();
			convertView = inflater.inflate(R.layout.yy_griditem_life, null);
			
			holder.iconView = (WebImageView) convertView.findViewById(R.id.img_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
			
			convertView.setTag(holder);
		}else{
			holder = (LifeViewHolder) convertView.getTag();
		}
		
		LIFE life = lifeList.get(position);
		// a local drawable takes precedence over the remote image
		if(life.img_id != 0){
			// An img_id of 0 means no resource id, so only nonzero ids take this branch.
			holder.iconView.setImageResource(life.img_id);
		}else{
			// Loaded without a placeholder, unlike the image loads in the other adapters.
			holder.iconView.loadImage(context, life.life_image);
		}
		holder.nameView.setText(life.life_name);
		
		return convertView;
	}

	class LifeViewHolder{
		WebImageView iconView;
		TextView nameView;
	}

}
