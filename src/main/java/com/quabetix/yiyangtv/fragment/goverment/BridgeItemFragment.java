/*
 * Shows a class's question-and-answer threads as an expandable list, where groups are questions
 * and children are answers, and lets the user post a question or answer their own question through
 * one write popup. onCreateView builds the views, then the popup, then the model, because
 * initModel's first request and the popup callbacks need both. The fields is_question, question_id
 * and group_Position carry the choice made by a click through replyComment to net4addHeartSuccess,
 * so one post should finish before the next click changes them. List loads come back through
 * net4getBridgeListSuccess, which sets the pull mode and refreshes the adapter.
 */
package com.quabetix.yiyangtv.fragment.goverment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.pulltorefresh.PullToRefreshBase;
import com.quabetix.pulltorefresh.PullToRefreshExpandableListView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.activity.goverment.AboutMeActivity;
import com.quabetix.yiyangtv.adapter.BridgeAdapter;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.BridgeModel.BridgeModel;
import com.quabetix.yiyangtv.model.BridgeModel.IBridgeModelDelegate;
import com.quabetix.yiyangtv.popup.CommentWritePopup;
import com.quabetix.yiyangtv.protocol.BRIDGE_HEART;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

public class BridgeItemFragment extends BaseFragment implements View.OnClickListener, CommentWritePopup.ReplyListener, IBridgeModelDelegate {

	/** 问题交流 */
	private PullToRefreshExpandableListView listView;
	private LoadingPager loadingPager;
	private View btn_about_me;
	private TextView txt_write;

	/** 交流的adapter */
	private BridgeAdapter adapter;
	/** 交流的model */
	private BridgeModel bridgeModel;
	/**
	 * True for a new question from the write button and false for an answer chosen from a child
	 * row; it is read both when sending and when the post succeeds.
	 */
	private boolean is_question;
	private int question_id;
	/**
	 * Index of the question group that a successful answer is appended to.
	 */
	private int group_Position;

	/**
	 * Leaves tab_cate unset, and initModel checks that before making any request.
	 */
	public BridgeItemFragment() {
	}

	public BridgeItemFragment(TAB_CATE tab) {
		this.tab_cate = tab;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yy_fragment_bridge, null);
		initView(view);
		initPop();
		initModel();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_about_me:// 与我相关
			Intent intent = new Intent(getActivity(), AboutMeActivity.class);
			intent.putExtra("tab_cate", tab_cate);
			startActivity(intent);
			break;
		
		case R.id.txt_write:
			// Marks the next post as a new question, so replyComment sends 0 in place of a
			// question id.
			is_question = true;
			popView_writeComment.show();
			break;
			
		default:
			break;
		}
	}

	/** 访问网络 */
	private void getData(boolean more) {
		// Pull-up passes more as true and calls getMoreBridgeList; start, retry and pull-down call
		// getBridgeList. Both pass 0 and the tab's class id.
		if (more)
			bridgeModel.getMoreBridgeList(0, tab_cate.app_news_class_id, this);
		else
			bridgeModel.getBridgeList(0, tab_cate.app_news_class_id, this);
	}

	private void initModel() {
		bridgeModel = new BridgeModel();
		// A page that the system re-created has no class to ask for, so it shows the empty state.
		if (tab_cate == null) {
			loadingPager.setState(4);
			return;
		}
		getData(false);
		loadingPager.setState(2);
		// Retry repeats the same request as the first load.
		loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
			@Override
			public void onRetry() {
				getData(false);
			}
		});
	}

	private void initPop() {
		popView_writeComment = new CommentWritePopup(getActivity());
		popView_writeComment.setListener(this);
	}

	private void initView(View view) {
		listView = (PullToRefreshExpandableListView) view
				.findViewById(R.id.lv_bridge);
		loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
		txt_write = (TextView) view.findViewById(R.id.txt_write);
		btn_about_me = view.findViewById(R.id.btn_about_me);
		txt_write.setOnClickListener(this);
		btn_about_me.setOnClickListener(this);
		listView.setPullToRefreshOverScrollEnabled(true);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// 拉取页面顶部
				getData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// 拉取页面底部
				getData(true);
			}
		});

		// 禁止自动折叠
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the group click, so groups stay expanded as setAdapter
				// left them.
				return true;
			}
		});
	}

	private void setAdapter() {
		// A new adapter is built on first use, or when the list has lost its adapter. Later calls
		// only notify it, so changes show only where they reach the list the adapter was given.
		if (adapter == null || listView.getAdapter() == null) {
			adapter = new BridgeAdapter(getActivity(), bridgeModel.bridge_list);
			listView.setAdapter(adapter);
			int groupCount = listView.getCount();
			// Every group is walked at setup; groups that arrive later are walked after the refresh.
			for (int i = 0; i < groupCount; i++) {
				listView.expandGroup(i);
			}

			listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					// Only the question's author may reply: the group's user_id is turned into
					// text and compared with the logged-in uid. For example, uid "42" and user_id
					// 42 give "42" and match. Taps by other users are consumed and do nothing.
					if (LoginUtils.getUID().equals(
							""
									+ bridgeModel.bridge_list
											.get(groupPosition).user_id)) {
						is_question = false;
						group_Position = groupPosition;
						question_id = bridgeModel.bridge_list
								.get(groupPosition).id;
						popView_writeComment.show();
					}
					return true;
				}
			});
		} else {
			adapter.notifyDataSetChanged();
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				listView.expandGroup(i);
			}
		}
	}

	@Override
	public void net4addHeartSuccess(BRIDGE_HEART bridge_HEART) {
		loadingPager.setState(5);
		// A new question only shows a notice that it was published and is under review, and
		// nothing is added to the list. An answer is appended to the group chosen at click time,
		// and the list is redrawn.
		if (is_question) {
			showToast("发布成功，正在审核");
		} else {
			bridgeModel.bridge_list.get(group_Position).answer_list
					.add(bridge_HEART);
		}
		setAdapter();
	}

	@Override
	public void net4getBridgeListSuccess(ArrayList<BRIDGE_HEART> bridge_lists) {
		// Ends the pull indicator first. It then picks the loading state from the row count, and
		// uses hasNext to choose between keeping pull-up on (BOTH) and leaving only pull-down
		// (PULL_FROM_START).
		listView.onRefreshComplete();
		if (bridge_lists != null && bridge_lists.size() > 0)
			loadingPager.setState(5);
		else
			loadingPager.setState(4);
		// 显示加载更多
		if (bridgeModel.hasNext)
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		else
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		setAdapter();
	}

	/**
	 * Shared write popup; its replyComment callback sends the post.
	 */
	private CommentWritePopup popView_writeComment;

	@Override
	public void replyComment(String content) {
		// 0 marks a new question; otherwise the stored question_id ties the answer to its
		// question. showProgress runs after the request is started.
		if (is_question) {
			bridgeModel.addBridge(0, content, tab_cate.app_news_class_id, this);
		} else {
			bridgeModel.addBridge(question_id, content,
					tab_cate.app_news_class_id, this);
		}
		showProgress(null);

	}

}
