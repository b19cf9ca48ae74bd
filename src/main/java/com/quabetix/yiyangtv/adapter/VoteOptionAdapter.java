/*
 * Lists VOTE_OPTION choices in one of two modes fixed when the adapter is built. In result mode
 * each row shows its vote count and options with is_select get a highlighted background and a
 * disabled voted icon. In voting mode counts are hidden, the row's selected state follows
 * is_select, and tapping a row reports its position to the OnOptionSelectListener. The adapter
 * never changes is_select itself; clicks only reach the listener.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.VOTE_OPTION;

import java.util.ArrayList;

public class VoteOptionAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<VOTE_OPTION> options;
    /**
     * Set this before any row is tapped in voting mode, since the click handler calls it without a
     * null check.
     */
    private OnOptionSelectListener listener;
    private boolean showResult = false;    //是否显示结果（已经投过票）;

    public VoteOptionAdapter(Context context, ArrayList<VOTE_OPTION> options, boolean showResult) {
        this.context = context;
        this.options = options;
        this.showResult = showResult;
        this.inflater = LayoutInflater.from(context);
    }

    public void setListener(OnOptionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the list position of the tapped option.
     */
    public interface OnOptionSelectListener {
        public void onOptionClick(int position);
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int i) {
        return options.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class VoteOptionHolder {
        View rootView;
        View divider;
        TextView contentText;
        ImageView selectIcon;
        TextView voteNumText;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        VoteOptionHolder holder = null;
        if (view == null) {
            holder = new VoteOptionHolder();
            view = inflater.inflate(R.layout.yy_listitem_vote_option, null);
            holder.rootView = view.findViewById(R.id.rl_select);
            holder.divider = view.findViewById(R.id.line);
            holder.contentText = (TextView) view.findViewById(R.id.txt_content);
            holder.selectIcon = (ImageView) view.findViewById(R.id.img_select);
            holder.voteNumText = (TextView) view.findViewById(R.id.txt_vote_num);
            view.setTag(holder);
        } else {
            holder = (VoteOptionHolder) view.getTag();
        }
        // The last option hides its divider; the else branch restores it on recycled rows.
        if (position == (options.size() - 1)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        VOTE_OPTION option = options.get(position);
        // showResult is only set in the constructor, so every row of one adapter takes the same
        // branch.
        if (showResult) {
            holder.voteNumText.setVisibility(View.VISIBLE);
            holder.selectIcon.setImageResource(R.mipmap.yy_img_is_vote);
            holder.selectIcon.setEnabled(false);
            // The chosen option gets the vote_select background and the others vote_no_select;
            // INVISIBLE hides the icon but keeps its space, so rows stay aligned.
            if (option.is_select) {
                holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.vote_select));
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.vote_no_select));
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }
            holder.contentText.setText(option.option);
            // A stat of 12 shows "12票".
            holder.voteNumText.setText(option.stat + "票");
        } else {
            holder.voteNumText.setVisibility(View.GONE);
            holder.contentText.setText(option.option);
            if (option.is_select) {
                // The selected state lets the row's background change for the chosen option.
                holder.rootView.setSelected(true);
            } else {
                holder.rootView.setSelected(false);
            }
            // position is final and captured, so each listener reports its own row; rebinding
            // replaces the listener on a recycled row.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onOptionClick(position);
                }
            });
        }
        return view;
    }
}
