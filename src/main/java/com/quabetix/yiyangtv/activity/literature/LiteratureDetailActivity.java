/*
 * Shows one literature article: a header view loads it by news id, the list below shows its
 * comments, and a footer links to the full comment screen. Comment loading, posting, replying and
 * deleting go through CommentModel, collecting goes through NewsModel, and both answer through the
 * delegate methods here. onCreate reads the news id and title before building views and models,
 * because the header, footer, first comment request and share link all use them. The reply and
 * delete popups are shown only from onCommentAction, which first stores the target comments in
 * fields that replyComment and onDelete read.
 */
package com.quabetix.yiyangtv.activity.literature;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belraria.framework.network.config.ServerConfig;
import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.ShareUtils;
import com.quabetix.yiyangtv.adapter.CommentAdapter2;
import com.quabetix.yiyangtv.activity.news.NewsCommentActivity;
import com.quabetix.yiyangtv.header.LiteratureDetailBottomView;
import com.quabetix.yiyangtv.header.LiteratureDetailHeaderView;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyCollect;
import com.quabetix.yiyangtv.popup.DeleteCommentPopup;
import com.quabetix.yiyangtv.popup.CommentWritePopup;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.NewsNavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.CommentModel.CommentModel;
import com.quabetix.yiyangtv.model.CommentModel.ICommentModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.ICollectDelegate;
import com.quabetix.yiyangtv.model.NewsModel.NewsModel;
import com.quabetix.yiyangtv.protocol.COMMENT;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

