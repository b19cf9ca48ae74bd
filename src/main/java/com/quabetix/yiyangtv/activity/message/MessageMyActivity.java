/*
 * Lists the notices of category 1 with pull-to-refresh, load-more and a confirmed clear. The list
 * is also refreshed whenever an EventMessageList is posted on the default EventBus. Startup loads
 * the list directly and sends no read call. The read call (lookMessage) is made only after a clear
 * succeeds. When that call succeeds, the progress dialog is dismissed, the list is reloaded and
 * EventMessageFragment is posted. The activity registers with the bus in onCreate and unregisters
 * in onDestroy.
 */
package com.quabetix.yiyangtv.activity.message;

import android.os.Bundle;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.SystemMessageAdapter;
import com.quabetix.yiyangtv.broadcastEvent.EventMessageFragment;
import com.quabetix.yiyangtv.broadcastEvent.EventMessageList;
import com.quabetix.yiyangtv.popup.ConfirmPopup;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.MessageModel.INoticeClearDelegate;
import com.quabetix.yiyangtv.model.MessageModel.INoticeMsgDelegate;
import com.quabetix.yiyangtv.model.MessageModel.MessageModel;
import com.quabetix.yiyangtv.protocol.NOTICE_MESSAGE;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class MessageMyActivity extends BaseActivity implements
        XListView.IXListViewListener, ConfirmPopup.ConfirmListener, INoticeClearDelegate, INoticeMsgDelegate {
    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private XListView listView;
    private SystemMessageAdapter adapter;
    private MessageModel messageModel;
    private ConfirmPopup confirmDialog;
    private ArrayList<NOTICE_MESSAGE> messages;

    /**
     * Only onLoadMore passes true. Category 1 is also the value used for the clear and read calls.
     */
    private void loadNotices(boolean before) {
        if (before) {
            messageModel.getMoreNoticeList(1, this);
        } else {
            messageModel.getNoticeList(1, this);
        }
    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        confirmDialog = new ConfirmPopup(this);
        confirmDialog.setTitle("确定清空所有消息？");
        confirmDialog.setListener(this);
    }

    private void initListView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        // The pager keeps state 2 until the first list response sets it to 5 or 4.
        loadingPager.showState(2);
    }

    private void initData() {
        messageModel = new MessageModel();
        loadNotices(false);
    }

    private void initListeners() {
        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                loadNotices(false);
            }
        });
       listView.setXListViewListener(this, 0);
    }

    private void updateAdapter() {
        if ((adapter != null) && (listView.getAdapter() != null)) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new SystemMessageAdapter(this, messages);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void navigationLeft() {
        super.navigationLeft();
    }

    @Override
    public void navigationRight() {
        // The confirmation dialog is shown only when at least one message is loaded; otherwise a
        // toast is shown.
        if (messages != null && messages.size() > 0) {
            confirmDialog.show();
        } else {
            showToast("您当前无消息");
        }
    }

    @Override
    public void onRefresh(int id) {
        loadNotices(false);
    }

    @Override
    public void onLoadMore(int id) {
        loadNotices(true);
    }

    @Override
    public void choose4Sure() {
        showProgress("删除中...");
        // The progress dialog stays up until net4readNoticeMsgSuccess, so both the clear and the
        // following read call must succeed before it is dismissed.
        messageModel.clearMessage(1, this);
    }

    @Override
    public void net4getNoticeMsgSuccess(ArrayList<NOTICE_MESSAGE> ms) {
        messages = ms;
        listView.stopRefresh();
        listView.stopLoadMore();
        // Pull-to-load is available exactly when the model reports another page after this
        // response.
        listView.setPullLoadEnable(messageModel.hasNext);
        // A null or empty response sets state 4; a non-empty one sets state 5.
        if (ms != null && ms.size() > 0) {
            loadingPager.showState(5);
        } else {
            loadingPager.showState(4);
        }
        updateAdapter();
    }

    @Override
    public void net4clearNoticeMsgSuccess() {
        // This is the only place this activity sends the read call, so net4readNoticeMsgSuccess
        // runs only after a clear.
        messageModel.lookMessage(1, -1, this);
    }

    @Override
    public void net4readNoticeMsgSuccess() {
        dismissProgress();
        // The list is reloaded only after the read call succeeds, not directly after the clear.
        onRefresh(0);
        EventBus.getDefault().post(new EventMessageFragment());
    }

    @Subscribe
    public void onEventMainThread(EventMessageList _data) {
        onRefresh(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_my);
        // Registers before the first load so an EventMessageList posted from then on is received.
        // onDestroy unregisters to match this call.
        EventBus.getDefault().register(this);
        initNavigationBar();
        initListView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
