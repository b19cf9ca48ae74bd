/*
 * Supplies list rows for a list of TAB_CATE entries. Each row is inflated once and then recycled
 * through a GovernmentHolder kept in the view's tag. The holder reads the shared list and the
 * useLocalImage flag when it binds, so a row shows either a bundled image resource or an image
 * loaded from position_img.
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
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

public class CateAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<TAB_CATE> cates;
	/**
	 * Read on every bind, not when the adapter is built, so a change applies to rows as they are
	 * next bound. It defaults to false, which loads remote images.
	 */
	private boolean useLocalImage;
	
	public CateAdapter(Context context, ArrayList<TAB_CATE> cates) {
		this.context = context;
		this.cates = cates;
		this.inflater = LayoutInflater.from(context);
	}
	public TAB_CATE getCate(int index) {
		return cates.get(index);
	}
	public void setUseLocalImage(boolean u){
		this.useLocalImage=u;
	}

	@Override
	public int getCount() {
		return cates.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getCate(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GovernmentHolder holder;
		 // A null convertView means no row is free for reuse, so a new one is inflated and given a
		 // holder. Otherwise the holder from an earlier inflation is reused, which skips the
		 // findViewById lookups.
		 if(convertView==null){
             convertView=inflater.inflate(R.layout.yy_listitem_groverment,null);
             holder=new GovernmentHolder(convertView);
             convertView.setTag(holder);
        }else{
             holder = (GovernmentHolder) convertView.getTag();
        }
		holder.bind(position);
		return convertView;
	}

	public class GovernmentHolder {
		private WebImageView image;
		private TextView desc;
		public GovernmentHolder(View convertView) {
			desc=(TextView)convertView.findViewById(R.id.tab_desc);
			image = (WebImageView)convertView.findViewById(R.id.tab_img);
			convertView.setTag(this);
		}
		
		public void bind(int position){
			TAB_CATE cate=cates.get(position);
			desc.setText(cate.cate_name);
			if(useLocalImage){
				image.setImageResource(cate.localImageId);
			}else {
				image.loadImage(context,cate.position_img,R.mipmap.yy_cate_default);
			}
		}
	}
}
