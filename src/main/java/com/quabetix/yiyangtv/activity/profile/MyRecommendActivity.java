/*
 * Shows the user's invitation screen: their invite code, the invite reward, the invite rules, a
 * form to check another code, and buttons that share the invite link to QQ, QZone, Sina Weibo and
 * WeChat. Data loads as a chain of callbacks: getMyInvite reports to net4inviteSuccess, which asks
 * UserModel for the local user; net4userInfo then asks HomeModel for the app config;
 * net4getAppConfigSuccess fills in the rules and finally builds shareParams. The share and
 * exchange buttons read shareParams and user, which are set only once that chain reaches them.
 */
package com.quabetix.yiyangtv.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.belraria.framework.core.model.ModelFactory;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.Utils.ShareUtils;
import com.quabetix.yiyangtv.activity.integral.IntegralGoodsActivity;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.HomeModel.HomeModel;
import com.quabetix.yiyangtv.model.HomeModel.IHomeModelDelegate;
import com.quabetix.yiyangtv.model.ShareModel.IInviteCheckDelegate;
import com.quabetix.yiyangtv.model.ShareModel.IInvitelDelegate;
import com.quabetix.yiyangtv.model.ShareModel.ShareCreditModel;
import com.quabetix.yiyangtv.model.UserModel.IUserModelDelegate;
import com.quabetix.yiyangtv.model.UserModel.UserModel;
import com.quabetix.yiyangtv.protocol.CONFIG;
import com.quabetix.yiyangtv.protocol.INVITE;
import com.quabetix.yiyangtv.protocol.MOBILE;
import com.quabetix.yiyangtv.protocol.SEARCH;
import com.quabetix.yiyangtv.protocol.USER;
import com.quabetix.yiyangtv.widget.share.ShareInfo;

import java.util.ArrayList;

