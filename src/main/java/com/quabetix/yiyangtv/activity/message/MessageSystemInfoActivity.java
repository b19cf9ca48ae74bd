/*
 * Shows one system notice: onCreate copies the id, title, time and content extras from the
 * launching intent into fields, passes the id to the message model's lookMessage call, then binds
 * the three texts to the layout. When the model calls back net4readNoticeMsgSuccess, the activity
 * posts an EventMessageList and an EventMessageFragment on the default EventBus so their
 * subscribers can refresh. The list callback net4getNoticeMsgSuccess does nothing here.
 */
package com.quabetix.yiyangtv.activity.message;

import android.os.Bundle;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.broadcastEvent.EventMessageFragment;
import com.quabetix.yiyangtv.broadcastEvent.EventMessageList;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.MessageModel.INoticeMsgDelegate;
import com.quabetix.yiyangtv.model.MessageModel.MessageModel;
import com.quabetix.yiyangtv.protocol.NOTICE_MESSAGE;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MessageSystemInfoActivity extends BaseActivity implements INoticeMsgDelegate {
    private NavigationBar navigationBar;

    /**
     * -1 stands for "no id in the intent"; loadMessage then sends no request.
     */
    private int messageId = -1;
    private String title;
    private String time;
    private String content;

    private void readExtras() {
        // The activity must be started with extras, since the bundle is read without a null check.
        Bundle bundle = this.getIntent().getExtras();
        messageId = bundle.getInt("m_id", -1);
        title = bundle.getString("title");
        time = bundle.getString("time");
        content = bundle.getString("content");
    }

    private void initNavigationBar() {
        this.navigationBar = (NavigationBar) this.findViewById(R.id.navigationBar);
        this.navigationBar.setNavigationBarListener(this);
    }

    private void loadMessage() {
        MessageModel model = new MessageModel();
        if (messageId != -1) {
            // The request can run before findViews, because its success callback only posts events
            // and never touches the views.
            model.lookMessage(1, messageId, this);
        }
    }

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    private void findViews() {
        this.titleView = (TextView) this.findViewById(R.id.txt_title);
        this.timeView = (TextView) this.findViewById(R.id.txt_time);
        this.contentView = (TextView) this.findViewById(R.id.txt_content);
    }

    private void fillViews() {
        // A missing extra leaves that view with its layout text.
        if (this.title != null)
            this.titleView.setText(this.title);
        if (this.time != null)
            this.timeView.setText(this.time);
        if (this.content != null)
            this.contentView.setText(this.content);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_message_system_info);
        readExtras();
        initNavigationBar();
        loadMessage();
        findViews();
        fillViews();
    }

    @Override
    public void net4getNoticeMsgSuccess(ArrayList<NOTICE_MESSAGE> messages) {

    }

    @Override
    public void net4readNoticeMsgSuccess() {
        // Each of the two events is posted separately.
        EventBus.getDefault().post(new EventMessageList());
        EventBus.getDefault().post(new EventMessageFragment());
    }
}
