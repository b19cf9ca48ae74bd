/*
 * Plays one live stream or on-demand video with its detail text, an optional ad banner, and the
 * first page of comments with like, collect, share, reply and delete actions. The "id", "status"
 * and "is_live" extras decide which player view is built, which detail and comment requests are
 * sent, and which comment type is used. Network results come back through the model delegate
 * callbacks, which fill videoInfo and commentInfo. The like, collect and share actions wait on
 * those two objects. Comment actions store their target in selectedComment, pendingComment,
 * pendingReply and replyAction, and the reply and delete callbacks read them later.
 */
package com.quabetix.yiyangtv.activity.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;
import com.lecloud.skin.videoview.live.UIActionLiveVideoView;
import com.lecloud.skin.videoview.vod.UIVodVideoView;
import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.ListViewUtils;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.Utils.ShareUtils;
import com.quabetix.yiyangtv.Utils.ToastUtil;
import com.quabetix.yiyangtv.Utils.leshi.EglevideoLayout;
import com.quabetix.yiyangtv.Utils.string.FindResUtils;
import com.quabetix.yiyangtv.adapter.NewsCommentAdapter;
import com.quabetix.yiyangtv.activity.WebViewActivity;
import com.quabetix.yiyangtv.activity.YytvContainerAcitivity;
import com.quabetix.yiyangtv.activity.goods.GoodsDetailActivity;
import com.quabetix.yiyangtv.activity.news.NewsCommentActivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.header.NewsDetailBottom;
import com.quabetix.yiyangtv.popup.DeleteCommentPopup;
import com.quabetix.yiyangtv.popup.CommentWritePopup;
import com.quabetix.yiyangtv.component.NewsNavigationBar;
import com.quabetix.yiyangtv.component.RegularListView;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.CommentModel.CommentModel;
import com.quabetix.yiyangtv.model.CommentModel.ICommentModelDelegate;
import com.quabetix.yiyangtv.model.NiceModel.INiceModelDelegate;
import com.quabetix.yiyangtv.model.NiceModel.NiceModel;
import com.quabetix.yiyangtv.model.VideoModel.IVideoModelDelegate;
import com.quabetix.yiyangtv.model.VideoModel.IVideoModifyCollectDelegate;
import com.quabetix.yiyangtv.model.VideoModel.VideoModel;
import com.quabetix.yiyangtv.protocol.ADD_NICE;
import com.quabetix.yiyangtv.protocol.COMMENT;
import com.quabetix.yiyangtv.protocol.VIDEO;
import com.quabetix.yiyangtv.protocol.VIDEO_CATE;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *	视频直播详情
 */