public class MyRecommendActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener,
		IHomeModelDelegate, IInviteCheckDelegate, IInvitelDelegate, IUserModelDelegate {

	private NavigationBar navigationBar;
	private LoadingPager loadingPager;
	private ScrollView scrollView;

	private TextView pointText;
	private TextView code1Text;
	private TextView code2Text;
	private TextView code3Text;
	private TextView code4Text;
	private TextView code5Text;
	private TextView code6Text;

	private LinearLayout shareQqLayout;// 分享到QQ
	private LinearLayout shareQqFriendLayout;// 分享到QQ空间键
	private LinearLayout shareWeixinFriendLayout;// 分享到微信朋友圈键
	private LinearLayout shareWeixinLayout;// 分享到微信好友
	private LinearLayout weiboLayout;// 分享到新浪微薄

	private LinearLayout codeYesLayout;
	private LinearLayout codeNoLayout;
	private EditText codeEdit;
	private TextView codeCheckText;

	private RelativeLayout recommendLogLayout;

	private TextView rulesText;
	private RelativeLayout exchangeGoLayout;

	private UserModel userModel;
	private HomeModel homeModel;
	/* 我的邀请信息 */
	private INVITE invite;

	private ShareCreditModel shareCreditModel;
	/**
	 * Copy of invite.share_link set in net4inviteSuccess; navigationRight uses its emptiness to
	 * tell whether the invite has loaded.
	 */
	private String shareLink;
	private USER user;

	/**
	 * Base share content built by prepareShareParams; the WeChat buttons send it as is, while the
	 * other buttons copy fields from it into their own ShareParams.
	 */
	private Platform.ShareParams shareParams;
	/**
	 * Handed to each platform before sharing; the WeChat cases skip that call when it is null,
	 * while the QQ, QZone and Weibo cases pass it either way.
	 */
	private PlatformActionListener actionListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_recommend);

		initNavigation();
		initViews();
		// The retry listener installed next reuses the shareCreditModel created here, so this call
		// must come first.
		loadInviteData();
		initNetworkRetry();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 0: 微信好友，1: 微信朋友圈
	private String getPlatformName(int shareTo) {
		String platformName = "";
		switch (shareTo) {
		case 0:
			platformName = "Wechat";
			break;
		case 1:
			platformName = "WechatMoments";
			break;
		// Any value other than 0 or 1 returns the empty string.
		default:
			break;
		}
		return platformName;
	}

	private void initNavigation() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	private void initViews() {
		loadingPager = (LoadingPager) findViewById(R.id.loadingPager);

		scrollView = (ScrollView) findViewById(R.id.scrollview);
		pointText = (TextView) findViewById(R.id.txt_point);
		code1Text = (TextView) findViewById(R.id.txt_code1);
		code2Text = (TextView) findViewById(R.id.txt_code2);
		code3Text = (TextView) findViewById(R.id.txt_code3);
		code4Text = (TextView) findViewById(R.id.txt_code4);
		code5Text = (TextView) findViewById(R.id.txt_code5);
		code6Text = (TextView) findViewById(R.id.txt_code6);

		shareQqLayout = (LinearLayout) findViewById(R.id.ll_share_qq);
		shareQqFriendLayout = (LinearLayout) findViewById(R.id.ll_share_qq_friend);
		shareWeixinFriendLayout = (LinearLayout) findViewById(R.id.ll_share_weixin_friend);
		shareWeixinLayout = (LinearLayout) findViewById(R.id.ll_share_weixin);
		weiboLayout = (LinearLayout) findViewById(R.id.ll_weibo);

		codeEdit = (EditText) findViewById(R.id.et_code);
		codeCheckText = (TextView) findViewById(R.id.txt_code_check);

		recommendLogLayout = (RelativeLayout) findViewById(R.id.rl_recommend_log);
		rulesText = (TextView) findViewById(R.id.txt_rules);
		exchangeGoLayout = (RelativeLayout) findViewById(R.id.rl_exchange_go);

		codeNoLayout = (LinearLayout) findViewById(R.id.ll_code_no);
		codeYesLayout = (LinearLayout) findViewById(R.id.ll_code_yes);

		codeCheckText.setOnClickListener(this);
		recommendLogLayout.setOnClickListener(this);
		exchangeGoLayout.setOnClickListener(this);
		shareQqLayout.setOnClickListener(this);
		shareQqFriendLayout.setOnClickListener(this);
		shareWeixinFriendLayout.setOnClickListener(this);
		shareWeixinLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);

		// The pager is put in state 2 while the invite request is outstanding;
		// net4getAppConfigSuccess later moves it to state 5.
		loadingPager.setState(2);
	}

	private void loadInviteData() {
		shareCreditModel = new ShareCreditModel();
		// homeModel is created here but is used only later, by net4userInfo, to fetch the app
		// config.
		homeModel = new HomeModel();
		shareCreditModel.getMyInvite(this);
	}

	private void initNetworkRetry() {
		loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {

			@Override
			public void onRetry() {
				// Retries from the first step, so a successful retry re-runs the whole invite,
				// user and config chain.
				shareCreditModel.getMyInvite(MyRecommendActivity.this);
			}
		});
	}

	private void prepareShareParams() {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setImageUrl("http://www.app.example/108-108.png");
		shareInfo.setText("我正在使用智慧益阳APP，小伙伴们快来围观吧");
		shareInfo.setUrl("http://www.app.example/app/index/downloads");
		shareInfo.setTitle("一起来吧");

		shareParams = new Platform.ShareParams();
		shareParams.setShareType(1);
		shareParams.setShareType(4);
		shareParams.setTitle(shareInfo.getTitle());
		// The shared link comes from the invite response, not from the ShareInfo URL; in the shown
		// flow this runs after net4inviteSuccess has stored invite.
		shareParams.setUrl(invite.share_link);
		shareParams.setImageUrl(shareInfo.getImageUrl());
	}

	@Override
	public void navigationLeft() {
		super.navigationLeft();
	}

	@Override
	public void navigationRight() {
		// shareLink stays empty until net4inviteSuccess runs, so the right navigation button does
		// nothing before the invite loads.
		if (!TextUtils.isEmpty(shareLink)) {
			ShareUtils.showMyShare(this, "我正在使用智慧益阳APP，小伙伴们快来围观吧", shareLink);
		}
	}

	@Override
	public void net4checkSuccess() {
		dismissProgress();
		codeYesLayout.setVisibility(View.GONE);
		codeNoLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void net4getAdListSuccess() {
		
	}

	@Override
	public void net4getAppConfigSuccess(CONFIG config) {
		rulesText.setText(config.invite_rule);
		// The pager changes state only here, after the last of the three responses has arrived.
		loadingPager.setState(5);
		prepareShareParams();
	}

	@Override
	public void net4getMobileListSuccess(ArrayList<MOBILE> normalList, ArrayList<MOBILE> recommendList) {

	}

	@Override
	public void net4getSearchListSuccess(ArrayList<SEARCH> searchList) {

	}

	@Override
	public void net4inviteSuccess(INVITE invite) {
		this.invite = invite;
		// The code is split into six one-character views; for example "AB12CD" puts "A" in
		// code1Text through "D" in code6Text. A non-empty code shorter than six characters makes
		// substring throw, characters past the sixth are not shown, and a null or empty code
		// leaves the views unchanged.
		if (!TextUtils.isEmpty(invite.getInvite_code())) {
			String code = invite.getInvite_code();
			code1Text.setText(code.substring(0, 1));
			code2Text.setText(code.substring(1, 2));
			code3Text.setText(code.substring(2, 3));
			code4Text.setText(code.substring(3, 4));
			code5Text.setText(code.substring(4, 5));
			code6Text.setText(code.substring(5, 6));

		}
		// The reward amount comes from LoginUtils, not from the invite response.
		pointText.setText("奖励" + LoginUtils.getInviteIntegral() + "积分");
		shareLink = invite.share_link;
		// Requesting the local user continues the chain; the result arrives in net4userInfo.
		userModel = ModelFactory.getInstance(UserModel.class);
		userModel.getLocalUser(this);
		// is_verify 1 shows codeNoLayout and hides codeYesLayout; any other value does the
		// reverse.
		if (invite.is_verify == 1) {
			codeYesLayout.setVisibility(View.GONE);
			codeNoLayout.setVisibility(View.VISIBLE);
		} else {
			codeYesLayout.setVisibility(View.VISIBLE);
			codeNoLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void net4userApplySuccess(USER user) {

	}

	@Override
	public void net4userInfo(USER user) {
		// Kept for the exchange button, which passes its app_integral to IntegralGoodsActivity.
		this.user = user;
		homeModel.getAppConfig(this);
	}

	@Override
	public void net4userUpdateSuccess(USER user) {

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {
		case R.id.txt_code_check:
			showProgress("验证中...");
			// The typed code is sent with no local check, even when empty; the progress dialog is
			// cleared in net4checkSuccess.
			shareCreditModel.checkInvite(codeEdit.getText().toString(), this);
			break;

		case R.id.rl_recommend_log:
			startActivity(new Intent(this, MyRecommendLogActivity.class));
			break;
		case R.id.rl_exchange_go:
			Intent intent = new Intent(this, IntegralGoodsActivity.class);
			intent.putExtra("app_integral", user.getApp_integral());
			startActivity(intent);
			break;
		case R.id.ll_share_qq:
			// QQ and QZone each get their own params copied from shareParams, with the invite link
			// as both title URL and site URL and the title reused as site name.
			final Platform.ShareParams shareQQ = new Platform.ShareParams();
			shareQQ.setTitle(shareParams.getTitle());
			shareQQ.setTitleUrl(shareParams.getUrl());
			shareQQ.setText(shareParams.getText());
			shareQQ.setImageUrl(shareParams.getImageUrl());
			shareQQ.setComment("我对此分享内容的评论");
			shareQQ.setSite(shareParams.getTitle());
			shareQQ.setSiteUrl(shareParams.getUrl());

			Platform qq = ShareSDK.getPlatform(this, "QQ");
			qq.setPlatformActionListener(actionListener);
			qq.share(shareQQ);
			break;
		case R.id.ll_share_qq_friend:
			final Platform.ShareParams shareQZone = new Platform.ShareParams();
			shareQZone.setTitle(shareParams.getTitle());
			shareQZone.setTitleUrl(shareParams.getUrl());
			shareQZone.setText(shareParams.getText());
			shareQZone.setImageUrl(shareParams.getImageUrl());
			shareQZone.setComment("我对此分享内容的评论");
			shareQZone.setSite(shareParams.getTitle());
			shareQZone.setSiteUrl(shareParams.getUrl());

			Platform qzone = ShareSDK.getPlatform(this, "QZone");
			qzone.setPlatformActionListener(actionListener);
			qzone.share(shareQZone);
			break;
		case R.id.ll_weibo:
			final Platform.ShareParams shareWeibo = new Platform.ShareParams();
			// Weibo gets a single text made of title and link joined with no separator, so the
			// title "一起来吧" is followed directly by the link.
			shareWeibo.setText(shareParams.getTitle() + shareParams.getUrl());
			shareWeibo.setImageUrl(shareParams.getImageUrl());
			shareWeibo.setComment("我对此分享内容的评论");
			shareWeibo.setSite(shareParams.getTitle());
			shareWeibo.setSiteUrl(shareParams.getUrl());

			Platform weibo = ShareSDK.getPlatform(this, "SinaWeibo");
			weibo.setPlatformActionListener(actionListener);
			weibo.share(shareWeibo);
			break;
		case R.id.ll_share_weixin:
			// Both WeChat targets share shareParams itself, not a copy; getPlatformName(0) gives
			// "Wechat" and getPlatformName(1) gives "WechatMoments".
			Platform wx = ShareSDK.getPlatform(this, getPlatformName(0));
			if (actionListener != null) {
				wx.setPlatformActionListener(actionListener);
			}
			wx.share(shareParams);
			break;
		case R.id.ll_share_weixin_friend:
			Platform wxFriend = ShareSDK.getPlatform(this, getPlatformName(1));
			if (actionListener != null) {
				wxFriend.setPlatformActionListener(actionListener);
			}
			wxFriend.share(shareParams);
			break;
		default:
			break;
		}

	}

}
