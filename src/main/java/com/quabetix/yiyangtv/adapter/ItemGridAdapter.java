/*
 * Fills a grid with ItemBean entries, each showing text and a bundled image resource. The type
 * field chooses which of two cell layouts is used.
 */
package com.quabetix.yiyangtv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.fragment.ItemBean;

import java.util.ArrayList;

public class ItemGridAdapter extends BaseAdapter {
	public int type;
	/**
	 * The empty-list initializer is replaced by the constructor's argument, so the adapter works
	 * on the caller's list.
	 */
	private ArrayList<ItemBean> items = new ArrayList<ItemBean>();
	public ItemGridAdapter(ArrayList<ItemBean> items) {
		this.items = items;
	}
	public void setType(int type){
		this.type = type;
	}
	@Override
	public int getCount() {
		return items.size();
	}
	public ItemBean getItemBean(int index) {
		return items.get(index);
	}
	@Override
	public Object getItem(int arg0) {
		return getItemBean(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	public class ItemHolder {
		private ImageView image;
		private TextView desc;
		public ItemHolder(View convertView) {
			desc=(TextView)convertView.findViewById(R.id.tab_desc);
			image = (ImageView)convertView.findViewById(R.id.tab_img);
			// getView relies on this tag to recover the holder when a cell is recycled, since
			// getView never sets a tag itself.
			convertView.setTag(this);
		}
		
		public void bind(ItemBean bean){
			desc.setText(bean.desc);
			image.setImageResource(bean.imgid);
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		 if(convertView == null){
			 View view ;
			 // type is checked only when a new cell is inflated: 1 picks yy_hom_griditem2 and any
			 // other value picks yy_hom_griditem. Recycled cells keep whichever layout they were
			 // built with.
			 if(type == 1){
				 view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yy_hom_griditem2, null);
			 }else {
				 view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yy_hom_griditem, null);
			}
             holder=new ItemHolder(view);
             convertView=view;
        }else{
             holder = (ItemHolder) convertView.getTag();
        }
		holder.bind(getItemBean(position));
		return convertView;
	}
}
