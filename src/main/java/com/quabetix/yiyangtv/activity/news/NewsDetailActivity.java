/*
 * Shows one news article with its comment section and bottom actions for sharing, liking, writing
 * and collecting. onCreate reads the news id and display type, builds the views and sends the
 * detail, related-news and comment-list requests through NewsModel and CommentModel. The net4
 * callbacks then fill NewsDetailHeader, the comment list and the like and comment counters, and
 * the loading pager is hidden once onDataLoaded has been called twice. A tap on a comment goes
 * through onCommentAction, which records the target comments and reply type; the popup callbacks
 * replyComment and onDelete read those fields later, so they must be set before either popup acts.
 */
package com.quabetix.yiyangtv.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraria.framework.network.config.ServerConfig;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.ListViewUtils;
import com.quabetix.yiyangtv.Utils.ShareUtils;
import com.quabetix.yiyangtv.Utils.ToastUtil;
import com.quabetix.yiyangtv.adapter.CommentAdapter2;
import com.quabetix.yiyangtv.header.NewsDetailBottom;
import com.quabetix.yiyangtv.header.NewsDetailHeader;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyCollect;
import com.quabetix.yiyangtv.popup.CommentWritePopup;
import com.quabetix.yiyangtv.popup.DeleteCommentPopup;
import com.quabetix.yiyangtv.component.NewsNavigationBar;
import com.quabetix.yiyangtv.component.RegularListView;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.CommentModel.CommentModel;
import com.quabetix.yiyangtv.model.CommentModel.ICommentModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.ICollectDelegate;
import com.quabetix.yiyangtv.model.NewsModel.INewsModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.NewsModel;
import com.quabetix.yiyangtv.model.NiceModel.INiceModelDelegate;
import com.quabetix.yiyangtv.model.NiceModel.NiceModel;
import com.quabetix.yiyangtv.protocol.ADD_NICE;
import com.quabetix.yiyangtv.protocol.COMMENT;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.NEWS_DETAIL;
import com.quabetix.yiyangtv.protocol.TRAVEL_DETAIL;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity implements
		View.OnClickListener, CommentAdapter2.CommentListener,
		NewsDetailBottom.MoreClickListener,
		DeleteCommentPopup.DeleteCommentListener,
		CommentWritePopup.ReplyListener,
		NewsNavigationBar.NewsNavigationBarListener,
		ICommentModelDelegate, ICollectDelegate, INewsModelDelegate, INiceModelDelegate {

	/**
	 * A value of 1 hides the related-news section in the header; any other value, including the
	 * default 0 when the extra is absent, keeps it.
	 */
	public int showType;
	private RegularListView commentListView;
	private NewsDetailBottom footerView;
	private CommentAdapter2 commentAdapter;
	private NewsDetailHeader newsHeader;
	private FrameLayout videoView;
	private NewsModel newsModel;
	private CommentModel commentModel;
	/**
	 * Set from the comment-list response and read by the like button. It stays null until that
	 * response arrives, so a like tap before then does nothing.
	 */
	private COMMENT currentComment;
	private COMMENT parentComment;
	private COMMENT replyComment;
	/**
	 * Read by replyComment to choose whose user_id goes into parent_user_id.
	 */
	private int replyType;
	private DeleteCommentPopup replyMenu;
	private CommentWritePopup commentMenu;
	private ArrayList<COMMENT> commentList = new ArrayList<COMMENT>();
	private LoadingPager loadingPager;
	private NEWS_DETAIL newsDetail;
	private NewsNavigationBar navigationBar;
	private String newsId;
	private int commentCount;

	private View shareView;
	private View likeView;
	private ImageView likeImage;
	private View writeButton;
	private View commentSumView;
	private TextView commentSumText;
	private TextView likeCountText;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yy_activity_news_detail);
		this.newsId = this.getIntent().getStringExtra("news_id");
        showType  = getIntent().getIntExtra("showtype",0);
		// Order matters: initViews must run before initModelsAndLoad, because loading sets the
		// state of loadingPager and uses newsHeader, and initViews is where both are set up.
		initNavigationBar();
		initViews();
		initModelsAndLoad();
		initDialogs();
	}

	@Override
	protected void onDestroy() {
		// The header was handed the video container in initViews, and pause, resume and release
		// are passed on to it in step with the activity lifecycle.
		this.newsHeader.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.newsHeader.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.newsHeader.resume();
	}

	private void initDialogs() {
		this.commentMenu = new CommentWritePopup(this);
		this.commentMenu.setListener(this);

		this.replyMenu = new DeleteCommentPopup(this);
		this.replyMenu.setListener(this);
	}

	private void initModelsAndLoad() {
		this.newsModel = new NewsModel();
		this.commentModel = new CommentModel();
		this.niceModel = new NiceModel();
		this.loadNewsData();
		// Set right after the requests are sent; callbacks change it later, since a failed
		// non-comment response sets 3 and onDataLoaded hides the pager.
		this.loadingPager.setState(2);
	}

	/**
	 * The loading pager's retry listener also calls this, which sends all three requests again.
	 */
	private void loadNewsData() {
		this.newsModel.getNewsDetails(this.newsId, this);
		this.newsModel.getAboutNews(this.newsId, this);
		this.loadComments(false);
	}

	private void loadComments(boolean isMore) {
		if (isMore) {
			// COMMENT_NEWS matches the "comment_type" 2 sent to NewsCommentActivity for news
			// comments.
			this.commentModel.getMoreCommentList(
					CommentModel.COMMENT_NEWS, this.newsId, this);
		} else {
			this.commentModel
					.getCommentList(
							CommentModel.COMMENT_NEWS,
							this.newsId, this);
		}
	}

	private void initViews() {
		this.videoView = (FrameLayout) findViewById(R.id.video_view);

		this.shareView = findViewById(R.id.ll_share);
		this.likeView = findViewById(R.id.ll_like);
		this.writeButton = findViewById(R.id.ll_write);
		this.commentSumView = findViewById(R.id.ll_comment_sum);

		this.shareView.setOnClickListener(this);
		this.writeButton.setOnClickListener(this);
		this.likeView.setOnClickListener(this);
		this.commentSumView.setOnClickListener(this);

		this.commentSumText = (TextView) findViewById(R.id.txt_comment_sum);
		this.likeCountText = (TextView) findViewById(R.id.txt_like);
		this.likeImage = (ImageView) findViewById(R.id.img_like);

		this.commentListView = (RegularListView) this
				.findViewById(R.id.lv_comment);

		View headerView = this.findViewById(R.id.headerView);
		// showType is read in onCreate before initViews runs, so it already holds the intent value
		// when it is checked here.
		this.newsHeader = new NewsDetailHeader(this, headerView, this.videoView);
        if(showType==1)
        {
          this.newsHeader.hideAbout();
        }
		this.footerView = new NewsDetailBottom(this);
		this.footerView.setListener(this);
		// The footer holds the loading indicator and the more link that net4getCommentListSuccess
		// toggles, and it is attached before any adapter is set.
		this.commentListView.addFooterView(this.footerView.view);

		this.loadingPager = (LoadingPager) this.findViewById(R.id.loadingPager);
		this.loadingPager
				.setNetworkRetryListenner(new NetworkRetryListener() {
					@Override
					public void onRetry() {
						NewsDetailActivity.this.loadNewsData();
					}
				});
	}

	private void initNavigationBar() {
		this.navigationBar = (NewsNavigationBar) this
				.findViewById(R.id.navigationBar);
		this.navigationBar.setNavigationBarListener(this);
	}

	/**
	 * Creates and attaches CommentAdapter2 over commentList on the first call; later calls only
	 * notify it. In both cases the list height is then recomputed from its children.
	 */
	private void refreshCommentList() {
		if (this.commentAdapter != null
				&& this.commentListView.getAdapter() != null) {
			this.commentAdapter.notifyDataSetChanged();
		} else {
			this.commentAdapter = new CommentAdapter2(this,
					this.commentList);
			this.commentAdapter.setListener(this);
			this.commentListView.setAdapter(this.commentAdapter);
		}
		ListViewUtils
				.setListViewHeightBasedOnChildren(this.commentListView);
	}

	@Override
	public void onCommentAction(COMMENT parent, COMMENT reply,
			int replyType) {
		this.replyType = replyType;
		switch (this.replyType) {
		case 1:
			this.parentComment = parent;
			this.commentMenu.show();
			break;
		case 2:
			this.replyComment = reply;
			this.parentComment = parent;
			this.commentMenu.show();
			break;
		case 3:
			this.replyComment = reply;
			this.parentComment = parent;
			this.replyMenu.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRight1Click() {
		// The bar's selected state, set from is_collect in net4getNewsDetailsSuccess, decides
		// which request is sent. The state is flipped at once, without waiting for the response.
		if (this.navigationBar.isSelected()) {
			newsModel.cancelollect(
					newsId, this);
			navigationBar.setSelected(false);
		} else {
			newsModel.addCollect(
					newsId, this);
			navigationBar.setSelected(true);
		}
	}

	@Override
	public void onRight2Click() {
	}

	@Override
	public void onDelete() {
		// Deletes the reply recorded by onCommentAction; net4delCommentSuccess then removes that
		// same object from parentComment's replyList.
		this.showLoading(null);
		this.commentModel.deleteComment(this.replyComment.app_comments_id,
				this);
	}

	@Override
	public void onMoreClick() {
		Intent intent = new Intent(this, NewsCommentActivity.class);
		intent.putExtra("news_id", this.newsId);
		intent.putExtra("comment_type", 2);
		this.startActivity(intent);
	}

	/**
	 * Counts finished loads: the comment-list callback and the article page's finish
	 * (NewsDetailHeader) each call onDataLoaded().
	 */
	public int loadedCount = 0;

	/**
	 * The pager is hidden only when the count reaches exactly 2. For example, the comment list
	 * gives 1 and the page finish gives 2, which hides it; a third call changes nothing.
	 */
	public void onDataLoaded() {
		loadedCount++;
		if (loadedCount == 2) {
			loadingPager.setVisibility(View.GONE);
		}
	}

	/**
	 * The share target is the base URL plus news/index_share?news_id= and the article id. Before
	 * net4getNewsDetailsSuccess has run, newsDetail is null, so the resulting exception is caught
	 * and printed and nothing is shared.
	 */
	@Override
	public void navigationRight() {
		try {
			ShareUtils.showMyShare(
					this, // Context
                    this.newsDetail.getThumb(), // 分享图标图片url
					this.newsDetail.getTitle(), // 分享标题
					ServerConfig.getBaseUrl() + "news/index_share?news_id=" +this.newsDetail.getId() // 分享地址
					);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void net4getNewsListSuccess(ArrayList<NEWS> newsList,
			ArrayList<GOODS_AD> goodsList) {

	}

	@Override
	public void net4getTravelDetailSuccess(TRAVEL_DETAIL travelDetail) {

	}

	@Override
	public void net4getNewsDetailsSuccess(NEWS_DETAIL newsDetail) {
		this.newsDetail = newsDetail;
		if (newsDetail.getIs_collect() == 1) {
			this.navigationBar.setSelected(true);
		} else {
			this.navigationBar.setSelected(false);
		}
		this.newsHeader.setDetail(newsDetail);
	}

	@Override
	public void net4getAboutNewsSuccess(ArrayList<NEWS> newsList) {
		// A null or empty related list leaves the header unchanged.
		if (newsList != null && newsList.size() > 0) {
			this.newsHeader.setNewsList(newsList);
		}
	}

	@Override
	public void onMessageResponseFail(JSONObject rootObject, String urlstring,
			String message, int status) {
		// comment requests use the default handling, others show the error page
		if (urlstring.endsWith("news/del_comment")
				|| urlstring.endsWith("news/comment")) {
			super.onMessageResponseFail(rootObject, urlstring, message, status);
		} else {
			loadingPager.setState(3);
		}
	}

	@Override
	public void net4getCommentListSuccess(ArrayList<COMMENT> commentList,
			int commentSum, COMMENT comment) {
		// currentComment carries the article's own like count and state (nices_count, is_nices),
		// which the like button reads and the like callbacks update.
		this.currentComment = comment;
		this.footerView.setLoadingVisible(false);
		// The list is cleared and refilled in place rather than appended to, so each load replaces
		// the comments shown.
		this.commentList.clear();
		this.commentList.addAll(commentList);
		this.commentCount = commentSum;
		this.commentSumText.setText("" + commentSum);
		this.likeCountText.setText("" + comment.nices_count);
		if (comment.is_nices == 0) {
			this.likeImage.setSelected(false);
		} else {
			this.likeImage.setSelected(true);
		}

		this.onDataLoaded();

		// The more link appears only when there are more than five comments: 6 shows it, 5 hides
		// it.
		if (commentList.size() > 5) {
			this.footerView.setMoreVisible(true);
		} else {
			this.footerView.setMoreVisible(false);
		}
		this.refreshCommentList();
	}

	@Override
	public void net4delCommentSuccess() {
		// Relies on parentComment and replyComment still holding the values from the
		// onCommentAction call that led to this delete.
		this.parentComment.replyList.remove(this.replyComment);
		this.refreshCommentList();
	}

	@Override
	public void net4addCommentSuccess(COMMENT comment) {
		// Only shows a toast; the new reply is not added to commentList.
		this.showToast("回复成功，正在审核中");
	}

	@Override
	public void net4collectSuccess() {
		this.showToast("收藏成功");
		// The same event type is posted on the default EventBus after both collect and cancel.
		EventBus.getDefault().post(new EventNotifyCollect());
	}

	@Override
	public void net4cancelCollectSuccess() {
		this.showToast("取消收藏成功");
		EventBus.getDefault().post(new EventNotifyCollect());
	}

	@Override
	public void replyComment(String content) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		try {
			// If encoding throws, content is left out of the parameters and the request is still
			// sent.
			parameters.put("content", URLEncoder.encode(content, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		parameters.put("article_id", this.newsId);
		parameters.put("parent_id", this.parentComment.app_comments_id);

		// Type 1 names the parent comment's author and type 2 the reply's author. Type 3 adds no
		// parent_user_id, and parent_id is always the parent comment.
		switch (this.replyType) {
		case 1:
			parameters.put("parent_user_id", this.parentComment.user_id);
			break;
		case 2:
			parameters.put("parent_user_id", this.replyComment.user_id);
			break;
		default:
			break;
		}

		this.showLoading(null);
		this.commentModel.addComment(parameters, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_share:
			this.navigationRight();
			break;
		case R.id.ll_write:
			Intent writeIntent = new Intent(this, NewsWriteCommentActivity.class);
			writeIntent.putExtra("news_id", this.newsId);
			writeIntent.putExtra("type", 2);
			this.startActivity(writeIntent);
			break;
		case R.id.ll_like:
			if (this.currentComment == null) {
				break;
			}
			// is_nices decides between adding and removing the like; the local count changes only
			// in the success callbacks.
			if(this.currentComment.is_nices==0)
			{
				this.showLoading(null);
				this.niceModel.addNice(this.newsId,
						1,-1,this);
			}else{
				this.showLoading(null);
				this.niceModel.delNice(
						newsId, 1, this);
			}
			break;
		case R.id.ll_comment_sum:
			Intent intent = new Intent(this, NewsCommentActivity.class);
			intent.putExtra("news_id", this.newsId);
			intent.putExtra("comment_type", 2);
			this.startActivity(intent);
			break;
		default:
			break;
		}

	}

	private NiceModel niceModel;

	@Override
	public void net4addNiceSuccess(final ADD_NICE addNice) {
		this.hideLoading();
		likeImage.setSelected(true);
		// The article's like state is updated locally instead of reloaded: for example,
		// nices_count 4 becomes 5 and the label shows 5. The points toast appears only when the
		// response's integral is above zero.
		this.currentComment.is_nices = 1;
		this.currentComment.nices_count++;
        this.likeCountText.setText("" + this.currentComment.nices_count);
        if(addNice.integral>0){
            new ToastUtil(NewsDetailActivity.this,
                    R.layout.toast_center, "已点赞，积分+1").show();
        }

	}

	@Override
	public void net4DelNiceSuccess() {
		this.hideLoading();
		this.likeImage.setSelected(false);
		this.currentComment.is_nices = 0;
		// Mirrors net4addNiceSuccess, so a count of 5 becomes 4.
		this.currentComment.nices_count--;
		this.likeCountText.setText("" + this.currentComment.nices_count);
	}

}
