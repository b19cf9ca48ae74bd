/*
 * Binds videos to grid cells with a cover image and a title. The view-count text and its icon are
 * shown or hidden together according to the showViews flag. Cells are reused through a holder kept
 * in each view's tag.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.VIDEO;

import java.util.ArrayList;

/**
 * 功能：视频网格适配类
 */
public class VideoGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<VIDEO> videos = new ArrayList<>();
    /**
     * True by default and read in getView for each cell.
     */
    private boolean showViews = true;

    public VideoGridAdapter(Context context, ArrayList<VIDEO> videos) {
        this.context = context;
        this.videos = videos;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Also backs getItem; like ArrayList.get it throws for an index outside the list.
     */
    public VIDEO getVideo(int index) {
        return videos.get(index);
    }

    /**
     * Only stores the flag: cells already drawn change only when the grid binds them again, for
     * example after notifyDataSetChanged.
     */
    public void setShowViews(boolean showViews) {
        this.showViews = showViews;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoGridViewHolder holder;
        if (convertView == null) {
            holder = new VideoGridViewHolder();

            convertView = inflater.inflate(R.layout.yy_griditem_videocover, null);
            holder.coverImageView = (WebImageView) convertView.findViewById(R.id.img_cover);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            holder.viewsView = (TextView) convertView.findViewById(R.id.txt_views);
            holder.viewsIconView = (ImageView) convertView.findViewById(R.id.img_views);

            convertView.setTag(holder);
        } else {
            holder = (VideoGridViewHolder) convertView.getTag();
        }

        VIDEO video = videos.get(position);

        holder.coverImageView.loadImageOrDefault(context, video.thumb, R.mipmap.yy_img_news_default);
        holder.titleView.setText(video.title);

        // The text and its icon always switch as a pair, and both branches set them because cells
        // are recycled.
        if (showViews) {
            holder.viewsView.setVisibility(View.VISIBLE);
            holder.viewsIconView.setVisibility(View.VISIBLE);
        } else {
            holder.viewsView.setVisibility(View.GONE);
            holder.viewsIconView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class VideoGridViewHolder {
        WebImageView coverImageView;
        TextView titleView;
        TextView viewsView;
        ImageView viewsIconView;
    }
}
