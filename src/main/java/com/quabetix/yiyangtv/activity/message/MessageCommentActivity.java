/*
 * Shows the notices of category 4 in a pull-to-refresh list, opens the item a notice points to,
 * and clears all notices after the user confirms. At startup the activity sends the read call
 * (lookMessage) and does not yet request the list. Only when that call succeeds does
 * net4readNoticeMsgSuccess load the list. Refresh, network retry and a finished clear all call
 * loadNotices(false), and load-more calls loadNotices(true). Every list response arrives in
 * net4getNoticeMsgSuccess, which replaces messages and updates the pager and the adapter.
 */
package com.quabetix.yiyangtv.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.NoticeAdapter;
import com.quabetix.yiyangtv.activity.interaction.InteractionCommentActivity;
import com.quabetix.yiyangtv.activity.interaction.InteractionVideoActivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.activity.video.TvpalyerActivity;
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

public class MessageCommentActivity extends BaseActivity implements
        XListView.IXListViewListener, ConfirmPopup.ConfirmListener, INoticeClearDelegate, INoticeMsgDelegate {
    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private XListView listView;
    private MessageModel messageModel;
    private ConfirmPopup confirmDialog;
    /**
     * Replaced by each list response and null until the first one arrives; navigationRight treats
     * null the same as an empty list.
     */
    private ArrayList<NOTICE_MESSAGE> messages;
    private NoticeAdapter adapter;

    /**
     * data_type 1 opens the news detail with data_id passed as a string. data_type 2 opens the
     * player with the numeric data_id and is_live set to false. Any other value opens an
     * interaction screen that carries msg.data.
     */
    private void openMessageDetail(NOTICE_MESSAGE msg) {
        switch (msg.data_type) {
            case 1:
                Intent intent_news_detail = new Intent(this, NewsDetailActivity.class);
                intent_news_detail.putExtra("news_id", msg.data_id + "");
                startActivity(intent_news_detail);
                break;
            case 2:
                Intent intent_tv_detail = new Intent(this, TvpalyerActivity.class);
                intent_tv_detail.putExtra("id", msg.data_id);
                intent_tv_detail.putExtra("is_live", false);
                startActivity(intent_tv_detail);
                break;
            default:
                Intent intent;
                // This branch dereferences msg.data, so it relies on that field being set.
                // is_video_or_img equal to 2 picks the video screen; any other value picks the
                // comment screen.
                if (msg.data.is_video_or_img == 2) {
                    intent = new Intent(this, InteractionVideoActivity.class);
                } else {
                    intent = new Intent(this, InteractionCommentActivity.class);
                }
                intent.putExtra("release", msg.data);
                startActivity(intent);
                break;
        }
    }

    /**
     * Only onLoadMore passes true, which calls getMoreNoticeList; every other path calls
     * getNoticeList. Category 4 is the same value used for the read and clear calls.
     */
    private void loadNotices(boolean before) {
        if (before) {
            messageModel.getMoreNoticeList(4, this);
        } else {
            messageModel.getNoticeList(4, this);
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
        messageModel.lookMessage(4, -1, this);
    }

    private void initListeners() {
        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                loadNotices(false);
            }
        });
        listView.setXListViewListener(this, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Subtracts one so that list position 1 maps to the adapter's first message,
                // because position 0 is the row ahead of the data.
                NOTICE_MESSAGE msg = adapter.getMessage(position - 1);
                openMessageDetail(msg);
            }
        });
    }

    private void updateAdapter() {
        // The first call, or any call while the list has no adapter, wraps the current messages
        // list in a new adapter; later calls only notify the existing one.
        if ((adapter != null) && (listView.getAdapter() != null)) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new NoticeAdapter(this, messages);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void navigationLeft() {
        super.navigationLeft();
    }

    @Override
    public void navigationRight() {
        // The confirmation dialog is shown only from here, and only when at least one message is
        // loaded.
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
        messageModel.clearMessage(4, this);
    }

    @Override
    public void net4getNoticeMsgSuccess(ArrayList<NOTICE_MESSAGE> ms) {
        // Both indicators are stopped because refresh and load-more requests both end in this
        // callback.
        listView.stopRefresh();
        listView.stopLoadMore();
        messages = ms;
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
        dismissProgress();
        // Reuses the refresh path to fetch the emptied list again. onRefresh ignores its id
        // argument.
        onRefresh(0);
    }

    @Override
    public void net4readNoticeMsgSuccess() {
        loadNotices(false);
        EventBus.getDefault().post(new EventMessageFragment());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_comment);
        initNavigationBar();
        initListView();
        initData();
        initListeners();
    }
}
