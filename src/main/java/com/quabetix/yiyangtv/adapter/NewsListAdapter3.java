/*
 * Adapts a list of NEWS items for a list view, caching each row's child views in a holder stored
 * as the view's tag. getView first gets or builds the holder for the position's view type, then
 * fetches the item and binds its thumbnail and text through that holder. The adapter reads the
 * caller's list directly, so size and order follow that list at each call.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.NEWS;

import java.util.ArrayList;

public class NewsListAdapter3 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<NEWS> news;

    public NewsListAdapter3(Context context, ArrayList<NEWS> news) {
        this.context = context;
        this.inflater =  LayoutInflater.from(context);
        this.news = news;
    }

    @Override
    public int getCount() {
        return this.news.size();
    }

    @Override
    public Object getItem(int position) {
        return this.news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position reports type 1, which getView maps to the lead-content row bound by
     * NewsHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }
    
    /**
     * Declaring two types makes the list recycle rows of each type in separate pools, so a
     * recycled view always comes from the same type and the holder cast in getView holds.
     */
    @Override
    public int getViewTypeCount() {
    	return 2;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	// Only the holder matching the type is filled; a recycled view brings its holder as its
    	// tag, so findViewById runs once per inflated row.
    	HeaderHolder headerHolder = null;
    	NewsHolder newsHolder = null;
    	int type = getItemViewType(position);
    	switch (type) {
		case 0:
			if (view == null) {
				view = inflater.inflate(R.layout.yy_fragment_news_item_header, null);
				headerHolder = new HeaderHolder(view);
			} else {
				headerHolder = (HeaderHolder) view.getTag();
			}
			break;
		case 1:
			if (view == null) {
				view = inflater.inflate(R.layout.yy_listitem_lead_content, null);
				newsHolder = new NewsHolder(view);
			} else {
				newsHolder = (NewsHolder) view.getTag();
			}
			break;
		default:
			break;
		}
    	// Binding comes after the holder is settled so new and recycled views get the same full
    	// refresh.
    	NEWS item = this.news.get(position);
    	switch (type) {
		case 0:
			headerHolder.bind(item);
			break;
		case 1:
			newsHolder.bind(item);
			break;
		default:
			break;
		}
        return view;
    }

    class HeaderHolder {
    	WebImageView image;
    	TextView description;
    	
    	HeaderHolder(View view) {
    		image = (WebImageView) view.findViewById(R.id.img_news_cate);
    		description = (TextView) view.findViewById(R.id.txt_news_cate_desc);
    		view.setTag(this);
    	}
    	
    	public void bind(NEWS item) {
    		image.loadImage(context, item.thumb, R.mipmap.yy_img_news_default);
    		description.setText(item.title);
    	}
    }
    
    class NewsHolder {
    	
    	WebImageView image;
    	TextView title;
    	TextView description;
    	
    	public NewsHolder(View view) {
    		image = (WebImageView) view.findViewById(R.id.img_news);
    		title = (TextView) view.findViewById(R.id.txt_news_title);
    		description = (TextView) view.findViewById(R.id.txt_news_desc);
    		view.setTag(this);
    	}

		/**
		 * The second text line shows the input time formatted by DateUtil instead of the title.
		 */
		public void bind(NEWS item) {
			image.loadImage(context, item.thumb, R.mipmap.yy_img_news_default);
    		title.setText(item.title);
    		description.setText(DateUtil.formatTime(item.inputtime));
		}
    }
}
