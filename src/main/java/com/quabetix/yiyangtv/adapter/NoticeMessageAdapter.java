/*
 * Shows a fixed four-row message center for system, like, comment and withdrawal messages, in that
 * order. The caller pushes the latest notice and unread count for each category through setData.
 * getView builds each row by position: a title, a content line, the latest notice's time via
 * formatTime, and an unread dot set by NoticeHolder.setTipVisibility. Only the system row takes
 * its content from the notice itself. The other rows pick a fixed text by whether their unread
 * count is above zero.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.NOTICE_MESSAGE;

public class NoticeMessageAdapter extends BaseAdapter {

    private Context context;
    private NOTICE_MESSAGE systemNotice;
    private NOTICE_MESSAGE likeNotice;
    private NOTICE_MESSAGE commentNotice;
    private NOTICE_MESSAGE withdrawNotice;
    private NOTICE_MESSAGE shareNotice;
    /**
     * Unread counts: a value above 0 shows the row's dot and, on rows 1 to 3, switches to the
     * prompt text that asks the user to look.
     */
    private int systemUnread;
    private int reserveCount;
    private int likeUnread;
    private int commentUnread;
    private int withdrawUnread;

    public NoticeMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Icons are keyed by row position in the same order as getView; positions outside 0 to 3 leave
     * the icon unchanged.
     */
    private void setIcon(ImageView icon, int position) {
        switch (position) {
            case 0:
                icon.setImageResource(R.mipmap.yy_img_message_system);
                break;
            case 1:
                icon.setImageResource(R.mipmap.yy_img_message_good);
                break;
            case 2:
                icon.setImageResource(R.mipmap.yy_img_message_comment);
                break;
            case 3:
                icon.setImageResource(R.mipmap.yy_img_message_draw_money);
                break;
        }
    }

    /**
     * c_time is in seconds, so it is multiplied by 1000 before being formatted as "yyyy-MM-dd
     * HH:mm". When DateUtil.daysBetween reports exactly 1 between that date and today, the label
     * is 昨天 (yesterday). Any other result returns the part after the space, so a notice sent at
     * 08:30 shows "08:30".
     */
    private String formatTime(long time) {
        String sendDate = DateUtil.format(time * 1000, "yyyy-MM-dd HH:mm");
        int days = DateUtil.daysBetween(sendDate, DateUtil.getCurrentDate("yyyy-MM-dd"));
        if (days != 1) {
            String[] split = sendDate.split(" ");
            return split[1];
        }
        return "昨天";
    }

    /**
     * Only stores the values, so the caller must refresh the list afterwards for rows to show
     * them; arguments come in pairs of latest notice and unread count.
     */
    public void setData(NOTICE_MESSAGE systemNotice, int systemUnread,
                        NOTICE_MESSAGE shareNotice, int reserveCount,
                        NOTICE_MESSAGE likeNotice, int likeUnread,
                        NOTICE_MESSAGE commentNotice, int commentUnread,
                        NOTICE_MESSAGE withdrawNotice , int withdrawUnread) {
        this.systemNotice = systemNotice;
        this.likeNotice = likeNotice;
        this.commentNotice = commentNotice;
        this.withdrawNotice = withdrawNotice;
        this.shareNotice = shareNotice;
        this.systemUnread = systemUnread;
        this.reserveCount = reserveCount;
        this.likeUnread = likeUnread;
        this.commentUnread = commentUnread;
        this.withdrawUnread = withdrawUnread;
    }

    @Override
    public int getCount() {
        // The count stays at 4 even before setData; until then the notices are null and the unread
        // counts are 0.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, since rows are identified by index rather than by a data
        // object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yy_listitem_notice_message, null);
            holder = new NoticeHolder(convertView);
        }else{
            holder = (NoticeHolder) convertView.getTag();
        }
        setIcon(holder.icon, position);
        switch (position){
            case 0:
                holder.title.setText("系统消息");
                // The placeholder is set first and is overwritten by the notice title when a
                // notice exists.
                holder.content.setText("暂无最新系统消息");
                if(systemNotice != null){
                    holder.content.setText(systemNotice.titile);
                    holder.week.setText(formatTime(Long.valueOf(systemNotice.c_time)));
                }
                break;
            case 1:
                holder.title.setText("点赞消息");
                if(likeUnread > 0){
                    holder.content.setText("点击查看别人给你的点赞哦");
                }else{
                    holder.content.setText("暂无最新点赞消息");
                }
                if(likeNotice != null){
                    holder.week.setText(formatTime(Long.valueOf(likeNotice.c_time)));
                }
                break;
            case 2:
                holder.title.setText("评论消息");
                if(commentUnread > 0){
                    holder.content.setText("点击查看别人给你的评论哦");
                }else{
                    holder.content.setText("暂无最新评论");
                }
                if(commentNotice != null){
                    holder.week.setText(formatTime(Long.valueOf(commentNotice.c_time)));
                }
                break;
            case 3:
                holder.title.setText("提现消息");
                if(withdrawUnread > 0){
                    holder.content.setText("你的提现消息已到账，请注意查收哦");
                }else{
                    holder.content.setText("暂无最新提现消息");
                }
                if(withdrawNotice != null){
                    holder.week.setText(formatTime(Long.valueOf(withdrawNotice.c_time)));
                }
                // Only the last row hides its divider line.
                holder.line.setVisibility(View.GONE);
                break;
        }
        // The dot is updated for every row after the switch, using the counts stored by setData.
        holder.setTipVisibility(position, systemUnread, reserveCount, likeUnread, commentUnread, withdrawUnread);
        return convertView;
    }

    class NoticeHolder{
        private TextView title;
        private TextView content;
        private TextView week;
        private ImageView icon;
        private ImageView tipIcon;
        private View line;

        public NoticeHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.message_img_item_icon);
            tipIcon = (ImageView) convertView.findViewById(R.id.message_img_item_tip);
            title = (TextView) convertView.findViewById(R.id.message_txt_item_title);
            content = (TextView) convertView.findViewById(R.id.message_txt_item_content);
            week = (TextView) convertView.findViewById(R.id.message_txt_item_week);
            line = convertView.findViewById(R.id.view_line);

            convertView.setTag(this);
        }

        /**
         * Position picks the count that decides the dot: 0 system, 1 like, 2 comment, 3 withdraw.
         * Each branch sets both VISIBLE and GONE, so a recycled row does not keep another row's
         * dot.
         */
        public void setTipVisibility(int position, int systemUnread, int reserveCount, int likeUnread, int commentUnread, int withdrawUnread) {
            switch (position){
                case 0:
                    if(systemUnread > 0){
                        tipIcon.setVisibility(View.VISIBLE);
                    }else{
                        tipIcon.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if(likeUnread > 0){
                        tipIcon.setVisibility(View.VISIBLE);
                    }else{
                        tipIcon.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if(commentUnread > 0){
                        tipIcon.setVisibility(View.VISIBLE);
                    }else{
                        tipIcon.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if(withdrawUnread > 0){
                        tipIcon.setVisibility(View.VISIBLE);
                    }else{
                        tipIcon.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

}
