/*
 * Shows the notices of category 3 in a pull-to-refresh list, opens the item a notice points to,
 * and clears all notices after the user confirms. At startup the activity sends only the read call
 * (lookMessage). The list is requested from net4readNoticeMsgSuccess once that call succeeds.
 * Refresh, network retry and a completed clear reload through loadNotices(false), and load-more
 * goes through loadNotices(true). Each list response replaces messages, sets the pager state and
 * pull-load availability, then refreshes or creates the adapter.
 */
package com.quabetix.yiyangtv.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.GoodMessageAdapter;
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

public class MessageGoosActivity extends BaseActivity implements
        XListView.IXListViewListener, ConfirmPopup.ConfirmListener, INoticeClearDelegate, INoticeMsgDelegate {
    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private XListView listView;
    private MessageModel messageModel;
    private ConfirmPopup confirmDialog;
    private GoodMessageAdapter adapter;
    private ArrayList<NOTICE_MESSAGE> messages;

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
                // The default branch needs msg.data to be set. is_video_or_img equal to 2 selects
                // the video screen; any other value selects the comment screen.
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
     * Only onLoadMore passes true. Category 3 matches the value given to lookMessage and
     * clearMessage.
     */
    private void loadNotices(boolean before) {
        if (before) {
            messageModel.getMoreNoticeList(3, this);
        } else {
            messageModel.getNoticeList(3, this);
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
        // Load-more stays disabled until a response reports messageModel.hasNext.
        listView.setPullLoadEnable(false);
        loadingPager.showState(2);
    }

    private void initData() {
        messageModel = new MessageModel();
        // Does not fetch the list here; the list is requested from net4readNoticeMsgSuccess once
        // this read call succeeds.
        messageModel.lookMessage(3, -1, this);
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
                // Position 0 is the row ahead of the data, so position 1 maps to message index 0.
                NOTICE_MESSAGE msg = adapter.getMessage(position - 1);
                openMessageDetail(msg);
            }
        });
    }

    private void updateAdapter() {
        // The first call, or any call while the list has no adapter, builds a GoodMessageAdapter
        // over the current messages list; later calls only notify it.
        if ((adapter != null) && (listView.getAdapter() != null)) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new GoodMessageAdapter(this, messages);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void navigationLeft() {
        super.navigationLeft();
    }

    @Override
    public void navigationRight() {
        // The confirmation dialog is shown only from here, and only when messages is non-null and
        // non-empty.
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
        messageModel.clearMessage(3, this);
    }

    @Override
    public void net4getNoticeMsgSuccess(ArrayList<NOTICE_MESSAGE> ms) {
        // This callback ends both refresh and load-more requests, so both indicators are stopped.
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
        // onRefresh ignores its argument and reloads the emptied list.
        onRefresh(0);
    }

    @Override
    public void net4readNoticeMsgSuccess() {
        loadNotices(false);
        // Posted after the reload request is sent, without waiting for the list response.
        EventBus.getDefault().post(new EventMessageFragment());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_goos);
        initNavigationBar();
        initListView();
        initData();
        initListeners();
    }
}
