/*
 * Shows one vote subject and lets the user cast a ballot. onCreate reads the subject id, sets up
 * views and requests the detail from a VoteModel. net4getVoteDetailSuccess stores the VOTE,
 * derives single or multiple choice from maxval, then fills the option list and the rest of the
 * page. Option taps come back through onOptionClick, which edits is_select on the vote's option
 * list, and the submit button sends the selected ids. A successful vote posts EventNotifyVote and
 * closes the screen. A WebView shows the subject's description page and is released in onDestroy.
 */
package com.quabetix.yiyangtv.activity.prize;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.belraria.framework.network.config.ServerConfig;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.Utils.WebViewUtils;
import com.quabetix.yiyangtv.adapter.VoteOptionAdapter;
import com.quabetix.yiyangtv.activity.ImageActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyVote;
import com.quabetix.yiyangtv.popup.DeleteVotePopup;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.RegularListView;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.VoteModel.IVoteModelDelegate;
import com.quabetix.yiyangtv.model.VoteModel.VoteModel;
import com.quabetix.yiyangtv.protocol.RELEASE;
import com.quabetix.yiyangtv.protocol.RELEASE_IMG;
import com.quabetix.yiyangtv.protocol.VOTE;
import com.quabetix.yiyangtv.protocol.VOTE_OPTION;
import com.quabetix.yiyangtv.widget.multiImageView.MultiImageView;
import com.quabetix.yiyangtv.widget.multiImageView.OnImageItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class VoteDetailActivity extends BaseActivity implements View.OnClickListener, VoteOptionAdapter.OnOptionSelectListener, DeleteVotePopup.DeleteVoteListener,NavigationBar.NavigationBarListener,IVoteModelDelegate {

    /**
     * Id from the Intent, used for the detail request and sent as subjectid in the ballot.
     */
    private int subjectId;

    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private VoteModel voteModel;
    private RegularListView listView;
    private TextView subjectText;
    private TextView checkTypeText;
    private TextView endTimeText;
    private Button submitButton;
    private VoteOptionAdapter optionAdapter;
    private TextView sumVoteText;
    private VOTE vote;
    /**
     * Set from vote.maxval on each detail reply; onOptionClick and the choice-type label read it.
     */
    private boolean singleChoice;
    private DeleteVotePopup menuHelper;
    private WebView webView;
    private View bottomBar;
    private View numberBar;
    private TextView numberText;
    private MultiImageView imageGrid;
    private RELEASE release;

    private void loadDetail(){
        voteModel=new VoteModel();
        voteModel.getVoteDetail(subjectId,this);
    }

    private void initHeader(){
        navigationBar= (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        loadingPager= (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.setState(2);
        // The popup opens from the navigation bar's right action, whose 删除 text bindVote shows
        // only when the user id matches the vote's user_id.
        menuHelper = new DeleteVotePopup(this);
        menuHelper.setListener(this);
    }
    private void initViews(){
        webView= (WebView) findViewById(R.id.web);
        listView= (RegularListView) findViewById(R.id.lv_content);
        subjectText = (TextView) findViewById(R.id.txt_content);
        checkTypeText = (TextView) findViewById(R.id.txt_check_type);
        endTimeText = (TextView) findViewById(R.id.txt_end_time);
        submitButton = (Button) findViewById(R.id.btn_submit);
        sumVoteText = (TextView) findViewById(R.id.txt_sum_vote);
        bottomBar = findViewById(R.id.rl_btn);
        numberBar = findViewById(R.id.rl_number);
        numberText = (TextView) findViewById(R.id.txt_number);
        imageGrid = (MultiImageView) findViewById(R.id.grid_content);
        submitButton.setOnClickListener(this);
    }

    private void refreshOptions(){
        // Only the first call builds the adapter; later calls, such as those from onOptionClick,
        // just redraw it.
        if (optionAdapter != null && listView.getAdapter() != null){
            optionAdapter.notifyDataSetChanged();
        }else {
            // The adapter holds vote.option_list, so onOptionClick's changes to is_select only need a
            // notify afterwards.
            optionAdapter = new VoteOptionAdapter(this, vote.option_list,vote.is_vote);
            optionAdapter.setListener(this);
            listView.setAdapter(optionAdapter);
        }
    }

    /**
     * Runs after refreshOptions, once the detail reply has set vote and singleChoice.
     */
    private void bindVote(){
        WebSettings webSettings = webView.getSettings();//设置属性
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);//网页缩放
        webSettings.setBuiltInZoomControls(true);//网页缩放控制，触屏呼出
        webSettings.setUseWideViewPort(true);//将整个网页宽度放入WebView

        // A subjectid of 0 skips loading the description page.
        if (vote.subjectid != 0){
            webView.loadUrl(ServerConfig.getBaseUrl()+"vote/vote_desc?subjectid="+vote.subjectid);
        }
        //链接在当前WebView中打开，不调用系统浏览器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });

        // When is_vote is set, the totals and voter count are shown and the submit bar is hidden;
        // otherwise the submit bar shows and the count bar is hidden.
        if (vote.is_vote){
            numberBar.setVisibility(View.VISIBLE);
            sumVoteText.setVisibility(View.VISIBLE);
            sumVoteText.setText("共"+vote.sum_vote+"票");
            bottomBar.setVisibility(View.GONE);
            numberText.setText(vote.votenumber+"人已投票");
        }else {
            numberBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
        subjectText.setText("主题："+vote.subject);
        if (singleChoice){
            checkTypeText.setText("单选");
        }else {
            checkTypeText.setText("多选");
        }
        endTimeText.setText("截止时间："+ DateUtil.format(DateUtil.parse(vote.todate).getTime()));
        // Comparing strings lets the numeric user_id match the stored UID; only a match shows the
        // delete action.
        if (LoginUtils.getUID().equals(""+vote.user_id)){
            navigationBar.setRightTextVisible("删除");
        }
        // Wraps the single thumb in a RELEASE so the image grid and ImageActivity get a list form;
        // the field keeps it for the click handler.
        release = new RELEASE();
        RELEASE_IMG releaseImg = new RELEASE_IMG();
        releaseImg.img_url = vote.thumb;
        release.img_list.add(releaseImg);
        imageGrid.setImgList(release.img_list);
        imageGrid.setOnItemClickListener(new OnImageItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent = new Intent(VoteDetailActivity.this, ImageActivity.class);
                // RELEASE goes into the Intent as an extra, so it has to be Serializable or
                // Parcelable.
                intent.putExtra("release", release);
                intent.putExtra("position", i);
                startActivity(intent);
            }
        });
    }

    private void submitVote(){
        // Ballot parameters are subjectid plus data, which holds the chosen option ids joined by
        // commas.
        HashMap<String,Object> params = new HashMap<>();
        params.put("subjectid",subjectId);
        String options = "";
        for (VOTE_OPTION option:vote.option_list){
            if (option.is_select){
                // Each id is followed by a comma; for example, picks 4 and 6 build "4,6,", and the
                // substring below trims it to "4,6".
                options+=option.optionid+",";
            }
        }
        // An empty string means nothing was selected. This check has to come first, because the
        // trim below needs at least one character.
        if (TextUtils.isEmpty(options)){
            showToast("至少选择一项");
        }else {
            params.put("data",options.substring(0,options.length()-1));
            showProgressDialog("投票中...");
            voteModel.voting(params,this);
        }
    }

    @Override
    public void onOptionClick(int position) {
        // Single choice clears every other option and selects the tapped one, so tapping a
        // selected option leaves it selected. Multiple choice flips only the tapped option.
        if (singleChoice){
            for (int i = 0;i<vote.option_list.size();i++){
                if (i == position){
                    vote.option_list.get(i).is_select = true;
                }else {
                    vote.option_list.get(i).is_select = false;
                }
            }
        }else {
            if (vote.option_list.get(position).is_select){
                vote.option_list.get(position).is_select = false;
            }else {
                vote.option_list.get(position).is_select = true;
            }
        }
        refreshOptions();
    }

    @Override
    public void onDelete() {

    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {
        menuHelper.show();
    }

    @Override
    public void net4addVoteSuccess() {

    }

    @Override
    public void net4getVoteDetailSuccess(VOTE vote) {
        loadingPager.setState(5);
        this.vote = vote;
        // A maxval above 1 allows several picks; 1 or less means single choice.
        if (vote.maxval>1){
            singleChoice = false;
        }else {singleChoice = true;}
        // Options are filled before bindVote; both need vote, and bindVote's type label reads the
        // singleChoice value set just above.
        refreshOptions();
        bindVote();
    }

    @Override
    public void net4getVoteListSuccess(ArrayList<VOTE> votes) {

    }

    @Override
    public void net4votingSuccess() {
        showToast("投票成功");
        // Posted so EventBus subscribers learn that a vote was cast before this screen closes.
        EventBus.getDefault().post(new EventNotifyVote());
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit:
                submitVote();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.yy_activity_vote_detail);
        subjectId = getIntent().getIntExtra("subjectid", 0);
        initHeader();
        initViews();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the superclass teardown runs.
        WebViewUtils.destoryWebView(webView);
        super.onDestroy();
    }

}
