/*
 * Displays one message passed in the intent and, if it is unread, asks the message model to mark
 * it read. onCreate must read the "message" extra before fillData and initModel, because both use
 * it without a null check. When the model confirms, entries with the same m_id in the model's
 * message_list get is_read set to 1, and the list screen's onResume refresh then shows this.
 */
package com.quabetix.yiyangtv.activity.profile;

import android.os.Bundle;
import android.widget.TextView;

import com.belraria.framework.core.model.ModelFactory;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.MessageModel.IMessageModelDelegate;
import com.quabetix.yiyangtv.model.MessageModel.MessageModel;
import com.quabetix.yiyangtv.protocol.Message;

import java.util.ArrayList;

public class MessageDetailActivity extends BaseActivity implements NavigationBar.NavigationBarListener, IMessageModelDelegate {
    private NavigationBar navigationBar;
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;

    private MessageModel messageModel;
    private Message message;

    private void initModel(){
        messageModel = ModelFactory.getInstance(MessageModel.class);
        // Only is_read 0 sends a request. Any other value, such as 1, skips the call, so reopening
        // a read message costs no request.
        if(message.is_read == 0) {
            messageModel.readMessage(message.m_id, this);
        }
    }

    private void initViews(){
        titleView = (TextView)findViewById(R.id.txt_title);
        contentView = (TextView)findViewById(R.id.txt_content);
        timeView = (TextView)findViewById(R.id.txt_time);

    }

    private void initNavigationBar(){
        navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    private void fillData(){
        titleView.setText(message.titile);
        contentView.setText(message.content);
        timeView.setText(DateUtil.formatTime(message.c_time));
    }

    @Override
    public void net4getMessageListSuccess(ArrayList<Message> messages) {

    }

    @Override
    public void net4readMessageSuccess() {
        // Matches by m_id, not by object, so the update works even when the intent's message is a
        // separate object from the list entry. Every entry with that id is flagged, not only the
        // first.
        for(int i=0; i<messageModel.message_list.size(); i++){
            if(messageModel.message_list.get(i).m_id == message.m_id){
                messageModel.message_list.get(i).is_read = 1;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_message_detail);
        // The caller must put a Message under "message", as AppMessageActivity does, or every
        // later step fails on a null message.
        message = (Message)getIntent().getSerializableExtra("message");

        initNavigationBar();
        initViews();
        fillData();
        initModel();
    }
}
