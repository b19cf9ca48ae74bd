/*
 * Shows the comments on one product, whose id comes from the "goods_id" extra, in a
 * pull-to-refresh list with paged loading. The activity is both the list's refresh listener and
 * the model's delegate. A refresh asks CommentModel for the first page and load-more asks for the
 * next, both with the COMMENT_GOODS type and the id as a string. The success callback shows the
 * list, stops the indicators, and keeps paging enabled only while the model reports more pages.
 */
package com.quabetix.yiyangtv.activity.goods;

import android.os.Bundle;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.CommentAdapter4;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.CommentModel.CommentModel;
import com.quabetix.yiyangtv.model.CommentModel.ICommentModelDelegate;
import com.quabetix.yiyangtv.protocol.COMMENT;

import java.util.ArrayList;

import org.json.JSONObject;

public class GoodsCommentActivity extends BaseActivity implements XListView.RefreshListener,NavigationBar.NavigationBarListener,ICommentModelDelegate{
	
	private NavigationBar navigationBar;
	private XListView commentListView;
	private LoadingPager loadingPager;
	
	private CommentAdapter4 commentAdapter;
	
	private CommentModel commentModel;
	
	/**
	 * Defaults to 0 when the extra is missing, in which case the model is asked for comments on
	 * "0".
	 */
	private int goodsId;		// 商品ID
	
	private void loadComments(boolean isLoadMore){
		if(isLoadMore){
			commentModel.getMoreCommentList(CommentModel.COMMENT_GOODS, goodsId+"", this);
		}else{
			commentModel.getCommentList(CommentModel.COMMENT_GOODS, goodsId+"", this);
		}
	}
	
	private void initData(){
		commentModel = new CommentModel();
		// loadingPager is assigned in initListView, so onCreate has to call initListView before
		// initData.
		loadingPager.showState(2);
		loadComments(false);
	}
	
	private void initListView(){
		loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
		loadingPager.setEmptyDesc("商品暂无评价");
		
		commentListView = (XListView) findViewById(R.id.lv_comment);
		commentListView.setPullRefreshEnable(true);
		// Paging starts enabled and is then set from commentModel.hasNext on each successful
		// response.
		commentListView.setPullLoadEnable(true);
		commentListView.setRefreshListener(this, 0);
	}

	private void initNavigation(){
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}
	
	private void refreshAdapter(){
		// The adapter wraps commentModel.comments once, and later responses only notify it.
		if(commentAdapter!=null&&commentListView.getAdapter()!=null){
			commentAdapter.notifyDataSetChanged();
		}else{
			commentAdapter = new CommentAdapter4(this,commentModel.comments);
			commentListView.setAdapter(commentAdapter);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_activity_goods_comment);
		goodsId = getIntent().getIntExtra("goods_id", 0);
		initNavigation();
		initListView();
		initData();
	}

	@Override
	public void onRefresh(int id) {
		loadComments(false);
	}

	@Override
	public void onLoadMore(int id) {
		loadComments(true);
	}

	@Override
	public void net4getCommentListSuccess(ArrayList<COMMENT> commentList,int total, COMMENT user_comment) {
		// State 5 is shown on every successful response, including one with an empty comment list.
		loadingPager.showState(5);
		commentListView.stopRefresh();
		commentListView.stopLoadMore();
		if(commentModel.hasNext){
			commentListView.setPullLoadEnable(true);
		}else{
			commentListView.setPullLoadEnable(false);
		}
		refreshAdapter();
	}

	@Override
	public void net4delCommentSuccess() {
	}

	@Override
	public void net4addCommentSuccess(COMMENT comment) {
	}

	@Override
	public void onMessageResponseFail(JSONObject response, String url,
			String message, int errorCode) {
		// Delete and add comment failures go to the base class; every other failure, including the
		// list request, stops the list indicators and shows error state 3 while no comments are shown.
		if(url.endsWith("news/del_comment")||url.endsWith("news/comment")){
			super.onMessageResponseFail(response, url, message, errorCode);
		}else{
			commentListView.stopRefresh();
			commentListView.stopLoadMore();
			if(commentAdapter==null){
				loadingPager.showState(3);
			}
		}
	}
}
