/*
 * Shows a summary list of message categories with their latest notice and count, and reports the
 * user's message count to a host through RefreshRedStatus. initView requests the notice summary
 * from MessageModel and the user info from UserModel. Pull-to-refresh and any EventMessageFragment
 * posted on the EventBus repeat both requests. The notice reply fills NoticeMessageAdapter, the
 * user reply passes the count to the host, and tapping rows 1 to 4 opens the matching message
 * screen.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.NoticeMessageAdapter;
import com.quabetix.yiyangtv.activity.message.MessageCommentActivity;
import com.quabetix.yiyangtv.activity.message.MessageDrawMoneyActivity;
import com.quabetix.yiyangtv.activity.message.MessageGoosActivity;
import com.quabetix.yiyangtv.activity.message.MessageSystemActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventMessageFragment;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.MessageModel.INoticeMsgAllDelegate;
import com.quabetix.yiyangtv.model.MessageModel.MessageModel;
import com.quabetix.yiyangtv.model.UserModel.IUserModelDelegate;
import com.quabetix.yiyangtv.model.UserModel.UserModel;
import com.quabetix.yiyangtv.protocol.NOTICE_MESSAGE;
import com.quabetix.yiyangtv.protocol.USER;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class MessageFragment extends BaseFragment implements XListView.XListViewListener,
        INoticeMsgAllDelegate, IUserModelDelegate {

    private NavigationBar navigationBar;

    private XListView msgList;

    private NoticeMessageAdapter adapter;
    private MessageModel messageModel;
    private UserModel userModel;

    /**
     * Receiver of the user's message count. setRefreshRedStatus must be called before a user-info
     * reply arrives, since net4userInfo calls it without a check.
     */
    private RefreshRedStatus refreshRedStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for EventBus events so onEventMainThread can trigger a refresh; the
        // registration is removed in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yy_fragment_message, null);
        // initView must run first, because it creates the list and adapter that setView and the
        // replies use.
        initView(view);
        setView();
        return view;
    }

    private void initView(View view) {
        navigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        msgList = (XListView) view.findViewById(R.id.lv_msg);
        msgList.setPullRefreshEnable(true);
        msgList.setPullLoadEnable(false);
        setAdapter();
        messageModel = new MessageModel();
        // Shows progress with the loading text while the first requests run.
        showProgress("加载中...");
        messageModel.getNoticeListAll(this);
        userModel = new UserModel();
        userModel.getSvrUserInfo(this);
    }

    private void setAdapter() {
        if (adapter == null || msgList.getAdapter() == null) {
            // The adapter starts empty; net4readNoticeMsgAllSuccess fills it through setData.
            adapter = new NoticeMessageAdapter(getActivity());
            msgList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setView() {
        msgList.setXListViewListener(this, 0);
        msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows 1 to 4 open the system, goods, comment and withdrawal message screens.
                // Position 0 and any other row do nothing.
                switch (position) {
                    case 1://系统消息
                        startActivity(new Intent(getActivity(), MessageSystemActivity.class));
                        break;
                    case 2://商品消息
                        startActivity(new Intent(getActivity(), MessageGoosActivity.class));
                        break;
                    case 3://评论消息
                        startActivity(new Intent(getActivity(), MessageCommentActivity.class));
                        break;
                    case 4://提现消息
                        startActivity(new Intent(getActivity(), MessageDrawMoneyActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Any EventMessageFragment event reloads both the notice summary and the user info, just as a
     * pull-to-refresh would.
     */
    @Subscribe
    public void onEventMainThread(EventMessageFragment eventBus) {
        onRefresh(0);
    }

    public void setRefreshRedStatus(RefreshRedStatus refreshRedStatus) {
        this.refreshRedStatus = refreshRedStatus;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(int start) {
        // Reloads both sources; the start argument is not used.
        messageModel.getNoticeListAll(this);
        userModel.getSvrUserInfo(this);
    }

    @Override
    public void onLoadMore(int limit) {

    }

    @Override
    public void net4readNoticeMsgAllSuccess(NOTICE_MESSAGE notice_system, int system_message_count, NOTICE_MESSAGE notice_share,
                                            int share_message_count, NOTICE_MESSAGE notice_comment, int comment_message_count,
                                            NOTICE_MESSAGE notice_like, int like_message_count, NOTICE_MESSAGE notice_goods,
                                            int goods_message_count) {
        // Stops the pull indicator before the data is applied.
        msgList.stopLoadMore();
        msgList.stopRefresh();
        // Hands all five notice/count pairs to the adapter. setAdapter then only notifies it,
        // because the adapter already exists.
        adapter.setData(notice_system, system_message_count, notice_share, share_message_count,
                notice_comment, comment_message_count, notice_like, like_message_count,
                notice_goods, goods_message_count);
        setAdapter();
    }

    @Override
    public void net4userInfo(USER user) {
        // Forwards the user's message count to the host after each user-info reply.
        refreshRedStatus.refreshMsg(user.getMessage_count());
    }

    @Override
    public void net4userApplySuccess(USER user) {
    }

    @Override
    public void net4userUpdateSuccess(USER user) {

    }

    /**
     * Callback the host implements to receive the user's message count.
     */
    public interface RefreshRedStatus {
        public void refreshMsg(int count);
    }
}
