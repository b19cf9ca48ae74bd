/*
 * Shows the notices of category 1 as a pull-to-refresh list with load-more. The list is reloaded
 * whenever an EventMessageList is posted on the default EventBus. This screen has no clear action
 * and no confirmation dialog, and the activity is its own navigation bar listener. Startup,
 * refresh and network retry call loadNotices(false), and load-more calls loadNotices(true). Every
 * response passes through net4getNoticeMsgSuccess, which replaces messages, sets pull-load from
 * hasNext, sets the pager state and updates the adapter.
 */
package com.quabetix.yiyangtv.activity.message;

import android.os.Bundle;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.SystemMessageAdapter;
import com.quabetix.yiyangtv.broadcastEvent.EventMessageList;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.MessageModel.INoticeMsgDelegate;
import com.quabetix.yiyangtv.model.MessageModel.MessageModel;
import com.quabetix.yiyangtv.protocol.NOTICE_MESSAGE;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class MessageSystemActivity extends BaseActivity implements
        XListView.IXListViewListener, NavigationBar.NavigationBarListener, INoticeMsgDelegate {
    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private XListView listView;
    private SystemMessageAdapter adapter;
    private MessageModel messageModel;
    private ArrayList<NOTICE_MESSAGE> messages;

    /**
     * Only onLoadMore passes true, which calls getMoreNoticeList; every other path calls
     * getNoticeList.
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
        // The first call, or any call while the list has no adapter, wraps messages in a new
        // SystemMessageAdapter; later calls only notify it.
        if ((adapter != null) && (listView.getAdapter() != null)) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new SystemMessageAdapter(this, messages);
            listView.setAdapter(adapter);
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
    public void net4getNoticeMsgSuccess(ArrayList<NOTICE_MESSAGE> ms) {
        messages = ms;
        // Refresh and load-more both end here, so both indicators are stopped.
        listView.stopRefresh();
        listView.stopLoadMore();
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

    /**
     * This class never sends the read call, so this empty body exists only to satisfy
     * INoticeMsgDelegate.
     */
    @Override
    public void net4readNoticeMsgSuccess() {
    }

    @Subscribe
    public void onEventMainThread(EventMessageList _data) {
        onRefresh(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_system);
        // Registers before the first load; onDestroy unregisters to match this call.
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
