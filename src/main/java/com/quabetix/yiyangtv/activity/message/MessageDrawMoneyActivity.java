/*
 * Lists the notices of category 5 with pull-to-refresh and load-more, and clears them all after
 * the user confirms. Startup requests the list directly. Every successful list response then sends
 * the read call, including load-more responses and the reload after a clear. When the read call
 * succeeds, the progress dialog is dismissed and an EventMessageFragment is posted. As a result, a
 * clear does not end until the clear, the reload and the read have each succeeded in turn.
 */
package com.quabetix.yiyangtv.activity.message;

import android.os.Bundle;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.DrawMoneyAdapter;
import com.quabetix.yiyangtv.broadcastEvent.EventMessageFragment;
import com.quabetix.yiyangtv.popup.ConfirmPopup;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.MessageModel.INoticeClearDelegate;
import com.quabetix.yiyangtv.model.MessageModel.INoticeMsgDelegate;
import com.quabetix.yiyangtv.model.MessageModel.MessageModel;
import com.quabetix.yiyangtv.protocol.NOTICE_MESSAGE;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MessageDrawMoneyActivity extends BaseActivity implements
        XListView.IXListViewListener, ConfirmPopup.ConfirmListener,INoticeClearDelegate, INoticeMsgDelegate {
    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private XListView listView;
    private MessageModel messageModel;
    private ConfirmPopup confirmDialog;
    private ArrayList<NOTICE_MESSAGE> messages;
    private DrawMoneyAdapter adapter;

    /**
     * Only onLoadMore passes true. Category 5 matches the value passed to clearMessage and
     * lookMessage.
     */
    private void loadNotices(boolean before) {
        if (before) {
            messageModel.getMoreNoticeList(5, this);
        } else {
            messageModel.getNoticeList(5, this);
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
            adapter = new DrawMoneyAdapter(this, messages);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void navigationLeft() {
        super.navigationLeft();
    }

    @Override
    public void navigationRight() {
        // The clear confirmation appears only when at least one message is loaded; with null or no
        // messages the user sees a toast instead.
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
        // The progress dialog stays up until net4readNoticeMsgSuccess, which runs only after the
        // reload and the read call both succeed.
        messageModel.clearMessage(5, this);
    }

    @Override
    public void net4getNoticeMsgSuccess(ArrayList<NOTICE_MESSAGE> ms) {
        messages = ms;
        listView.stopRefresh();
        listView.stopLoadMore();
        // The read call goes out after every list success, not only after a clear, so
        // net4readNoticeMsgSuccess also runs after ordinary loads.
        messageModel.lookMessage(5, -1, this);
        if (messageModel.hasNext) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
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
        // After clearing, the list is reloaded; its success sends the read call.
        loadNotices(false);
    }

    @Override
    public void net4readNoticeMsgSuccess() {
        // Reached after each list load as well as after a clear, so the event is posted on every
        // successful load.
        dismissProgress();
        EventBus.getDefault().post(new EventMessageFragment());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_draw_money);
        initNavigationBar();
        initListView();
        initData();
        initListeners();
    }
}
