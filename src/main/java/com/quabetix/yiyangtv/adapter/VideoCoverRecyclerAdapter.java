/*
 * Feeds video covers into a RecyclerView and reports taps by position through
 * OnVideoClickListener. A click handler is attached once to each created item view, while bind
 * writes the current position into that view's tag on every bind. The handler therefore reads the
 * position of the video shown now. The video list is held by reference, so later changes by the
 * caller appear after a refresh.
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
import com.quabetix.yiyangtv.protocol.VIDEO;

import java.util.ArrayList;

/**
 * 功能：视频封面RecyclerView适配类
 */
public class VideoCoverRecyclerAdapter extends RecyclerView.Adapter<VideoCoverRecyclerAdapter.VideoCoverViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<VIDEO> videos = new ArrayList<>();
    private OnVideoClickListener listener;

    public interface OnVideoClickListener{
        void onVideoClick(int position);
    }

    public VideoCoverRecyclerAdapter(Context context, ArrayList<VIDEO> videos){
        this.context = context;
        this.videos = videos;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(OnVideoClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public VideoCoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VideoCoverViewHolder holder, int position) {
        bindVideo(holder, position);
    }

    public void bindVideo(VideoCoverViewHolder holder, int position){
        holder.bind(position);
    }

    /**
     * Creates the item view and its holder and attaches the click handler. The position is not
     * known at this point, so the handler reads it from the tag when a click happens.
     */
    public VideoCoverViewHolder createHolder(ViewGroup parent, int viewType){

        View itemView = inflater.inflate(R.layout.yy_griditem_videocover, null);

        VideoCoverViewHolder holder = new VideoCoverViewHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // The listener is called directly, so it has to be set before any item can be
                // tapped.
                listener.onVideoClick(position);
            }
        });

        return holder;
    }

    public class VideoCoverViewHolder extends RecyclerView.ViewHolder {
        WebImageView coverImageView;
        TextView titleView;
        TextView viewsView;

        public VideoCoverViewHolder(View itemView) {
            super(itemView);
            coverImageView = (WebImageView) itemView.findViewById(R.id.img_cover);
            titleView = (TextView) itemView.findViewById(R.id.txt_title);
            viewsView = (TextView) itemView.findViewById(R.id.txt_views);
        }

        /**
         * Fills the views from the video at this position and then tags the item view with that
         * position. When a view recycled from position 2 is bound to position 7, the tag becomes 7
         * and a tap reports 7.
         */
        public void bind(int position){
            VIDEO video = videos.get(position);

            coverImageView.loadImageOrDefault(context, video.thumb, R.mipmap.yy_img_news_default);
            titleView.setText(video.title);
            viewsView.setText(video.views);

            itemView.setTag(position);
        }
    }


}
