/*
 * Drives a RecyclerView of tabs, each showing a text and one of two icons depending on its
 * selected flag. The adapter itself is the click listener of every item view. bindItem stores the
 * row position in the view's tag so that a click can be turned back into a position for
 * OnTabSelectListener. selectByTag changes the selected flags in the shared ItemBean list and
 * redraws all rows.
 */
package com.quabetix.yiyangtv.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.fragment.ItemBean;

import java.util.ArrayList;

/**
 * 功能：tab适配类
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> implements View.OnClickListener{

    private ArrayList<ItemBean> items = new ArrayList<>();

    private OnTabSelectListener listener;

    public interface OnTabSelectListener{
        void onItemSelect(View view, int postion);
    }

    /**
     * The list is kept by reference, so selection flags set here are visible to the caller.
     */
    public TabAdapter(ArrayList<ItemBean> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTabHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void setListener(OnTabSelectListener listener){
        this.listener = listener;
    }

    /**
     * The tag must be set on every bind, since recycled item views move to other positions and
     * onClick relies on it.
     */
    public void bindItem(TabViewHolder holder, int position){
        holder.bind(items.get(position));
        holder.itemView.setTag(position);
    }

    /**
     * Marks each item whose tag equals the given one as selected and clears every other, so if
     * none match no tab stays selected. Each item's tag must be non-null, since equals is called
     * on it.
     */
    public void selectByTag(String tag){
        for(int i = 0; i < items.size(); i++){
            if(items.get(i).tag.equals(tag)){
                items.get(i).isSelected = true;
            }else{
                items.get(i).isSelected = false;
            }
        }
        notifyDataSetChanged();
    }

    public TabViewHolder createTabHolder(ViewGroup parent, int viewType){
        // Every item view gets the same click listener: this adapter.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yy_tab_listitem, null);
        itemView.setOnClickListener(this);
        return new TabViewHolder(itemView);
    }

    public ItemBean getItem(int position){
        return items.get(position);
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView descView;

        public TabViewHolder(View itemView) {
            super(itemView);
            descView = (TextView) itemView.findViewById(R.id.tab_desc);
            iconView = (ImageView) itemView.findViewById(R.id.tab_img);
        }

        /**
         * Selected items use imgacid and the first text colour, and others use imgid and the
         * second. Both branches set both, so a recycled holder does not keep its previous look.
         */
        public void bind(ItemBean item){
            descView.setText(item.desc);
            if(item.isSelected){
                iconView.setImageResource(item.imgacid);
                descView.setTextColor(Color.parseColor("#0c77f8"));
            }else{
                iconView.setImageResource(item.imgid);
                descView.setTextColor(Color.parseColor("#bbc0c5"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored. The tag is the Integer set in bindItem and is
        // unboxed back to the position.
        if(listener!=null){
            int postion = (int)v.getTag();
            listener.onItemSelect(v, postion);
        }
    }
}
