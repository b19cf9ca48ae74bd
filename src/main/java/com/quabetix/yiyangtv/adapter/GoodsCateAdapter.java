/*
 * Binds GOODS_CATE categories to RecyclerView items that show a category image and name.
 * createCateHolder inflates each item, looks up its two views and installs a click handler that
 * reports the holder's current adapter position to the listener set through
 * setOnCateClickListener. bindCate then fills those views from cateList at the bound position.
 * onCreateViewHolder and onBindViewHolder only delegate to these two methods.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.GOODS_CATE;

import java.util.ArrayList;

public class GoodsCateAdapter extends RecyclerView.Adapter {
	
	private Context context;
	private ArrayList<GOODS_CATE> cateList;
	private OnCateClickListener clickListener;
	private LayoutInflater inflater;
	
	public GoodsCateAdapter(Context context, ArrayList<GOODS_CATE> cateList) {
		this.context = context;
		this.cateList = cateList;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getItemCount() {
		return cateList.size();
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return createCateHolder(viewGroup,i);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bindCate((GoodsCateViewHolder) viewHolder,position);
	}

	public void setOnCateClickListener(OnCateClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void bindCate(GoodsCateViewHolder holder,int position){
		GOODS_CATE cate = cateList.get(position);
		// Unlike the goods grid, no placeholder resource is passed here.
		holder.cateImage.loadImage(context, cate.cate_img);
		holder.cateName.setText(cate.cate_name);
	}

	public GoodsCateViewHolder createCateHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false applies the parent's layout parameters
		// without attaching the view, since RecyclerView adds the item itself.
		final View itemView = inflater.inflate(R.layout.yy_recycleritem_mall_goods_cate, parent, false);
		final GoodsCateViewHolder holder = new GoodsCateViewHolder(itemView);
		holder.cateImage = (WebImageView) itemView.findViewById(R.id.img_cate);
		holder.cateName = (TextView) itemView.findViewById(R.id.txt_cate);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getAdapterPosition gives the position at click time, which stays correct after
				// the holder has been rebound.
				clickListener.onCateClick(holder.getAdapterPosition());
			}
		});
		return holder;
	}

	/**
	 * The view fields are assigned by createCateHolder after construction.
	 */
	public class GoodsCateViewHolder extends RecyclerView.ViewHolder {
    
		WebImageView cateImage;
		TextView cateName;
		public GoodsCateViewHolder(View itemView) {
        	super(itemView);
		}
	}

	public interface OnCateClickListener{
		void onCateClick(int position);
	}
}