public class TvpalyerActivity extends BaseActivity implements
        View.OnClickListener,
        NewsCommentAdapter.OnCommentActionListener, NewsDetailBottom.MoreClickListener,
        DeleteCommentPopup.DeleteCommentListener,CommentWritePopup.ReplyListener,
        NewsNavigationBar.NewsNavigationBarListener,
        ICommentModelDelegate, INiceModelDelegate, IVideoModelDelegate, IVideoModifyCollectDelegate {

    /**
     * Video or live id read from the "id" int extra. It defaults to 0 when the extra is missing.
     * The ad click path below puts ad.data into "id" as an int.
     */
    private int videoId;
    /**
     * From the "is_live" extra, default false. It picks the player view, the detail request, the
     * comment type, and whether the reply uses db_live_id or db_video_id.
     */
    private boolean isLive;
    /**
     * From the "status" extra, default 0. It is read only for non-live videos, where a value above
     * 0 selects comment type 7.
     */
    private int status;
    private TextView titleText,timeText,viewsText,adTypeText;

    private NewsCommentAdapter commentAdapter;
    private NewsDetailBottom commentFooter;
    private NewsNavigationBar navigationBar;

    private EglevideoLayout videoLayout;
    private BaseMediaDataVideoView videoView;
    private RegularListView commentList;
    private LoadingPager loadingPager;
    private EditText commentEdit;
    private View thumbnailLayout,writeLayout;
    /* 分别是分享、评论总数、点赞、 */
    private View shareLayout,commentSumLayout,likeLayout;
    private TextView commentSumText;
    private TextView likeCountText;
    private ImageView likeImage;

    /**
     * The "current" record from the comment list response, which holds the like and collect state.
     * It stays null until the first list arrives, and until then the like and collect taps do
     * nothing.
     */
    private COMMENT commentInfo;
    /**
     * Set when the detail arrives. Share does nothing while it is null, and like and collect send
     * no request.
     */
    private VIDEO videoInfo;
    /**
     * Set by both loadComments and onClick, so the comment screen intent always gets the type that
     * matches isLive and status.
     */
    private int commentType;

    private CommentModel commentModel;
    private VideoModel videoModel;
    private NiceModel niceModel;

    private CommentWritePopup replyDialog;
    private DeleteCommentPopup commentMenu;
    /**
     * selectedComment is the row last tapped in the list. pendingComment and pendingReply are the
     * targets given by adapter actions or by the write box.
     */
    private COMMENT selectedComment, pendingComment, pendingReply;
    /**
     * 1 replies to pendingComment, 2 replies to pendingReply under pendingComment, 3 opens the
     * delete menu for pendingReply, and 4 marks a tapped row. replyComment, onDelete and
     * net4delCommentSuccess read it to pick their target.
     */
    private int replyAction;

    private WebImageView adImage;
    private RelativeLayout adLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These window settings are applied before super.onCreate and setContentView, so the
        // screen stays on while the video plays.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_tvpalyer);

        // initModels must come first because initData sends requests through videoModel and
        // commentModel. initVideoPlayer needs videoLayout from initViews and isLive from initData.
        initModels();
        initData();
        initNavigationBar();
        initReplyDialogs();
        initViews();
        initVideoPlayer();
        // loadingPager exists only after initViews, so its first state is set last.
        loadingPager.setState(5);
    }

    private void initModels() {
        videoModel = new VideoModel();

        commentModel = new CommentModel();
        niceModel = new NiceModel();
    }

    private void initData() {
        Intent i = getIntent();
        videoId = i.getIntExtra("id",0);
        status = i.getIntExtra("status",0);
        isLive = i.getBooleanExtra("is_live",false);
        // Both requests are sent here, before any view is looked up, so the views they fill must
        // exist before the delegate callbacks use them.
        videoModel.getVideoDetail(isLive,videoId,this);
        loadComments(false);
    }

    private void initVideoPlayer() {
        if (isLive){
            videoView = new UIActionLiveVideoView(this);
            // The delay limit is set only on the live view. The on-demand view keeps its defaults.
            videoView.setMaxDelayTime(15000);
            videoLayout.addVideoPlayView(videoView);
        }else {
            videoView = new UIVodVideoView(this);
            videoLayout.addVideoPlayView(videoView);
        }
        videoLayout.setTopViewGone();
    }

    private void initNavigationBar() {
        navigationBar = (NewsNavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    private void initViews() {
        videoLayout = (EglevideoLayout) findViewById(R.id.small_video);
        thumbnailLayout = findViewById(R.id.thumbnailLayout);
        commentList = (RegularListView) findViewById(R.id.list_commit);
        commentFooter = new NewsDetailBottom(this);
        commentFooter.setListener(this);
        // The footer goes in as a list footer, so its row follows the last comment and the click
        // handler below skips it.
        commentList.addFooterView(commentFooter.view);

        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // These texts show when the loading pager reaches its empty state, which
        // net4getCommentListSuccess sets for an empty list.
        loadingPager.setEmptyText(FindResUtils.findStringById(R.string.empty_commt), FindResUtils.findStringById(R.string.empty_commit_desc));

        commentEdit = (EditText) findViewById(R.id.edit_comment);
        titleText = (TextView) findViewById(R.id.txt_title);
        timeText = (TextView) findViewById(R.id.txt_time);
        viewsText = (TextView) findViewById(R.id.txt_views);

        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header: row p shows comment p, and the footer and the empty row
                // are not comments. The delete menu opens only when the current UID string equals
                // the comment's user_id.
                if(position < commentModel.comments.size() && position < commentAdapter.getCount()) {
                    selectedComment = commentModel.comments.get(position);
                    replyAction = 4;
                    if(LoginUtils.getUID().equals(""+selectedComment.user_id))
                        commentMenu.show();
                }
            }
        });

        /* 点击写评论 */
        commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedComment may still hold the last tapped row. With flag 1 it becomes
                // pendingComment, so replyComment then sends the text as a reply to that row.
                showReplyDialog(selectedComment,1);
            }
        });
        adLayout = (RelativeLayout) findViewById(R.id.rl_ad);
        adImage = (WebImageView) findViewById(R.id.iv_ad_view);
