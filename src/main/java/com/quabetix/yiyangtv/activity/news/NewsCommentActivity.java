/*
 * Shows the comments on one item, named by the news_id and comment_type extras, in an XListView
 * with pull to refresh and load more. Each list response replaces the contents of the activity's
 * own comments list, which the adapter wraps. Adapter actions reach onCommentAction: modes 1 and 2
 * store target comments and open the reply popup, whose replyComment builds and sends the request
 * map; mode 3 opens the delete popup, whose onDelete sends the delete. The bottom bar opens
 * NewsWriteCommentActivity for a new comment. Failed add or delete requests go to the base
 * handler, other failures to the list's error handling.
 */
package com.quabetix.yiyangtv.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.CommentAdapter2;
import com.quabetix.yiyangtv.popup.DeleteCommentPopup;
import com.quabetix.yiyangtv.popup.CommentWritePopup;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.CommentModel.CommentModel;
import com.quabetix.yiyangtv.model.CommentModel.ICommentModelDelegate;
import com.quabetix.yiyangtv.protocol.COMMENT;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewsCommentActivity extends BaseActivity implements XListView.IXListViewListener,
        CommentAdapter2.CommentListener, DeleteCommentPopup.DeleteCommentListener, CommentWritePopup.ReplyListener,
        NavigationBar.NavigationBarListener, ICommentModelDelegate {
    private CommentModel model;
    private XListView listView;
    private CommentAdapter2 adapter;
    private NavigationBar navigationBar;
    private CommentWritePopup replyPopup;
    private DeleteCommentPopup optionsPopup;
    private LoadingPager loadingPager;

    private LinearLayout writeLayout;
    private String newsId;

    /**
     * Read from "comment_type" with default 0; it selects both the list request and the id key in
     * replyComment.
     */
    private int commentType;
    /**
     * Last mode passed to onCommentAction; replyComment reads it to choose whose user_id becomes
     * parent_user_id.
     */
    private int replyMode;
    private COMMENT parentComment;
    private COMMENT selectedComment;

    /**
     * The activity keeps this one instance; responses clear and refill it so the adapter built
     * over it sees each change on notify.
     */
    private ArrayList<COMMENT> comments = new ArrayList<COMMENT>();

    /**
     * isMore picks getMoreCommentList over getCommentList, both keyed by commentType and newsId.
     */
    private void loadComments(boolean isMore) {
        if (isMore) {
            this.model.getMoreCommentList(commentType, newsId, this);
        } else {
            this.model.getCommentList(commentType, newsId, this);
        }
    }

    private void initPopups() {
        this.replyPopup = new CommentWritePopup(this);
        this.replyPopup.setListener(this);

        this.optionsPopup = new DeleteCommentPopup(this);
        this.optionsPopup.setListener(this);
    }

    private void initModel() {
        this.model = new CommentModel();
        // loadingPager is found in initListView, so onCreate must call that before initModel.
        this.loadingPager.setState(2);
        this.loadComments(false);
    }

    private void initListView() {
        this.loadingPager = (LoadingPager) this.findViewById(R.id.loadingPager);
        this.loadingPager.setEmptyDesc("暂无评论");
        this.loadingPager.setEmptyDesc1("快来评论吧!");

        this.listView = (XListView) this.findViewById(R.id.lv_comment);
        this.writeLayout = (LinearLayout) this.findViewById(R.id.ll_write);
        this.listView.setPullRefreshEnable(true);
        this.listView.setPullLoadEnable(true);
        this.listView.setXListViewListener(this, 0);

        this.writeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsCommentActivity.this,
                        NewsWriteCommentActivity.class);
                intent.putExtra("news_id", newsId);
                // The write screen posts on the same kind of item as this screen's comments.
                intent.putExtra("id", newsId);
                intent.putExtra("type", commentType);
                startActivity(intent);
            }
        });
    }

    private void initNavigationBar() {
        this.navigationBar = (NavigationBar) this
                .findViewById(R.id.navigationBar);
        this.navigationBar.setNavigationBarListener(this);
        this.navigationBar.showBackButton();
    }

    private void updateAdapter() {
        if (this.adapter != null && this.listView.getAdapter() != null) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter = new CommentAdapter2(this, this.comments);
            this.adapter.setListener(this);
            this.adapter.setShowAll(true);
            this.listView.setAdapter(this.adapter);
        }
    }

    @Override
    public void onLoadMore(int id) {
        this.loadComments(true);
    }

    @Override
    public void onRefresh(int id) {
        this.loadComments(false);
    }

    @Override
    public void onCommentAction(COMMENT parent, COMMENT selected, int mode) {
        // Mode 1 sets only parentComment; selectedComment keeps whatever an earlier action left
        // there.
        this.replyMode = mode;
        switch (this.replyMode) {
            case 1:
                this.parentComment = parent;
                this.replyPopup.show();
                break;
            case 2:
                this.selectedComment = selected;
                this.parentComment = parent;
                this.replyPopup.show();
                break;
            case 3:
                this.selectedComment = selected;
                this.parentComment = parent;
                this.optionsPopup.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDelete() {
        this.showProgressDialog(null);
        // selectedComment is set by mode 3 in onCommentAction, which is what shows the popup that
        // calls this.
        this.model.deleteComment(this.selectedComment.app_comments_id, this);
    }

    @Override
    public void net4addCommentSuccess(COMMENT comment) {
        // The posted reply is not inserted into comments; only a toast is shown.
        this.showToast("回复成功，正在审核中");
    }

    @Override
    public void net4delCommentSuccess() {
        // Relies on mode 3 having stored the parent and the selected reply together, so the
        // removed entry is one of that parent's replies.
        this.parentComment.replyList.remove(this.selectedComment);
        this.updateAdapter();
    }

    @Override
    public void net4getCommentListSuccess(ArrayList<COMMENT> lists, int margin,
                                          COMMENT theirComment) {
        this.listView.stopRefresh();
        this.listView.stopLoadMore();

        if (lists != null && lists.size() > 0) {
            this.loadingPager.setState(5);
        } else {
            this.loadingPager.setState(4);
        }

        if (this.model.hasNext) {
            this.listView.setPullLoadEnable(true);
        } else {
            this.listView.setPullLoadEnable(false);
        }

        // lists must be non-null here, since addAll throws on null.
        this.comments.clear();
        this.comments.addAll(lists);

        this.updateAdapter();
    }

    @Override
    public void replyComment(String content) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            // If encoding throws, the error is printed and the map goes on without "content".
            map.put("content", URLEncoder.encode(content, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: commentType 2 sends newsId under "article_id"; any value outside 1 to 7,
        // including the default 0, adds no id key.
        switch (commentType) {
            case 1:
                map.put("relsease_id", newsId);
                break;
            case 2:
                map.put("article_id", newsId);
                break;
            case 3:
                map.put("db_live_id", newsId);
                break;
            case 4:
                map.put("db_video_id", newsId);
                break;
            case 5:
                map.put("dis_id", newsId);
                break;
            case 6:
                map.put("db_goods_id", newsId);
                break;
            case 7:
                map.put("db_tv_id", newsId);
                break;
            default:
                break;
        }
        // parentComment is set by mode 1 or 2 before the reply popup calls this method.
        map.put("parent_id", parentComment.app_comments_id);

        // Example: in mode 2 parent_id stays the parent's comment id while parent_user_id comes
        // from the selected reply; mode 3 adds no parent_user_id.
        switch (this.replyMode) {
            case 1:
                map.put("parent_user_id", parentComment.user_id);
                break;
            case 2:
                map.put("parent_user_id", selectedComment.user_id);
                break;
            default:
                break;
        }

        this.showProgressDialog(null);
        this.model.addComment(map, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yy_activity_news_comment);

        // Both extras feed every list and reply request; newsId is also passed on to the write
        // screen.
        this.newsId = this.getIntent().getStringExtra("news_id");
        this.commentType = this.getIntent().getIntExtra("comment_type", 0);

        this.initNavigationBar();
        this.initPopups();
        this.initListView();
        this.initModel();
    }

    @Override
    public void onMessageResponseFail(JSONObject response, String url, String message, int code) {
        // Add/delete requests use the default failure handling; list loads show the error page
        if (url.endsWith("news/del_comment") || url.endsWith("news/comment")) {
            // Other failed requests are list loads, which stop the list indicators and switch the
            // pager to its error state 3 while no comments are shown.
            super.onMessageResponseFail(response, url, message, code);
        } else {
            this.listView.stopRefresh();
            this.listView.stopLoadMore();
            if (this.adapter == null) {
                this.loadingPager.setState(3);
            }
        }
    }
}