// 文学艺术详情
public class LiteratureDetailActivity extends BaseActivity implements CommentAdapter2.CommentListener, LiteratureDetailBottomView.OnLoadMoreListener,
        DeleteCommentPopup.DeleteCommentListener, CommentWritePopup.ReplyListener, NavigationBar.NavigationBarListener, NewsNavigationBar.NewsNavigationBarListener,
        ICommentModelDelegate, ICollectDelegate {
    private LiteratureDetailHeaderView headerView;
    private LiteratureDetailBottomView footerView;
    private View commentSumLayout;
    private EditText commentEdit;
    private XListView listView;
    private NewsNavigationBar navigationBar;
    private LoadingPager loadingPager;

    private TextView commentSumText;

    /**
     * Counts finished loads; onDataLoaded leaves the loading state only when the count reaches
     * exactly 2, so two calls are needed and a third changes nothing. Within this class only the
     * comment-list callback calls it.
     */
    public int loadCount = 0;

    private CommentAdapter2 adapter;
    private ArrayList<COMMENT> comments = new ArrayList<>();


    private CommentWritePopup replyPopup;
    private DeleteCommentPopup deletePopup;

    private String newsId;
    private int commentSum;
    private String title;

    /**
     * Set by onCommentAction and reset to 0 by sendComment; replyComment reads it to choose which
     * user id goes into parent_user_id.
     */
    private int replyType;
    /**
     * Targets of the last comment action: the thread's main comment and, for types 2 and 3, the
     * tapped reply.
     */
    private COMMENT parentComment, selectedComment;

    // MODEL
    private NewsModel newsModel;
    private CommentModel commentModel;

    /**
     * Both branches ask for news comments of newsId; initModels requests the first page, and the
     * other branch asks the model for the next one.
     */
    private void loadComments(boolean loadMore) {
        if (loadMore)
            commentModel.getMoreCommentList(CommentModel.COMMENT_NEWS, newsId, this);
        else commentModel.getCommentList(CommentModel.COMMENT_NEWS, newsId, this);
    }

    private void initPopups() {
        replyPopup = new CommentWritePopup(this);
        replyPopup.setListener(this);

        deletePopup = new DeleteCommentPopup(this);
        deletePopup.setListener(this);
    }

    private void initNavigation() {
        navigationBar = (NewsNavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // This state stays until onDataLoaded has been called twice.
        loadingPager.setState(2);
    }

    private void initViews() {
        commentSumText = (TextView) findViewById(R.id.txt_comment_sum);
        commentSumLayout = findViewById(R.id.ll_comment_sum);
        commentEdit = (EditText) findViewById(R.id.edit_comment);
        listView = (XListView) findViewById(R.id.lv_content);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        headerView = new LiteratureDetailHeaderView(this);
        // newsId must already be read from the intent, since the footer and the header's loadNews
        // use it.
        footerView = new LiteratureDetailBottomView(this, newsId);
        footerView.setLoadMoreListener(this);
        // Header and footer go in before any adapter is set; the adapter is created later in
        // updateAdapter.
        listView.addHeaderView(headerView.view);
        listView.addFooterView(footerView.view);

        headerView.loadNews(newsId);

        commentSumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LiteratureDetailActivity.this, NewsCommentActivity.class);
                intent.putExtra("news_id", newsId);
                // Same screen and extras as loadMore, so the comment count and the footer link
                // open the same list.
                intent.putExtra("comment_type", 2);
                startActivity(intent);
            }
        });

        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the IME send action the text is posted as a top-level comment and the field
                // is cleared; returning false lets the editor continue its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment(v.getText().toString());
                    commentEdit.setText("");
                }
                return false;
            }
        });

        commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(listView.getBottom());
            }
        });
    }

    private void initModels() {
        newsModel = new NewsModel();
        commentModel = new CommentModel();

        // The first comment page is requested as soon as the models exist; its callback uses
        // footerView and commentSumText, which initViews has already created.
        loadComments(false);
    }

    /**
     * 更新适配器数据
     */
    private void updateAdapter() {
        // The first call creates the adapter over comments and sets its listener; later calls only
        // notify, since comments is refilled in place.
        if (adapter != null && listView.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CommentAdapter2(this, comments);
            adapter.setListener(this);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onCommentAction(COMMENT parentComment0, COMMENT selectedComment0, int type) {
        // The type is stored before the popup opens so replyComment later knows whose user id to
        // send; case 1 leaves selectedComment as it was, and replyComment does not read it for
        // that type.
        replyType = type;
        switch (type) {
            // 回复主评论
            case 1:
                parentComment = parentComment0;
                replyPopup.show();
                break;
            // 回复回复评论
            case 2:
                selectedComment = selectedComment0;
                parentComment = parentComment0;
                replyPopup.show();
                break;
            // 删除评论
            case 3:
                selectedComment = selectedComment0;
                parentComment = parentComment0;
                deletePopup.show();
                break;
        }
    }

    public void sendComment(String commentContent) {
        // 0 marks a top-level comment, so a later replyComment cannot reuse the type of an earlier
        // reply.
        replyType = 0;
        HashMap<String, Object> map = new HashMap<>();
        try {
            // UTF-8 is a charset every Java platform supports, so the catch is not expected to
            // run; if it did, the map would be sent without content.
            map.put("content", URLEncoder.encode(commentContent, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("article_id", newsId);
        commentModel.addComment(map, this);
    }

    @Override
    public void onRight1Click() {
        // The bar's selected state stands for collected; it flips right away, before the model
        // reports success.
        if (navigationBar.isSelected()) {
            newsModel.cancelollect(newsId, this);
            navigationBar.setSelected(false);
        } else {
            newsModel.addCollect(newsId, this);
            navigationBar.setSelected(true);
        }
    }

    @Override
    public void onRight2Click() {

    }

    @Override
    public void onDelete() {
        showProgress(null);
        // selectedComment was set by the delete branch of onCommentAction, the only place that
        // shows this popup.
        commentModel.deleteComment(selectedComment.app_comments_id, this);
    }

    public void onDataLoaded() {
        loadCount++;
        if (loadCount == 2) {
            loadingPager.setState(5);
        }
    }

    @Override
    public void loadMore() {
        Intent intent = new Intent(this, NewsCommentActivity.class);
        intent.putExtra("news_id", newsId);
        intent.putExtra("comment_type", 2);
        startActivity(intent);
    }

    @Override
    public void navigationRight() {
        // The share link is the server base URL plus the share path with this article's id; title
        // is the value passed in the intent.
        ShareUtils.showMyShare(LiteratureDetailActivity.this,title,ServerConfig.getBaseUrl() + "news/index_share?news_id=" + newsId);
    }

    // model delegate

    @Override
    public void net4addCommentSuccess(COMMENT comment) {
        // Only a toast: the list is not reloaded here, and the message tells the user the reply is
        // under review.
        showToast("回复成功，正在审核中");
    }

    @Override
    public void net4cancelCollectSuccess() {
        showToast("取消收藏成功");
        // Both collect callbacks post EventNotifyCollect so subscribers elsewhere can refresh
        // their collected items.
        EventBus.getDefault().post(new EventNotifyCollect());
    }

    @Override
    public void net4collectSuccess() {
        showToast("收藏成功");
        EventBus.getDefault().post(new EventNotifyCollect());
    }

    @Override
    public void net4delCommentSuccess() {
        // Removes the reply from its main comment's reply list locally instead of reloading, then
        // refreshes the adapter.
        parentComment.replyList.remove(selectedComment);
        updateAdapter();
    }

    @Override
    public void net4getCommentListSuccess(ArrayList<COMMENT> list, int count, COMMENT comments0) {
        footerView.setLoadVisible(false);

        // Refilled in place because the adapter holds this same instance.
        comments.clear();
        comments.addAll(list);

        commentSum = count;
        commentSumText.setText(commentSum + "");
        onDataLoaded();

        // The footer's more link follows the model's hasNext flag after each page.
        if (commentModel.hasNext)
            footerView.setMoreVisible(true);
        else
            footerView.setMoreVisible(false);

        updateAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_act_literaure_detail);

        // Read before initNavigation and initViews, which use newsId through the header, footer
        // and click handlers.
        title = (String) getIntent().getSerializableExtra("title");
        newsId = getIntent().getStringExtra("news_id");

        initNavigation();
        initViews();
        initModels();
        initPopups();
    }

    @Override
    public void replyComment(String commentContent) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.put("content", URLEncoder.encode(commentContent, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("article_id", newsId);
        // parent_id is always the main comment; parent_user_id names the user being answered: the
        // main comment's author for type 1, the tapped reply's author for type 2, and no such key
        // for any other type.
        map.put("parent_id", parentComment.app_comments_id);
        switch (replyType) {
            case 1:
                map.put("parent_user_id", parentComment.user_id);
                break;
            case 2:
                map.put("parent_user_id", selectedComment.user_id);
                break;
        }

        showProgress(null);
        commentModel.addComment(map, this);
    }
}