//        添加事件
        shareLayout = findViewById(R.id.ll_share);
        likeLayout = findViewById(R.id.ll_like);
        likeImage = (ImageView) findViewById(R.id.img_like);
        likeCountText = (TextView)findViewById(R.id.txt_like);
        adTypeText = (TextView) findViewById(R.id.txt_ad_type);
        commentSumLayout = findViewById(R.id.ll_comment_sum);
        commentSumText = (TextView) findViewById(R.id.txt_comment_sum);
        writeLayout = findViewById(R.id.ll_write);

        likeLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        commentSumLayout.setOnClickListener(this);
        writeLayout.setOnClickListener(this);
    }

    private void initReplyDialogs() {
        replyDialog = new CommentWritePopup(this);
        replyDialog.setListener(this);

        commentMenu = new DeleteCommentPopup(this);
        commentMenu.setListener(this);
    }

    private void loadComments(boolean isMore) {
        // comment type: 3 live, 7 with status, 4 on demand
        if(isLive){
            // Each branch gives one type for the whole screen. Example: not live with status 2
            // gives 7, and not live with status 0 gives 4.
            commentType = 3;
        }else {
            if (status > 0){
                commentType = 7;
            }else{
                commentType = 4;
            }
        }
        // true fetches the next page through getMoreCommentList and false reloads the first page.
        // The shown code only passes false.
        if(isMore) {
            commentModel.getMoreCommentList(commentType, videoId + "", this);
        }else {
            commentModel.getCommentList(commentType, videoId + "", this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // videoView is never null here because onCreate always builds one of the two player views.
        videoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is destroyed before the layout releases it.
        if (videoView != null) {
            videoView.onDestroy();
            videoLayout.releaseVideoPalyView();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In landscape, Back only asks for portrait and consumes the key, so the activity stays
        // open. In portrait the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

//  屏幕切换隐藏
    @Override
    public void onConfigurationChanged(Configuration arg0) {
        super.onConfigurationChanged(arg0);
        // The player gets the new configuration first. Then the layout and the title and
        // navigation bar switch between the normal and full-screen arrangements.
        if (videoView != null) {
            videoView.onConfigurationChanged(arg0);
            if (arg0.orientation == Configuration.ORIENTATION_PORTRAIT) {
//                视频界面恢复状态
                videoLayout.restoreSape();
                titleText.setVisibility(View.VISIBLE);
                navigationBar.setVisibility(View.VISIBLE);
            } else {
                videoLayout.setFullScreen();
                titleText.setVisibility(View.GONE);
                navigationBar.setVisibility(View.GONE);
            }
        }
    }

    private void playLive(String actionId) {
        Bundle bundle = new Bundle();
        // Live play sends the stream's actionId, and on-demand play sends vuid with the fixed uuid
        // and pu strings. Each is tagged with its own playMode value.
        bundle.putInt("playMode", 10002);
        bundle.putString("actionId", actionId);
        videoLayout.setPlayParams(bundle);
    }

    private void playVod(String uuid) {
        Bundle bundle = new Bundle();
        // uuid is the video's video_unique from the detail and goes into "vuid". The "uuid" and
        // "pu" keys get fixed strings.
        bundle.putInt("playMode", 10000);
        bundle.putString("uuid", "YOUR_LECLOUD_UUID");
        bundle.putString("vuid", uuid);
        bundle.putString("pu", "YOUR_LECLOUD_PU");
        videoLayout.setPlayParams(bundle);
    }

    @Override
    public void onClick(View v) {
        // Same rule as loadComments, repeated so the comment screen intent below has a current
        // type.
        if (isLive){
            commentType = 3;
        }else {
            if (status > 0){
                commentType = 7;
            }else{
                commentType = 4;
            }
        }
        switch (v.getId()){
            case R.id.ll_share :
                navigationRight();
                break;
//            点赞
            case R.id.ll_like:
                // The like state lives in commentInfo, so a tap before the comment list arrives
                // does nothing. A progress dialog still shows while videoInfo is null, even though
                // no request is sent.
                if (commentInfo == null) break;
                if (commentInfo.is_nices == 0){
                    showProgress(null);
                    if(videoInfo!=null){
                        // The type argument is 1 plus video_type, for example 3 for video_type 2.
                        // The like success callback then updates the icon and count locally.
                        niceModel.addNice(videoId +"",1+videoInfo.video_type,-1,this);
                    }
                }else {
                    showProgress(null);
                    if(videoInfo!=null){
                        niceModel.delNice(videoId+"",1+videoInfo.video_type,this);
                    }
                }
                break;
//            评论
            case R.id.ll_comment_sum:
                // The comment screen gets the id as a String under "news_id", together with the
                // current type.
                Intent intent = new Intent(TvpalyerActivity.this,NewsCommentActivity.class);
                intent.putExtra("news_id",String.valueOf(videoId));
                intent.putExtra("comment_type",commentType);
                startActivity(intent);
                break;
            case R.id.ll_write:
                // Same path as tapping the edit box: flag 1 with the last tapped row as its
                // target.
                showReplyDialog(selectedComment,1);

                break;
            default:
                break;
        }
    }

    @Override
    public void onCommentAction(COMMENT comment, COMMENT reply, int action) {
        replyAction = action;

        // The dialog and the menu only collect input. The request is sent later by replyComment or
        // onDelete, which read the targets stored here. Unknown actions only overwrite
        // replyAction.
        switch (replyAction) {
            case 1:
                pendingComment = comment;
                replyDialog.show();
                break;

            case 2:
                // Both are kept: pendingComment gives parent_id and pendingReply gives the parent
                // user.
                pendingReply = reply;
                pendingComment = comment;
                replyDialog.show();
                break;

            // This opens the same menu as a tapped row, but with action 3, so onDelete and
            // net4delCommentSuccess act on pendingReply.
            case 3:
                pendingReply = reply;
                pendingComment = comment;
                commentMenu.show();
                break;

            default:
        }
    }
    public void showReplyDialog(COMMENT comment,int flag) {
        replyAction = flag;

        // Only flag 1 opens the dialog. Any other flag only sets replyAction.
        switch (replyAction) {
            case 1:
                pendingComment = comment;
                replyDialog.show();
                break;

            default:
                break;
        }
    }




    private void refreshCommentList() {
        // After the first call the adapter already wraps commentModel.comments, so a change to
        // that list needs only a notify.
        if(commentAdapter!=null && commentList.getAdapter()!=null){
            commentAdapter.notifyDataSetChanged();
        }else{
            // The adapter gets the model's own list, so removals in net4delCommentSuccess show up
            // after a refresh.
            commentAdapter = new NewsCommentAdapter(this, commentModel.comments);
            commentAdapter.setListener(this);
            commentList.setAdapter(commentAdapter);
        }
        // The list height is recomputed from its rows after every refresh, so it grows or shrinks
        // with the comment count.
        ListViewUtils.setListViewHeightBasedOnChildren(commentList);
    }


    @Override
    public void replyComment(String replyText) {
        HashMap<String, Object> params = new HashMap();

        // The key names the parent type: a live id goes under db_live_id and a video id under
        // db_video_id.
        if (isLive){
            params.put("db_live_id",videoId);
        }else {
            params.put("db_video_id",videoId);
        }
        // A reply (action 1 or 2 with a target) goes under pendingComment, addressed to its author
        // or, for action 2, to the author of pendingReply.
        if (pendingComment != null && (replyAction == 1 || replyAction == 2)) {
            params.put("parent_id", pendingComment.app_comments_id);
            params.put("parent_user_id", replyAction == 2 ? pendingReply.user_id : pendingComment.user_id);
        }
        // Empty or null text shows a toast and sends nothing. The parent fields set above are then
        // dropped.
        if (TextUtils.isEmpty(replyText)) {
            showToast("内容不能为空");
        }
        else {
            params.put("content", replyText);
            showProgress(null);
            commentModel.addComment(params,this);
        }

    }

    @Override
    public void onRight2Click() {

    }

    @Override
    public void onDelete() {
        // A reply's menu (action 3) deletes that reply; a tapped row's menu deletes its comment.
        commentModel.deleteComment(replyAction == 3 ? pendingReply.app_comments_id : selectedComment.app_comments_id,this);
    }

    @Override
    public void onMoreClick() {
        // Same target as the comment count button, using commentType as last set by loadComments
        // or onClick.
        Intent intent = new Intent(TvpalyerActivity.this,NewsCommentActivity.class);
        intent.putExtra("news_id",String.valueOf(videoId));
        intent.putExtra("comment_type",commentType);
        startActivity(intent);
    }

    @Override
    public void navigationRight() {
        // Nothing happens until the detail arrives, because the title and url come from videoInfo.
        if(videoInfo!=null){
            ShareUtils.showMyShare(this,videoInfo.title,videoInfo.url);
        }
    }

    @Override
    public void onRight1Click() {
        if (commentInfo == null) return;
        // is_collect 0 sends an add and anything else sends a delete. The success callbacks then
        // set the flag and the icon.
        if(commentInfo.is_collect==0){
            navigationBar.setRight1ImgSelect(false);
            showProgress(null);
            if(videoInfo!=null){
                // Add sends ord_id with video_type, and delete sends only ord_id.
                videoModel.addVideoCollect(videoInfo.ord_id,videoInfo.video_type,this);
            }
        }else{
            navigationBar.setRight1ImgSelect(true);
            showProgress(null);
            if(videoInfo!=null){
                videoModel.delVideoCollect(videoInfo.ord_id,this);
            }
        }
    }

    @Override
    public void net4addCommentSuccess(COMMENT comment) {
        // The list is not reloaded, so the new comment does not appear. The toast says it is under
        // review.
        loadingPager.setState(5);
         showToast("回复成功，正在审核中");

    }

    @Override
    public void net4getCommentListSuccess(ArrayList<COMMENT> list, int total, COMMENT current) {
        commentFooter.setLoadingVisible(false);
        // A null or empty list shows the empty pager with 60 px padding above and below. A
        // non-empty list hides the pager.
        if(list!=null && list.size()>0){
            loadingPager.setState(5);
            // The "more" link appears only above 5 items. Example: 6 comments show it and 5 hide
            // it.
            if(list.size()>5){
                commentFooter.setMoreVisible(true);
            }else {
                commentFooter.setMoreVisible(false);
            }
        }else {
            loadingPager.setPadding(0, 60, 0, 60);
            loadingPager.setState(4);
        }

        // current is read here without a null check, so every success response must carry it.
        commentInfo = current;
        if(current.is_nices == 0){
            likeImage.setSelected(false);
        }else {
            likeImage.setSelected(true);
        }
        // The like count comes from current and the comment total from total, which may be larger
        // than the list size.
        likeCountText.setText("" + current.nices_count);
        commentSumText.setText("" + total);
        if(current.is_collect == 0){
            navigationBar.setRight1ImgSelect(false);
        }else {
            navigationBar.setRight1ImgSelect(true);
        }

        refreshCommentList();  // 适配器
    }

    @Override
    public void net4delCommentSuccess() {
        // The branch follows whichever menu opened. Action 3 removes pendingReply from its
        // parent's replyList, and anything else removes selectedComment from the model list.
        if (replyAction == 3) {
            pendingComment.replyList.remove(pendingReply);
        } else {
            commentModel.comments.remove(selectedComment);
        }
        refreshCommentList();
    }

    @Override
    public void net4addNiceSuccess(ADD_NICE nice) {
        dismissProgress();
        likeImage.setSelected(true);
        // The count changes locally instead of through a reload. Example: nices_count 7 becomes 8
        // here and goes back to 7 on delete.
        commentInfo.is_nices = 1;
        commentInfo.nices_count = commentInfo.nices_count+1;
        likeCountText.setText(""+ commentInfo.nices_count);
        // The points toast shows only when integral is above 0.
        if(nice.integral>0){
            ToastUtil toastUtil = new ToastUtil(this,R.layout.toast_center,"已点赞，积分+1");
            toastUtil.show();
        }
    }

    @Override
    public void net4DelNiceSuccess() {
        dismissProgress();
        likeImage.setSelected(false);
        commentInfo.is_nices = 0;
        commentInfo.nices_count = commentInfo.nices_count-1;
        likeCountText.setText(""+ commentInfo.nices_count);
    }



    @Override
    public void net4getVideoDetailSuccess(VIDEO video) {
        // Storing videoInfo is what lets share, like and collect send their requests.
        videoInfo = video;
        showVideoDetail(videoInfo);
    }

    @Override
    public void ner4getCateVideoSuccess(ArrayList<VIDEO> list) {
    }

    @Override
    public void net4getVideoListSuccess(ArrayList<VIDEO_CATE> list) {

    }

    @Override
    public void net4addCollectVideoSuccess() {
        dismissProgress();
        showToast("收藏成功");
        // The flag is updated locally so the next tap on the collect button sends the opposite
        // request.
        commentInfo.is_collect = 1;
        navigationBar.setRight1ImgSelect(true);
    }

    @Override
    public void net4delCollectVideoSuccess() {
        dismissProgress();
        showToast("取消收藏成功");
        commentInfo.is_collect = 0;
        navigationBar.setRight1ImgSelect(false);
    }

    private void showVideoDetail(final VIDEO video) {
        // The stream starts as soon as the detail arrives. Live uses liveid, and anything else
        // uses video_unique.
        if (isLive){
            playLive(video.liveid);
        }else {
            playVod(video.video_unique);
        }
        if(video.title!=null){
            titleText.setText(video.title);
        }
        viewsText.setText(video.getViewsDesc());
        timeText.setText(DateUtil.formatTime(video.updatetime));
        // A missing ad hides the banner. Otherwise ad_type picks the label and the click target,
        // and any type not listed falls back to the generic label and a web page.
        if (video.ad!=null){
            adLayout.setVisibility(View.VISIBLE);
            // ad_type is compared with equals, so a null ad_type would throw before any label is
            // set.
            if (video.ad.ad_type.equals("1")) {
                adTypeText.setText("新闻");
            }else if(video.ad.ad_type.equals("2")){
                adTypeText.setText("商品");
            }else if (video.ad.ad_type.equals("4")){
                adTypeText.setText("点播");
            }else if (video.ad.ad_type.equals("5") || video.ad.ad_type.equals("6") || video.ad.ad_type.equals("7")){
                adTypeText.setText("直播");
            }else if (video.ad.ad_type.equals("8")){
                adTypeText.setText("抽奖");
            }else {
                adTypeText.setText("广告");
            }
            // The default image stays in place until ad_img loads.
            adImage.loadImage(this,video.ad.ad_img, R.mipmap.yy_img_news_default);

            adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the final video, so a click uses the ad from this
                    // detail response.
                    if (video.ad.ad_type.equals("1")) {
                        Intent intent = new Intent(TvpalyerActivity.this,NewsDetailActivity.class);
                        intent.putExtra("news_id",video.ad.data);
                        startActivity(intent);
                    }else if (video.ad.ad_type.equals("2")){
                        Intent intent = new Intent(TvpalyerActivity.this, GoodsDetailActivity.class);
                        intent.putExtra("goods_id",video.ad.data);
                        startActivity(intent);
                    }else if (video.ad.ad_type.equals("4") ){
                        Intent intent = new Intent(TvpalyerActivity.this,TvpalyerActivity.class);
                        // Types 4 and 5 open this same activity, with data parsed as the int "id"
                        // and is_live false or true. Data that is not a number makes
                        // Integer.parseInt throw NumberFormatException.
                        intent.putExtra("id",Integer.parseInt(video.ad.data));
                        intent.putExtra("is_live",false);
                        startActivity(intent);
                    }else if(video.ad.ad_type.equals("5")){
                        Intent intent = new Intent(TvpalyerActivity.this,TvpalyerActivity.class);
                        intent.putExtra("id",Integer.parseInt(video.ad.data));
                        intent.putExtra("is_live",true);
                        startActivity(intent);
                    }else if(video.ad.ad_type.equals("6")){
                        // Types 6 and 7 need a non-empty url. Without one the click does nothing.
                        if(!TextUtils.isEmpty(video.ad.url)) {
                            Intent intent = new Intent(TvpalyerActivity.this, M3u8Activity.class);
                            intent.putExtra("url", video.ad.url);
                            intent.putExtra("id", video.ad.data);
                            startActivity(intent);
                        }
                    }else if (video.ad.ad_type.equals("7")){
                        if(!TextUtils.isEmpty(video.ad.url)) {
                            Intent intent = new Intent(TvpalyerActivity.this, H5videoActivity.class);
                            intent.putExtra("url", video.ad.url);
                            intent.putExtra("id", video.ad.data);
                            startActivity(intent);
                        }
                    }else if (video.ad.ad_type.equals("8")){
                        // Type 8 starts the container activity with a fragment class name string
                        // instead of an intent extra.
                        YytvContainerAcitivity.start(TvpalyerActivity.this,
                                "com.quabetix.yiyangtv.fragment.prize.PrizeFragment");
                    }
                    else {
                        if(!TextUtils.isEmpty(video.ad.url)) {
                            Intent intent = new Intent(TvpalyerActivity.this, WebViewActivity.class);
                            intent.putExtra("webtitle", video.ad.ad_name);
                            String url = video.ad.url;
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                url = "http://" + video.ad.url;
                            }
                            intent.putExtra("weburl", url);
                            startActivity(intent);
                        }
                    }
                }
            });
        }else {
            // The banner is hidden. It gets no click listener, because the listener is only set
            // when an ad is present.
            adLayout.setVisibility(View.GONE);
        }
    }
}
