/*
 * Displays one released post, taken from the release extra, above its comment list, and handles
 * liking, collecting, replying to and deleting comments on it. onCreate builds the views first and
 * then calls initModels, which records a view through ReleaseModel.addViews and requests the first
 * page of comments. The models answer through the net4 delegate callbacks implemented here. The
 * comment-list callback stores the returned COMMENT as releaseInfo, which the like and collect
 * handlers read and update, so those taps do nothing until it arrives. The reply and delete flows
 * share actionType, selectedComment and selectedReply, which are set when a popup opens and read
 * when it reports back.
 */
package com.quabetix.yiyangtv.activity.interaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.quabetix.yiyangtv.header.InteractionCommentHeaderView;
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

public class InteractionCommentActivity extends BaseActivity implements View.OnClickListener, CommentAdapter2.CommentListener, NewsDetailBottom.MoreClickListener, DeleteCommentPopup.DeleteCommentListener, CommentWritePopup.ReplyListener, NewsNavigationBar.NewsNavigationBarListener, ICommentModelDelegate, ICollectDelegate,
		INiceModelDelegate, IInteractionDelegate, IReleaseModelDelegate {

	private RELEASE release;
	private NewsNavigationBar navigationBar;
	private InteractionCommentHeaderView headerView;
	private NewsDetailBottom footerView;
	private LoadingPager loadingPager;
	private MyListView commentList;
	private CommentWritePopup replyMenu;
	private DeleteCommentPopup deleteMenu;
	private CommentAdapter2 commentAdapter;
	private CommentModel commentModel;
	private COMMENT releaseInfo;
	private NiceModel niceModel;
	
	/**
	 * actionType holds the pending action: 1 replies to a comment, 2 replies to a reply, 3 deletes
	 * a reply and 4 deletes a comment. position is the post's index passed in by the launcher, or
	 * -1 when the extra is missing.
	 */
	private int actionType, position = -1;
	private COMMENT selectedComment, selectedReply;
	private ImageView likeImage;
	private TextView likeText;
	
	//底部栏
	private View commentSumLayout, likeLayout, writeLayout;
	private TextView commentSumText;

	/**
	 * 获取评论数据
	 */
	private void loadComments(boolean loadMore) {
		if (loadMore) {
			// Both branches query the COMMENT_RELEASE type, keyed by the post id as text; loadMore
			// selects the next-page request instead of the first page.
			commentModel.getMoreCommentList(CommentModel.COMMENT_RELEASE, release.relsease_id + "", this);
		} else {
			commentModel.getCommentList(CommentModel.COMMENT_RELEASE, release.relsease_id + "", this);
		}
	}
	
	private void initModels() {
		commentModel = new CommentModel();
		niceModel = new NiceModel();
		// addViews is answered by net4getInteractionSuccess with the read count, and the
		// first-page comment reply fills the whole bottom bar.
		new ReleaseModel().addViews(release.relsease_id, this);
		loadComments(false);
	}

	private void initMenus() {
		replyMenu = new CommentWritePopup(this);
		replyMenu.setListener(this);
		deleteMenu = new DeleteCommentPopup(this);
		deleteMenu.setListener(this);
	}

	private void initLoadingPager() {
		loadingPager = (LoadingPager) this.findViewById(R.id.loadingPager);
		loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
			@Override
			public void onRetry() {
				// A retry repeats only the first-page comment request, not the view-count call.
				loadComments(false);
			}
		});
		
		// The pager stays in state 2 until net4getCommentListSuccess moves it to state 5.
		loadingPager.setState(2);
	}

	private void initNavigationBar() {
		navigationBar = (NewsNavigationBar) this.findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	private void initViews() {
		initNavigationBar();
		initLoadingPager();
		initMenus();

		commentList = (MyListView) this.findViewById(R.id.lv_comment);
		
		//底部栏
		commentSumLayout = this.findViewById(R.id.ll_comment_sum);
		likeImage = (ImageView) this.findViewById(R.id.img_like);
		writeLayout = this.findViewById(R.id.ll_write);
		commentSumText = (TextView) this.findViewById(R.id.txt_comment_sum);
		likeLayout = this.findViewById(R.id.ll_like);
		likeText = (TextView) this.findViewById(R.id.txt_like);
		
		commentSumLayout.setOnClickListener(this);
		writeLayout.setOnClickListener(this);
		likeLayout.setOnClickListener(this);
		
		// With both pull gestures off, the list shows only the first page; the More footer and the
		// comment-count area open NewsCommentActivity for the rest.
		commentList.setPullRefreshEnable(false);
		commentList.setPullLoadEnable(false);

		commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
				// Rows 0 and 1 are skipped, and row n maps to comments[n - 2]; for example, a tap
				// on row 3 selects comments[1]. The count check keeps a footer tap from indexing
				// past the adapter.
				if(itemPosition > 1 && commentModel.comments.size() > 0 && itemPosition - 2 < commentAdapter.getCount()) {
					selectedComment = commentModel.comments.get(itemPosition - 2);
					actionType = 4;
					// actionType becomes 4 on any valid row, but the delete menu opens only when
					// the logged-in user id, compared as text, equals the comment author's id.
					if (LoginUtils.getUID().equals(selectedComment.user_id + "")) {
						deleteMenu.show();
					}
				}
			}
		});

		headerView = new InteractionCommentHeaderView(this);
		commentList.addHeaderView(headerView.view);
		// The header is bound once from the intent's release, so release must be read before
		// initViews runs.
		headerView.bindRelease(release);

		footerView = new NewsDetailBottom(this);
		footerView.setListener(this);
		commentList.addFooterView(footerView.view);
	}

	private void refreshCommentList() {
		// The first call builds the adapter over commentModel.comments and attaches it; later
		// calls keep that adapter and only notify it, so changes must be made to that same list.
		if (commentAdapter == null || commentList.getAdapter() == null) {
			commentAdapter = new CommentAdapter2(this, this.commentModel.comments);
			commentAdapter.setListener(this);// CommentAdapter设置监听
			commentList.setAdapter(commentAdapter);
			return;
		}

		commentAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCommentAction(COMMENT info, COMMENT replyComment, int actionType) {
		this.actionType = actionType;

		switch (this.actionType) {
		case 1: {//回复评论
			selectedComment = info;
			replyMenu.show();
		}
			break;
		case 2: {//回复回复
			selectedReply = replyComment;
			selectedComment = info;
			replyMenu.show();
		}
			break;
		case 3: {//删除回复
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
		showProgress(null);
		// Deletes by app_comments_id: the selected comment when actionType is 4, the selected
		// reply when it is 3; any other code sends no request.
		if(actionType == 4) {//删除评论
			commentModel.deleteComment(selectedComment.app_comments_id, this);
		} else if (actionType == 3) {//删除回复
			commentModel.deleteComment(selectedReply.app_comments_id, this);
		}
	}

	@Override
	public void onMoreClick() {//显示更多评论按钮
		Intent intent = new Intent(this, NewsCommentActivity.class);
		intent.putExtra("news_id", String.valueOf(release.relsease_id));
		intent.putExtra("comment_type", 1);
		this.startActivity(intent);
	}

	@Override
	public void navigationRight() {//收藏栏
		// Does nothing until the first comment-list reply has set releaseInfo; the icon is then
		// set to the current state and flipped by the add or delete success callback.
		if (releaseInfo == null) {
			return;
		}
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
	public void net4DelCollectSuccess() {//取消收藏
		dismissProgress();
		showToast("取消收藏成功");
		releaseInfo.is_collect = 0;
		navigationBar.setRightImgSelect(false);
	}

	@Override
	public void net4DelNiceSuccess() {//删除点赞
		dismissProgress();
		likeImage.setSelected(false);
		releaseInfo.is_nices = 0;
		// The shown count is kept in step locally instead of reloading; for example, 10 likes
		// become 9.
		releaseInfo.nices_count --;
		likeText.setText(releaseInfo.nices_count + "");
	}

	@Override
	public void net4addCollectSuccess() {//添加收藏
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
	public void net4addNiceSuccess(ADD_NICE nice) {//点赞成功
		dismissProgress();
		likeImage.setSelected(true);
		releaseInfo.is_nices = 1;
		releaseInfo.nices_count ++;
		likeText.setText(releaseInfo.nices_count + "");
		// The extra toast appears only when the response reports points earned for this like.
		if (nice.integral > 0) {
			new ToastUtil(this, R.layout.toast_center, "已点赞，积分+1").show();
		}
	}

	@Override
	public void net4addReleaseSuccess() {
	}

	@Override
	public void net4delCommentSuccess() {//删除评论或删除回复
		// Removes the objects saved when the menu opened: a whole comment leaves
		// commentModel.comments, and a reply leaves its parent's replyList. refreshCommentList
		// then redraws the list.
		if (actionType == 4) {//删除评论
			commentModel.comments.remove(selectedComment);
		} else if (actionType == 3) {//删除回复
			selectedComment.replyList.remove(selectedReply);
		}

		this.refreshCommentList();
	}

	@Override
	public void net4getCommentListSuccess(ArrayList<COMMENT> list, int commentCount, COMMENT info) {
		loadingPager.setState(5);
		
		// releaseInfo carries the post's like and collect flags and its like count for the
		// handlers below.
		this.releaseInfo = info;
		
		footerView.setLoadingVisible(false);

		// The More footer appears only when more than five comments come back: six comments show
		// it, five hide it.
		if (list.size() > 5) {
			footerView.setMoreVisible(true);
		} else {
			footerView.setMoreVisible(false);
		}
		
		// The bottom bar shows the server's commentCount rather than the number of rows in list.
		commentSumText.setText(String.valueOf(commentCount));
		
		if (info.is_nices == 0) {
			likeImage.setSelected(false);
		} else {
			likeImage.setSelected(true);
		}
		likeText.setText(info.nices_count + "");
		
		if (info.is_collect == 0) {
			navigationBar.setRightImgSelect(false);
		} else {
			navigationBar.setRightImgSelect(true);
		}

		this.refreshCommentList();
	}

	@Override
	public void net4getInteractionSuccess(int lookNum) {// 阅读数
		headerView.lookNumText.setText("阅读数:" + lookNum);
		// The read count is posted together with the launcher's position, so subscribers can tell
		// which item it belongs to; position is -1 when the extra was absent.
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
		// The comment-count and write areas work from release alone; the like area waits for
		// releaseInfo and then adds or removes a like according to its is_nices flag.
		switch (v.getId()) {
		case R.id.ll_comment_sum:// 评论列表
			Intent intent = new Intent(this,
					NewsCommentActivity.class);
			intent.putExtra("news_id",
					String.valueOf(release.relsease_id));
			intent.putExtra("comment_type", 1);
			startActivity(intent);
			break;
		case R.id.ll_like:
			if (releaseInfo == null) {
				break;
			}
			if (releaseInfo.is_nices == 0) {
				showProgress(null);
				// The like request sends release.user_id with the post id; the result comes back
				// through net4addNiceSuccess or net4DelNiceSuccess.
				niceModel.addNice(String.valueOf(release.relsease_id), 5, release.user_id, this);
			} else {
				showProgress(null);
				niceModel.delNice(String.valueOf(release.relsease_id), 5, this);
			}
			break;
		case R.id.ll_write:
			Intent intent2 = new Intent(this,
					NewsWriteCommentActivity.class);
			intent2.putExtra("id", String.valueOf(release.relsease_id));
			intent2.putExtra("type", 1);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_activity_interaction_comment);

		// release must be present: initViews binds it to the header, and initModels reads its
		// relsease_id.
		release = (RELEASE) getIntent().getSerializableExtra("release");
		position = getIntent().getIntExtra("position", -1);
		
		initViews();
		initModels();
	}

	@Override
	public void replyComment(String commentContent) {
		// Builds the reply request. content is URL-encoded as UTF-8, parent_id is always the
		// selected top-level comment, and parent_user_id is that comment's author for code 1 or
		// the selected reply's author for code 2. If encoding throws, the map is sent without
		// content.
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			map.put("content",
					URLEncoder.encode(commentContent, "UTF-8"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		map.put("relsease_id", release.relsease_id);//留言id
		map.put("parent_id", selectedComment.app_comments_id);//评论id

		switch (actionType) {
		case 1:
			map.put("parent_user_id", selectedComment.user_id);//接收者的ID
			break;
		case 2:
			map.put("parent_user_id", selectedReply.user_id);//接收者的ID
			break;
		default:
			break;
		}

		showProgress(null);
		commentModel.addComment(map, this);
	}
}
