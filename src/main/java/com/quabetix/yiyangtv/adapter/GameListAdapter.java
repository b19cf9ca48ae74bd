/*
 * Shows a list of GAME entries. Each row has a rounded thumbnail from image_url, the game name,
 * and a divider between rows. Rows are inflated once and recycled through a GameHolder tag.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.RoundImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.GAME;

import java.util.ArrayList;

public class GameListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<GAME> games;

    public GameListAdapter(Context context, ArrayList<GAME> games) {
        this.context = context;
        this.games = games;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameHolder holder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.yy_listitem_game,null);
            holder=new GameHolder();
            holder.image=(RoundImageView)convertView.findViewById(R.id.img_thumb);
            // Set once when the row is inflated, so every reused row keeps FIT_XY and its
            // thumbnail fills the view bounds whatever its aspect ratio.
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.name=(TextView)convertView.findViewById(R.id.txt_name);
            holder.line=convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        }else{
            holder=(GameHolder)convertView.getTag();
        }
        // Only the last row hides its divider. Every other row sets it visible again, because a
        // recycled view may come from a row that used to be last. With 4 games, position 3 hides
        // the line and positions 0 to 2 show it.
        if(position==games.size()-1){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        GAME game=games.get(position);
        holder.image.loadImage(context, game.image_url, R.mipmap.yy_img_news_default);
        holder.name.setText(game.game_name);
        return convertView;
    }

    class GameHolder{
        RoundImageView image;
        TextView name;
        View line;
    }
}
