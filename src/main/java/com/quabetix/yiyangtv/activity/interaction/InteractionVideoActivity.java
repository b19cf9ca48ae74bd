/*
 * Shows a released post in a player screen that keeps the display on, with
 * InteractionVideoHeaderView above the post's comment list and a bottom bar for likes, comment
 * count and writing. onCreate reads the extras, starts the view-count and comment requests through
 * initModels, and then builds the popups, navigation bar and list. The first comment-list callback
 * stores the returned COMMENT as releaseInfo, which the like and collect handlers read and change,
 * so those taps do nothing until it arrives. Replies and deletions pass through actionType,
 * selectedComment and selectedReply, set when a popup opens and read when it reports back. Back in
 * landscape switches to portrait instead of leaving.
 */
package com.quabetix.yiyangtv.activity.interaction;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.Utils.ToastUtil;
import com.quabetix.yiyangtv.adapter.CommentAdapter2;
import com.quabetix.yiyangtv.activity.news.NewsCommentActivity;
import com.quabetix.yiyangtv.activity.news.NewsWriteCommentActivity;
import com.quabetix.yiyangtv.header.InteractionVideoHeaderView;
import com.quabetix.yiyangtv.header.NewsDetailBottom;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyViews;
import com.quabetix.yiyangtv.popup.DeleteCommentPopup;
import com.quabetix.yiyangtv.popup.CommentWritePopup;
import com.quabetix.yiyangtv.component.NewsNavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.CommentModel.CommentModel;
import com.quabetix.yiyangtv.model.CommentModel.ICommentModelDelegate;
import com.quabetix.yiyangtv.model.NiceModel.ICollectDelegate;
import com.quabetix.yiyangtv.model.NiceModel.INiceModelDelegate;
import com.quabetix.yiyangtv.model.NiceModel.NiceModel;
import com.quabetix.yiyangtv.model.ReleaseModel.IInteractionDelegate;
import com.quabetix.yiyangtv.model.ReleaseModel.IReleaseModelDelegate;
import com.quabetix.yiyangtv.model.ReleaseModel.ReleaseModel;
import com.quabetix.yiyangtv.protocol.ADD_NICE;
import com.quabetix.yiyangtv.protocol.COMMENT;
import com.quabetix.yiyangtv.protocol.RELEASE;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class InteractionVideoActivity extends BaseActivity implements
		View.OnClickListener, CommentAdapter2.CommentListener, NewsDetailBottom.MoreClickListener,
		DeleteCommentPopup.DeleteCommentListener, CommentWritePopup.ReplyListener, NewsNavigationBar.NewsNavigationBarListener,
		ICommentModelDelegate, ICollectDelegate, INiceModelDelegate,
		IInteractionDelegate, IReleaseModelDelegate {

	private RELEASE release;
	/**
	 * actionType uses the codes in onCommentAction and onDelete: 1 and 2 reply, 3 and 4 delete.
	 * position is the launcher's index, or -1 if the extra is missing.
	 */
	private int actionType, position;
	private COMMENT selectedComment, selectedReply;

	private MyListView commentList;
	private NewsNavigationBar navigationBar;
	private View thumbnailLayout;
	private LoadingPager loadingPager;

	private CommentAdapter2 commentAdapter;
	private CommentModel commentModel;
	private CommentWritePopup replyMenu;
	private DeleteCommentPopup deleteMenu;
	private NewsDetailBottom footerView;

	// 底部栏
	private View likeLayout, commentSumLayout, writeLayout;
	private ImageView likeImage;
	private TextView likeText, commentSumText;
	private COMMENT releaseInfo;
	private NiceModel niceModel;

	private InteractionVideoHeaderView videoHeaderView;

	/**
	 * 获取评论数据
	 */
	private void loadComments(boolean loadMore) {
		if (loadMore) {
			// The same comment type and post id go to both requests; loadMore only chooses the
			// next page over the first.
			commentModel.getMoreCommentList(CommentModel.COMMENT_RELEASE, release.relsease_id + "", this);
		} else {
			commentModel.getCommentList(CommentModel.COMMENT_RELEASE, release.relsease_id + "", this);
		}
	}

	private void initMenus() {
		replyMenu = new CommentWritePopup(this);
		replyMenu.setListener(this);
		deleteMenu = new DeleteCommentPopup(this);
		deleteMenu.setListener(this);
	}

	private void initNavigationBar() {
		navigationBar = (NewsNavigationBar) this.findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	private void readIntentExtras() {
		// Both extras must be read before initModels, which uses release.relsease_id.
		release = (RELEASE) this.getIntent().getSerializableExtra("release");
		
		position = getIntent().getIntExtra("position", -1);
	}

	private void initModels() {
		commentModel = new CommentModel();
		niceModel = new NiceModel();
		// Starts two requests: the view count, answered by net4getInteractionSuccess, and the
		// first comment page, answered by net4getCommentListSuccess.
		new ReleaseModel().addViews(release.relsease_id, this);
		loadComments(false);
	}

	private void initViews() {

		thumbnailLayout = this.findViewById(R.id.thumbnailLayout);

		commentList = (MyListView) this.findViewById(R.id.list_commit);

		loadingPager = (LoadingPager) this.findViewById(R.id.loadingPager);
		loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
			@Override
			public void onRetry() {
				// A retry repeats only the first-page comment request.
				loadComments(false);
			}
		});
		
		// State 2 holds until the first comment-list reply sets state 5.
		loadingPager.setState(2);

		// Both pull gestures are off, so only the first page is listed; the More footer and the
		// comment-count area lead to the full list.
		commentList.setPullRefreshEnable(false);
		commentList.setPullLoadEnable(false);

		commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
					long id) {
				// The list's pull header and the video header come before the comments, so row 2
				// maps to comments[0], as on the photo post.
				if (itemPosition > 1 && commentModel.comments.size() > 0 && itemPosition - 2 < commentAdapter.getCount()) {
					selectedComment = commentModel.comments.get(itemPosition - 2);
					actionType = 4;
					// Every valid row sets actionType to 4, but the delete menu appears only when
					// the logged-in user id matches the comment's user_id as text.
					if (LoginUtils.getUID().equals(
							selectedComment.user_id + "")) {
						deleteMenu.show();// 删除菜单
					}
				}
			}
		});

		likeLayout = this.findViewById(R.id.ll_like);
		likeImage = (ImageView) this.findViewById(R.id.img_like);
		likeText = (TextView) this.findViewById(R.id.txt_like);
		commentSumLayout = this.findViewById(R.id.ll_comment_sum);
		commentSumText = (TextView) this
				.findViewById(R.id.txt_comment_sum);
		writeLayout = this.findViewById(R.id.ll_write);

		likeLayout.setOnClickListener(this);
		commentSumLayout.setOnClickListener(this);
		writeLayout.setOnClickListener(this);

		videoHeaderView = new InteractionVideoHeaderView(this);
		commentList.addHeaderView(videoHeaderView.view);
		// The header takes its content from the release read in readIntentExtras.
		videoHeaderView.bindRelease(release);

		footerView = new NewsDetailBottom(this);
		footerView.setListener(this);
		commentList.addFooterView(footerView.view);
	}

	private void refreshCommentList() {
		// An adapter is created on the first call, or if the list has no adapter; after that only
		// notifyDataSetChanged runs, so edits must go into commentModel.comments itself.
		if (commentAdapter == null || commentList.getAdapter() == null) {
			commentAdapter = new CommentAdapter2(this, this.commentModel.comments);
			commentAdapter.setListener(this);// CommentAdapter设置监听
			commentList.setAdapter(commentAdapter);
		} else {
			commentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCommentAction(COMMENT info, COMMENT replyComment,
			int actionType) {
		// Called by the adapter; it keeps the code and the comment and reply for replyComment or
		// onDelete to use. Codes outside 1 to 3 open no menu.
		this.actionType = actionType;

		switch (this.actionType) {
		case 1: {// 回复评论
			selectedComment = info;
			replyMenu.show();
		}
			break;
		case 2: {// 回复回复
			selectedReply = replyComment;
			selectedComment = info;
			replyMenu.show();
		}
			break;
		case 3: {// 删除回复
			selectedReply = replyComment;
			selectedComment = info;
			deleteMenu.show();
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRight1Click() {
	}

	@Override
	public void onRight2Click() {
	}

	@Override
	public void onDelete() {
		// The target follows actionType: code 4 deletes the selected comment and code 3 the
		// selected reply, both by app_comments_id; other codes send nothing.
		if (actionType == 4) {// 删除评论
			commentModel.deleteComment(selectedComment.app_comments_id, this);
		} else if (actionType == 3) {// 删除回复
			commentModel.deleteComment(selectedReply.app_comments_id, this);
		}
	}

	@Override
	public void onMoreClick() {// 显示更多评论按钮
		Intent intent = new Intent(this, NewsCommentActivity.class);
		intent.putExtra("news_id", String.valueOf(release.relsease_id));
		intent.putExtra("comment_type", 1);
		this.startActivity(intent);
	}

	@Override
	public void navigationRight() {// 收藏栏
		// Does nothing before releaseInfo arrives. The icon shows the current state first, and the
		// add or delete success callback flips it.
		if (releaseInfo == null) return;
		if (releaseInfo.is_collect == 0) {
			navigationBar.setRightImgSelect(false);
			showProgress(null);
			niceModel.addCollect(String.valueOf(release.relsease_id), this);
		} else {
			navigationBar.setRightImgSelect(true);
			showProgress(null);
			niceModel.delCollect(String.valueOf(release.relsease_id), this);
		}
	}

	@Override
	public void net4DelCollectSuccess() {// 取消收藏
		dismissProgress();
		showToast("取消收藏成功");
		releaseInfo.is_collect = 0;
		navigationBar.setRightImgSelect(false);
	}

	@Override
	public void net4DelNiceSuccess() {// 删除点赞
		dismissProgress();
		likeImage.setSelected(false);
		releaseInfo.is_nices = 0;
		// The like count is adjusted locally rather than reloaded; for example, 10 becomes 9.
		releaseInfo.nices_count--;
		likeText.setText(releaseInfo.nices_count + "");
	}

	@Override
	public void net4addCollectSuccess() {// 添加收藏
		dismissProgress();
		showToast("收藏成功");
		releaseInfo.is_collect = 1;
		navigationBar.setRightImgSelect(true);
	}

	@Override
	public void net4addCommentSuccess(COMMENT info) {
		showToast("回复成功，正在审核中");
	}

	@Override
	public void net4addNiceSuccess(ADD_NICE nice) {// 点赞成功
		dismissProgress();
		likeImage.setSelected(true);
		releaseInfo.is_nices = 1;
		releaseInfo.nices_count++;
		likeText.setText(releaseInfo.nices_count + "");
		// The points toast shows only when the like response carries a positive integral.
		if (nice.integral > 0) {
			new ToastUtil(this, R.layout.toast_center, "已点赞，积分+1").show();
		}
	}

	@Override
	public void net4addReleaseSuccess() {
	}

	@Override
	public void net4delCommentSuccess() {// 删除评论或删除回复
		// Uses the objects saved when the menu opened: a comment is removed from the model's list,
		// or a reply from its parent's replyList, before the list is redrawn.
		if (actionType == 4) {// 删除评论
			commentModel.comments.remove(selectedComment);
		} else if (actionType == 3) {// 删除回复
			selectedComment.replyList.remove(selectedReply);
		}

		this.refreshCommentList();
	}

	@Override
	public void net4getCommentListSuccess(ArrayList<COMMENT> list,
			int commentCount, COMMENT info) {
		loadingPager.setState(5);
		
		// releaseInfo supplies the like and collect flags and the like count that the handlers
		// below read and update.
		this.releaseInfo = info;
		
		footerView.setLoadingVisible(false);


		// More than five comments show the More footer: six comments show it, five hide it.
		if (list.size() > 5) {
			footerView.setMoreVisible(true);
		} else {
			footerView.setMoreVisible(false);
		}
		
		if (info.is_nices == 0) {
			likeImage.setSelected(false);
		} else {
			likeImage.setSelected(true);
		}
		likeText.setText(info.nices_count + "");

		// The bar shows the server's commentCount, not the size of list.
		commentSumText.setText(commentCount + "");
		
		if (info.is_collect == 0) {
			navigationBar.setRightImgSelect(false);
		} else {
			navigationBar.setRightImgSelect(true);
		}

		this.refreshCommentList();
	}

	@Override
	public void net4getInteractionSuccess(int lookNum) {// 阅读数
		videoHeaderView.lookNumText.setText("阅读数:" + lookNum);
		// The read count is posted with the launcher's position so subscribers can match it to an
		// item; position is -1 without the extra.
		EventBus.getDefault().post(new EventNotifyViews(position, lookNum));
	}

	@Override
	public void net4getReleaseListSuccess(ArrayList<RELEASE> list) {
	}

	@Override
	public void net4uploadSuccess(JSONArray list) {
	}

	@Override
	public void onClick(View v) {
		// Liking needs releaseInfo and toggles according to is_nices; the comment-count and write
		// areas open other screens using only release.relsease_id.
		switch (v.getId()) {
		case R.id.ll_like:
			if (releaseInfo == null) break;
			if (releaseInfo.is_nices == 0) {
				showProgress(null);
				niceModel.addNice(String.valueOf(release.relsease_id),
						5, release.user_id, this);
			} else {
				showProgress(null);
				niceModel.delNice(String.valueOf(release.relsease_id),
						5, this);
			}
			break;
		case R.id.ll_comment_sum: {
			Intent intent = new Intent(this, NewsCommentActivity.class);
			intent.putExtra("news_id", String.valueOf(release.relsease_id));
			intent.putExtra("comment_type", 1);
			startActivity(intent);
		}
			break;
		case R.id.ll_write: {
			Intent intent = new Intent(this, NewsWriteCommentActivity.class);
			intent.putExtra("id", String.valueOf(release.relsease_id));
			intent.putExtra("type", 1);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The translucent format and the keep-screen-on flag are set on the window before
		// super.onCreate and setContentView; the flag keeps the display on while this window is
		// shown.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_interaction_tvplayer);

		// Order matters: extras come first because initModels and initViews read release. The
		// request callbacks use loadingPager, footerView, the navigation bar and the bottom-bar
		// views, which initNavigationBar and initViews assign.
		readIntentExtras();
		initModels();
		initMenus();
		initNavigationBar();
		initViews();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// back in landscape returns to portrait instead of leaving
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void replyComment(String commentContent) {
		// Builds the reply request. content is UTF-8 URL-encoded, parent_id is always the selected
		// top-level comment, and parent_user_id is its author for code 1 or the selected reply's
		// author for code 2. If encoding fails, the request goes out without content.
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			map.put("content", URLEncoder.encode(commentContent, "UTF-8"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		map.put("relsease_id", release.relsease_id);// 留言id
		map.put("parent_id", selectedComment.app_comments_id);// 评论id

		switch (actionType) {
		case 1:
			map.put("parent_user_id", selectedComment.user_id);// 接收者的ID
			break;
		case 2:
			map.put("parent_user_id", selectedReply.user_id);// 接收者的ID
			break;
		default:
			break;
		}

		showProgress(null);
		commentModel.addComment(map, this);
	}
}
