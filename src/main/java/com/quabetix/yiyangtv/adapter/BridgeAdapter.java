/*
 * Backs an expandable list where each group is a BRIDGE_HEART post and its children are the
 * BRIDGE_HEART entries in that post's answer_list. Group rows show avatar, name, formatted time
 * and content. Child rows render each answer with a colored prefix chosen by who wrote it. Both
 * row kinds are recycled through holder objects stored in the view tag, and hasStableIds returns
 * false.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.protocol.BRIDGE_HEART;

import java.util.ArrayList;

public class BridgeAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<BRIDGE_HEART> heartList;

    public BridgeAdapter(Context context, ArrayList<BRIDGE_HEART> heartList) {
        this.context = context;
        this.heartList = heartList;
        this.inflater = LayoutInflater.from(context);
    }
    /**
     * Wraps the text in a blue "解答:" label plus a black font span and parses it with
     * Html.fromHtml; used for answers whose user_id is 0.
     */
    public Spanned formatAnswer(String text){
        StringBuffer sb = new StringBuffer();
        sb.append("<font color=#0c77f9>解答:\t</font>");
        sb.append("<font color=#000000>");
        sb.append(text);
        sb.append("</font>");
        return Html.fromHtml(sb.toString());
    }
    @Override
    public Object getChild(int i, int i1) {
        // Group i must have a non-null answer_list, and i1 indexes into that list.
        ArrayList<BRIDGE_HEART> list = heartList.get(i).answer_list;
        return list.get(i1);
    }

    @Override
    public long getChildId(int i, int i1) {
        // Combines the two indexes by addition, e.g. group 2, child 3 gives 5.
        return i + i1;
    }

    class AnswerHolder{
        TextView contentText;
        View topLine;
        View bottomLine;
    }
    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        AnswerHolder holder = null;
        if (view == null){
            holder = new AnswerHolder();
            view = inflater.inflate(R.layout.yy_listitem_bridge_child, null);
            holder.topLine = view.findViewById(R.id.top_view);
            holder.bottomLine = view.findViewById(R.id.bottom_view);
            holder.contentText = (TextView) view.findViewById(R.id.txt_content);
            view.setTag(holder);
        }else {
            holder = (AnswerHolder) view.getTag();
        }
        BRIDGE_HEART heart = heartList.get(i).answer_list.get(i1);
        // Only the first child shows the top line and only the last shows the bottom line, so a
        // one-answer group shows both; each branch sets visibility because a recycled view keeps
        // its old state.
        if (i1 == 0){
            holder.topLine.setVisibility(View.VISIBLE);
        }else {
            holder.topLine.setVisibility(View.GONE);
        }
        if (i1 == (heartList.get(i).answer_list.size()-1)){
            holder.bottomLine.setVisibility(View.VISIBLE);
        }else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        // Picks one of three prefixes: user_id 0 gets formatAnswer's label, an id equal to the
        // logged-in UID compared as text (42 against "42") gets "我:", and anyone else gets their
        // username; the colored cases use color_app_theme for the prefix and txt_app_color for the
        // body.
        if(heart.user_id==0){
            holder.contentText.setText(formatAnswer(heart.content));
        }else if(LoginUtils.getUID().equals(""+heart.user_id)){
            holder.contentText.setText(StringUtils.getColorText(context.getResources().getColor(R.color.color_app_theme), "我:\t", context.getResources().getColor(R.color.txt_app_color), "\t"+heart.content));
        }else {
            holder.contentText.setText(StringUtils.getColorText(context.getResources().getColor(R.color.color_app_theme), heart.username+":\t", context.getResources().getColor(R.color.txt_app_color), heart.content));
        }
        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        // An empty answer_list gives a group with no children.
        return heartList.get(i).answer_list.size();
    }

    @Override
    public Object getGroup(int i) {
        return heartList.get(i);
    }

    @Override
    public int getGroupCount() {
        return heartList.size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }
        class BridgeHeaderHolder{
            WebImageView avatar;
            TextView nameText;
            TextView timeText;
            TextView contentText;
        }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        BridgeHeaderHolder holder = null;
        if (view == null){
            holder = new BridgeHeaderHolder();
            view = inflater.inflate(R.layout.yy_expandlistitem_bridge, null);
            holder.avatar = (WebImageView) view.findViewById(R.id.img_avatar);
            holder.nameText = (TextView) view.findViewById(R.id.txt_name);
            holder.timeText = (TextView) view.findViewById(R.id.txt_time);
            holder.contentText = (TextView) view.findViewById(R.id.txt_content);
            view.setTag(holder);
        }else {
            holder = (BridgeHeaderHolder) view.getTag();
        }
        BRIDGE_HEART heart = heartList.get(i);
        // Loads userpic into the avatar, with yy_img_comment_avatar as the default image.
        holder.avatar.loadImageWithDefault(context, heart.userpic, R.mipmap.yy_img_comment_avatar);
        holder.nameText.setText(heart.username);
        // The raw time value is turned into display text by DateUtil.formatTime.
        holder.timeText.setText(DateUtil.formatTime(heart.time));
        holder.contentText.setText(heart.content);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child reports itself as selectable.
        return true;
    }
}
