/*
 * Shows a pull-to-refresh list of messages from the message model, pages through them, and opens a
 * message's detail screen when its row is tapped. Loads start in onCreate and in the list
 * listener. Results come back through net4getMessageListSuccess, which ends the pull animations,
 * sets the loading pager and builds or refreshes the adapter. The adapter and the item click both
 * read messageModel.message_list, so that list is the one data source for display and navigation.
 */
package com.quabetix.yiyangtv.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belraria.framework.core.model.ModelFactory;
import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.MessageAdapter;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.MessageModel.IMessageModelDelegate;
import com.quabetix.yiyangtv.model.MessageModel.MessageModel;
import com.quabetix.yiyangtv.protocol.Message;

import java.util.ArrayList;

public class AppMessageActivity extends BaseActivity implements NavigationBar.NavigationBarListener,IMessageModelDelegate {
    private NavigationBar navigationBar;
    private LoadingPager loadingPager;

    private XListView listView;

    private MessageModel messageModel;
    private MessageAdapter messageAdapter;

    /**
     * true asks the model for the next page; false is used for the first load and for
     * pull-to-refresh. Both paths answer through net4getMessageListSuccess.
     */
    private void loadMessages(boolean more){
        if(more){
            messageModel.getMoreMessageList(this);
        }
        else{
            messageModel.getMessageList(this);
        }
    }


    private void initModel(){
        messageModel = ModelFactory.getInstance(MessageModel.class);

        // Runs last in onCreate because the response callback uses listView and loadingPager,
        // which must already have been found.
        loadMessages(false);
    }


    private void initNavigationBar(){
        navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

        loadingPager = (LoadingPager)findViewById(R.id.loadingPager);
        // The pager starts in state 5, the same state the success callback sets when messages
        // arrive.
        loadingPager.setState(5);
    }

    private void initListView(){
        listView = (XListView)findViewById(R.id.lv_content);
        // Load-more stays off until a response reports hasNext, so no paging is possible before
        // the first load finishes.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore(int id) {
                loadMessages(true);
            }

            @Override
            public void onRefresh(int id) {
                loadMessages(false);
            }
        }, 0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AppMessageActivity.this, MessageDetailActivity.class);
                // position 0 is the list header
                intent.putExtra("message", messageModel.message_list.get(position - 1));
                startActivity(intent);
            }
        });
    }

    private void updateAdapter(){
        // The adapter is built once over messageModel.message_list. Later responses only notify
        // it, so new rows appear only if the model updates that same list object and does not
        // replace it.
        if(messageAdapter != null && listView.getAdapter() != null){
            messageAdapter.notifyDataSetChanged();
        }
        else{
            messageAdapter = new MessageAdapter(this, messageModel.message_list);
            listView.setAdapter(messageAdapter);
        }
    }

    @Override
    public void net4getMessageListSuccess(ArrayList<Message> messages) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Only the returned batch is checked, not the whole list. A null or empty batch sets state
        // 4, and any non-empty batch sets state 5.
        if(messages != null && messages.size() > 0){
            loadingPager.setState(5);
        }else{
            loadingPager.setState(4);
        }
        // hasNext is read after the model has handled the response, and it decides whether
        // pull-to-load is offered for the next page.
        if(messageModel.hasNext){
            listView.setPullLoadEnable(true);
        }
        else{
            listView.setPullLoadEnable(false);
        }
        updateAdapter();
    }

    /**
     * This screen never calls readMessage, so this callback has nothing to do here.
     */
    @Override
    public void net4readMessageSuccess() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_app_message);
        initNavigationBar();
        initListView();
        initModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows when returning from another screen, for example read flags that
        // MessageDetailActivity writes into the model's message_list. The null check covers a
        // resume before the first response has built the adapter.
        if(messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }
}
