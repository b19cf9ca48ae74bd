/*
 * Renders NEWS items in a style chosen by the adapter-wide mode. Every row comes from one
 * yy_listitem_famous_item layout that holds both a famous section and a literature section. Mode 2
 * shows image, title and description. Mode 3 shows image and title, an address line with the
 * contact, and blank content. Mode 5 switches to the literature section with thumbnail and title.
 * Any other mode leaves the row as inflated or as last recycled.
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
import com.quabetix.yiyangtv.protocol.NEWS;

import java.util.ArrayList;

public class NewsListAdapter2 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<NEWS> newsList;
    /**
     * Only the values 2, 3 and 5 change a row in getView.
     */
    private int mode;
    public NewsListAdapter2(Context context , int mode, ArrayList<NEWS> newsList){
        this.context = context;
        this.newsList = newsList;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Does not call notifyDataSetChanged, so rows keep their old style until they are drawn again.
     */
    public void setMode(int mode){
        this.mode = mode;
    }
    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int i) {
        return newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Holds views of both sections so one recycled row can serve any mode.
     */
    class FamousHolder{
        WebImageView image;
        TextView titleText ;
        TextView contentText;
        TextView addressText;
        View famousLayout;
        View literatureLayout;

        WebImageView thumbImage;
        TextView nameText;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FamousHolder holder = null;
        if (view==null){
            view = inflater.inflate(R.layout.yy_listitem_famous_item, null);
            holder = new FamousHolder();
            holder.image = (WebImageView) view.findViewById(R.id.img_famous);
            holder.titleText = (TextView) view.findViewById(R.id.txt_title);
            holder.contentText = (TextView) view.findViewById(R.id.txt_content);
            holder.addressText= (TextView) view.findViewById(R.id.txt_address);
            holder.famousLayout = view.findViewById(R.id.rl_famous);
            holder.literatureLayout = view.findViewById(R.id.rl_literature);

            holder.thumbImage = (WebImageView) view.findViewById(R.id.img_thumb);
            holder.nameText = (TextView) view.findViewById(R.id.txt_name);
            view.setTag(holder);
        }else {
            holder = (FamousHolder) view.getTag();
        }
        NEWS news= newsList.get(i);
        // Each case sets both sections' visibility, since a recycled row may have been drawn in
        // another mode.
        switch (mode){
            case 2:
                holder.famousLayout.setVisibility(View.VISIBLE);
                holder.literatureLayout.setVisibility(View.GONE);
                // The address line is hidden here because a recycled mode 3 row would still show
                // its contact.
                holder.addressText.setVisibility(View.GONE);
                holder.image.loadImageWithDefault(context,news.thumb,R.mipmap.yy_img_news_default);
                holder.titleText.setText(news.title);
                holder.contentText.setText(news.description);
                break;
            case 3:
                holder.famousLayout.setVisibility(View.VISIBLE);
                holder.literatureLayout.setVisibility(View.GONE);
                holder.addressText.setVisibility(View.VISIBLE);
                holder.addressText.setText("联系人："+news.business_contacts);
                holder.image.loadImageWithDefault(context,news.thumb,R.mipmap.yy_img_news_default);
                holder.titleText.setText(news.title);
                // Content is cleared because a recycled mode 2 row would still show its
                // description.
                holder.contentText.setText("");
                break;

            case 5:
                holder.famousLayout.setVisibility(View.GONE);
                holder.literatureLayout.setVisibility(View.VISIBLE);
                holder.nameText.setText(""+news.title);
                holder.thumbImage.loadImage(context,news.thumb);

                break;

            default:
                break;
        }
        return view;
    }
}
