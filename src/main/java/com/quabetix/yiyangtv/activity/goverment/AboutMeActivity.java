/*
 * Shows a paged, pull-to-refresh expandable list of bridge items for the category passed in the
 * "tab_cate" extra, and lets the user post replies through a comment popup. onCreate looks up the
 * views, then creates the popup, then the model. initModel issues the first load. Every load,
 * whether first, from a retry on the loading pager or from a pull gesture, ends in
 * net4getBridgeListSuccess, which updates the pager and pull mode and rebinds the list. The
 * adapter is created on the first result and reused afterwards, with all groups kept expanded, and
 * replies go back to the model through replyComment.
 */
package com.quabetix.yiyangtv.activity.goverment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.pulltorefresh.PullToRefreshBase;
import com.quabetix.pulltorefresh.PullToRefreshExpandableListView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.adapter.BridgeAdapter;
import com.quabetix.yiyangtv.popup.CommentWritePopup;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.BridgeModel.BridgeModel;
import com.quabetix.yiyangtv.model.BridgeModel.IBridgeModelDelegate;
import com.quabetix.yiyangtv.protocol.BRIDGE_HEART;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

public class AboutMeActivity extends BaseActivity
        implements View.OnClickListener, CommentWritePopup.ReplyListener,
        NavigationBar.NavigationBarListener, IBridgeModelDelegate {

    private NavigationBar navigationBar;

    private BridgeModel bridgeModel;
    private BridgeAdapter bridgeListAdapter;

    private PullToRefreshExpandableListView bridgeListView;

    private CommentWritePopup replyPopup;

    private TAB_CATE tabCate;

    private int replyToId;
    private boolean replyToRoot;

    private int clickedGroupPosition;

    private LoadingPager loadingPager;

    /**
     * Both branches send the same category id from tabCate. getMore picks the model's next-page
     * call; otherwise the list is reloaded from the start.
     */
    private void loadBridges(boolean getMore) {
        if (getMore) {
            bridgeModel.getMoreBridgeList(1, tabCate.app_news_class_id, this);
        } else {
            bridgeModel.getBridgeList(1, tabCate.app_news_class_id, this);
        }
    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    private void initReplyPopup() {
        replyPopup = new CommentWritePopup(this);
        replyPopup.setListener(this);
    }

    /**
     * Needs loadingPager, which initListView looks up, and tabCate, which onCreate reads, so it
     * has to run after both.
     */
    private void initModel() {
        bridgeModel = new BridgeModel();
        loadBridges(false);
        loadingPager.setState(2);
        // A retry from the loading pager repeats a fresh load, not a next-page load.
        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {

            @Override
            public void onRetry() {
                loadBridges(false);
            }
        });
    }

    private void initListView() {
        bridgeListView = (PullToRefreshExpandableListView) findViewById(R.id.lv_bridge);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        bridgeListView.setPullToRefreshOverScrollEnabled(true);
        // Pull down reloads from the start. Pull up fetches the next page, which is only offered
        // once net4getBridgeListSuccess has switched the mode to BOTH.
        bridgeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                loadBridges(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                loadBridges(true);
            }
        });

        // Returning true consumes the tap so groups cannot be collapsed; they stay as
        // bindBridgeList expanded them.
        bridgeListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }


    private void bindBridgeList() {
        // Reuse path: once an adapter is attached, a new result only refreshes it. Every group is
        // then expanded again, because groups added by a new page would otherwise show collapsed.
        if (bridgeListAdapter != null && bridgeListView.getAdapter() != null) {
            bridgeListAdapter.notifyDataSetChanged();
            int groupCount = bridgeListAdapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                bridgeListView.expandGroup(i);
            }
        } else {
            bridgeListAdapter = new BridgeAdapter(this, bridgeModel.bridge_list);
            bridgeListView.setAdapter(bridgeListAdapter);
            // Expands the groups present when the adapter is first attached; groups added by later
            // pages are expanded after notifyDataSetChanged.
            int count = bridgeListView.getCount();
            for (int i = 0; i < count; i++) {
                bridgeListView.expandGroup(i);
            }
            // Registered only when the adapter is first created, so it is set once for the
            // lifetime of the list.
            bridgeListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // The reply popup opens, aimed at the tapped child's group item, unless
                    // LoginUtils.getUID() equals that item's id. The click is consumed in both
                    // cases.
                    if (!LoginUtils.getUID().equals(bridgeModel.bridge_list.get(groupPosition).id)) {
                        replyToRoot = false;
                        clickedGroupPosition = groupPosition;
                        replyToId = bridgeModel.bridge_list.get(groupPosition).id;
                        replyPopup.show();
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_about_me);
        // tabCate has to be read before initModel, whose first load uses its app_news_class_id.
        tabCate = (TAB_CATE) getIntent().getSerializableExtra("tab_cate");
        initNavigationBar();
        initListView();
        initReplyPopup();
        initModel();
    }

    /**
     * Sends the popup text through addBridge with parent 0 when replyToRoot is set, otherwise with
     * the id stored by the child-click handler.
     */
    @Override
    public void replyComment(String content) {
        if (replyToRoot) {
            bridgeModel.addBridge(0, content, tabCate.app_news_class_id, this);
        } else {
            bridgeModel.addBridge(replyToId, content, tabCate.app_news_class_id, this);
        }
        showProgressDialog(null);
    }

    @Override
    public void net4addHeartSuccess(BRIDGE_HEART heart) {

    }

    @Override
    public void net4getBridgeListSuccess(ArrayList<BRIDGE_HEART> bridgeList) {
        // Ends the pull indicator first. The loading pager is then set to state 5 when this result
        // has items and to state 4 when it is empty or null.
        bridgeListView.onRefreshComplete();
        if (bridgeList != null && bridgeList.size() > 0) {
            loadingPager.setState(5);
        } else {
            loadingPager.setState(4);
        }
        // Pull-up is enabled only while the model reports hasNext, so after the last page only
        // pull-down refresh remains.
        if (bridgeModel.hasNext) {
            bridgeListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            bridgeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        bindBridgeList();
    }
}
