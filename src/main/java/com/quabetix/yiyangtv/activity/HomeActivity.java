/*
 * Home screen with two grids of feature entries, three auto-playing banners, a user greeting,
 * service contact text and an update prompt. Each grid entry carries a fragment class name, which
 * openTab passes to EcmobileMainActivity. onCreate sets up views, then starts the user, ad and
 * config requests. Their callbacks, net4userInfo, net4getAdListSuccess and
 * net4getAppConfigSuccess, fill the views, and an EventBus EventUserInfo can also replace the
 * user. Back must be pressed twice within three seconds to leave the screen.
 */
package com.quabetix.yiyangtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lecloud.sdk.config.LeCloudPlayerConfig;
import com.belraria.framework.AppContext;
import com.belraria.framework.core.config.AppMode;
import com.belraria.framework.util.DensityUtil;
import com.quabetix.BeeFramework.FrameworkApp;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.service.NetworkStateService;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.ApkUtils;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.Utils.ShareUtils;
import com.quabetix.yiyangtv.Utils.download.DownloadService;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.adapter.BannerAdapter;
import com.quabetix.yiyangtv.adapter.ItemGridAdapter;
import com.quabetix.yiyangtv.broadcastEvent.EventUserInfo;
import com.quabetix.yiyangtv.popup.ConfirmPopup;
import com.quabetix.yiyangtv.component.AutoPlayScrollView;
import com.quabetix.yiyangtv.component.RegularGridView;
import com.quabetix.yiyangtv.ad.BannerViewFactory;
import com.quabetix.yiyangtv.fragment.ItemBean;
import com.quabetix.yiyangtv.model.HomeModel.HomeModel;
import com.quabetix.yiyangtv.model.HomeModel.IHomeModelDelegate;
import com.quabetix.yiyangtv.model.UserModel.IUserModelDelegate;
import com.quabetix.yiyangtv.model.UserModel.UserModel;
import com.quabetix.yiyangtv.protocol.CONFIG;
import com.quabetix.yiyangtv.protocol.MOBILE;
import com.quabetix.yiyangtv.protocol.SEARCH;
import com.quabetix.yiyangtv.protocol.USER;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity implements ConfirmPopup.ConfirmListener,IHomeModelDelegate,IUserModelDelegate {

	/**
	 * Set by the first back press and cleared by exitHandler 3000 ms later. A second press while
	 * it is true exits.
	 */
	private boolean exitPending = false;

	private Intent serviceIntent;
	
	private View profileEntry; 
	private ImageView shareButton;
	private ImageView avatarView;// 头像
	private TextView nameText; // 用户名
	
	private TextView configText;// 客服热线和QQ
	private TextView viewsText;// 浏览人数访问量
	private View searchLayout;
	private ToastView exitToast;
	private UserModel userModel;
	private HomeModel homeModel;
	private boolean fromStart;
	private ConfirmPopup updateDialog;
	private CONFIG config;
	private ItemGridAdapter topGridAdapter;
	private ItemGridAdapter bottomGridAdapter;
	private BannerAdapter adAdapter;
	
	private RegularGridView topGridView, bottomGridView;
	private ArrayList<ItemBean> topItems = new ArrayList<ItemBean>();
	private ArrayList<ItemBean> bottomItems = new ArrayList<ItemBean>();
	/**
	 * Index-aligned with topFragments. Both hold nine entries, which matches the fixed loop bound
	 * in initGrids.
	 */
	static String[] topTitles = {"透鲜资讯", "领导去哪", "掌上政务", "视听直播", "节目点播", "生活服务","广电国旅","互动爆料","点我打折"};
	
	/**
	 * Index-aligned with bottomFragments. Both hold eight entries, matching the 10 to 17 loop in
	 * initGrids.
	 */
	static String[] bottomTitles = {"参与有奖", "乡村淘", "酷站导航", "名人名企", "公益长廊","益阳记忆","文艺圈","小游戏"};
	
	/**
	 * Fully qualified fragment class names, each handed to an ItemBean along with its title. A
	 * grid click sends the item's tag to openTab.
	 */
	static String[] topFragments = {"com.quabetix.yiyangtv.fragment.NewsFragment",
			"com.quabetix.yiyangtv.fragment.LeadFragment",
			"com.quabetix.yiyangtv.fragment.goverment.GovernmentFragment",
			"com.quabetix.yiyangtv.fragment.livevideo.VideoFragment",
			"com.quabetix.yiyangtv.fragment.requestvideo.RequestVideoFragment",
			"com.quabetix.yiyangtv.fragment.LifeFragment",
			"com.quabetix.yiyangtv.fragment.TravelFragment",
			"com.quabetix.yiyangtv.fragment.InteractionFragment",
			"com.quabetix.yiyangtv.fragment.DiscountFragment"
			};
	
	static String[] bottomFragments = {"com.quabetix.yiyangtv.fragment.prize.PrizeFragment",
			"com.quabetix.yiyangtv.fragment.MallFragment",
			"com.quabetix.yiyangtv.fragment.NavigationFragment",
			"com.quabetix.yiyangtv.fragment.famous.FamousFragment",
			"com.quabetix.yiyangtv.fragment.BenefitFragment",
			"com.quabetix.yiyangtv.fragment.MemoryFragment",
			"com.quabetix.yiyangtv.fragment.literature.LiteratureFragment",
			"com.quabetix.yiyangtv.fragment.GameFragment"
			};
	
	private AutoPlayScrollView adOne,adTwo,adThree;
	
	private USER user;
	
	/**
	 * A null or empty flag shows an "under development" toast instead of navigating. Otherwise the
	 * flag goes both as the "tabfragmet_select" extra and as the intent action, together with the
	 * from_start flag.
	 */
	private void openTab(String tabFlag) {
		if (!TextUtils.isEmpty(tabFlag)) {
			Intent intent = new Intent(this, EcmobileMainActivity.class);
			intent.putExtra("tabfragmet_select", tabFlag);
			intent.setAction("tabfragmet_select");
			intent.putExtra("from_start", fromStart);
			startActivity(intent);
		} else {
			showToast("开发中,敬请期待");
		}
	}
	
	/**
	 * Only creates and configures the popup. net4getAppConfigSuccess shows it when the installed
	 * version differs from the server's.
	 */
	private void showUpdateDialog() {
        updateDialog = new ConfirmPopup(this);
        updateDialog.setTitle("发现新版本,建议立即更新使用");
        updateDialog.setListener(this);
    }
	
	/**
	 * onResume calls getSvrUserInfo on userModel again, so the model has to be created here in
	 * onCreate first.
	 */
	private void loadRemoteData() {
		userModel = new UserModel();
        userModel.getSvrUserInfo(this);
        
        homeModel = new HomeModel();
        homeModel.getAdList(this);
        homeModel.getAppConfig(this);
	}
	
	private void initViews() {

		configText = (TextView) findViewById(R.id.txt_config);
		viewsText = (TextView) findViewById(R.id.app_views);
		searchLayout = findViewById(R.id.search_layout);
		topGridView = (RegularGridView) findViewById(R.id.grid_view1);
		bottomGridView = (RegularGridView) findViewById(R.id.grid_view2);
		profileEntry = findViewById(R.id.rl_top_left);
		shareButton = (ImageView) findViewById(R.id.img_share);
		
		topGridView.setFocusable(false);
		
		profileEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The profile entry uses the same openTab path as the grids, with a fixed fragment
				// class name.
				openTab("com.quabetix.yiyangtv.fragment.ProfileFragment");
			}
		});
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.showMyShare(HomeActivity.this, "我正在使用智慧益阳APP，小伙伴们快来围观吧", "");
			}
		});
		
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, HomeSearchActivity.class);
				startActivity(intent);
			}
		});
		
		initGrids();
		
	}
	
	private void initGrids() {
		for (int i = 0; i < 9; i++) {
			// The first argument for top item i is 2130903163 + i. For example, i = 2 gives
			// 2130903165.
			ItemBean item = new ItemBean(2130903163 + i, topTitles[i], topFragments[i]);
			topItems.add(item);
		}
		// i runs from 10 to 17, so i - 10 indexes 0 to 7 in both bottom arrays. For example, i =
		// 12 gives bottomTitles[2] and 2130903174. The base 2130903172 equals 2130903163 + 9, so
		// the bottom values follow right after the nine top ones.
		for (int i = 10; i < 18; i++) {
			ItemBean item = new ItemBean(2130903172 + (i-10), bottomTitles[i-10], bottomFragments[i-10]);
			bottomItems.add(item);
		}
		
		topGridAdapter = new ItemGridAdapter(topItems);
		bottomGridAdapter = new ItemGridAdapter(bottomItems);
		topGridView.setAdapter(topGridAdapter);
		bottomGridView.setAdapter(bottomGridAdapter);
		
		topGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        // The clicked position picks an ItemBean, and its tag decides the destination in
		        // openTab.
		        openTab(topGridAdapter.getItemBean(position).tag);
			}
		});
		
		bottomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        openTab(bottomGridAdapter.getItemBean(position).tag);
			}
		});
		
	}

	private void initUserViews() {
		avatarView = (ImageView) findViewById(R.id.img_avatar);
		nameText = (TextView) findViewById(R.id.txt_name);
	}
	
	private void initAdViews() {
		// 10 dp converted to pixels, used as the indicator's bottom margin on all three banners.
		int indicatorMarginBottom = DensityUtil.dip2px(AppContext.getContext(), 10.0F);
		adOne = (AutoPlayScrollView) findViewById(R.id.ad_one);
		adTwo = (AutoPlayScrollView) findViewById(R.id.ad_two);
		adThree = (AutoPlayScrollView) findViewById(R.id.ad_three);
		
		adOne.setIndicatorMarginBottom(indicatorMarginBottom);
		adTwo.setIndicatorMarginBottom(indicatorMarginBottom);
		adThree.setIndicatorMarginBottom(indicatorMarginBottom);
	}
	
	private void showUserName() {
		// Needs nameText, set in initUserViews, and a non-null user. The mobile number is shown
		// through StringUtils.getEncryptText, after the Chinese word for "welcome".
		nameText.setText("欢迎"+StringUtils.getEncryptText(user.getMobile()));
	}

	@Override
	public void choose4Sure() {
		// Runs when the update prompt is confirmed. That prompt is only shown from
		// net4getAppConfigSuccess, so config is set by then. The file name is the MD5 of the URL,
		// then the version, then ".apk"; version "1.3" ends in "1.3.apk".
		DownloadService.startMyself(this, config.url,StringUtils.getMD5(config.url) + config.version + ".apk");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_home);
		LeCloudPlayerConfig.init(getApplicationContext());//乐视云sdk初始化
		// Balanced by the unregister in onDestroy.
		EventBus.getDefault().register(this);
        user = (USER)getIntent().getSerializableExtra("user");
		fromStart = getIntent().getBooleanExtra("from_start", false);
		// Stores the flag that GovernCateAcitivity.loadCates reads to decide whether to refetch
		// categories.
		LoginUtils.addFromStart(fromStart);
        
        // Order matters. initUserViews must run first, so nameText exists before showUserName uses it.
        // updateDialog must exist before the config callback from loadRemoteData can show it.
        initUserViews();
        showUpdateDialog();
        initViews();
        initAdViews();
        loadRemoteData();
        
        // Without a user in the intent, the greeting waits for net4userInfo or an EventUserInfo
        // event.
        if (user != null) {
        	showUserName();
        }
		// The intent is kept in a field so the second back press can stop the same service.
		serviceIntent = new Intent(this, NetworkStateService.class);
		startService(serviceIntent); // 启动service
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
    public void onEventMainThread(EventUserInfo uie){
		// Replaces the user with the one from the event and redraws the greeting.
		user = uie.user;
		showUserName();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// First press: shows the toast and sets the flag, then schedules the reset for 3000 ms
			// later. When AppMode is 2, the press also goes to FrameworkApp.handleBack. Second
			// press within that window: stops the network service, cancels the toast and finishes.
			if (!exitPending) {
				exitPending = true;
				String backKey = getBaseContext().getResources().getString(R.string.again_exit);

				exitToast = new ToastView(getApplicationContext(), backKey);
				exitToast.setGravity(Gravity.CENTER, 0, 0);
				exitToast.show();

				exitHandler.sendEmptyMessageDelayed(0, 3000);
				
				if (AppMode.getMode() == 2) {
					FrameworkApp.getInstance().handleBack(this);
				}

			} else {
				stopService(serviceIntent);
				exitToast.cancel();
				finish();
				return false;
			}

			// Returning true consumes the first press, so the activity stays open.
			return true;
		}
		// Every key other than back goes to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Any message clears the flag; only message 0 is ever sent, from onKeyDown.
	 */
	Handler exitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			exitPending = false;
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the intent returned by getIntent. onCreate does not run again, so user and
		// fromStart are not re-read here.
		setIntent(intent);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    // Banner playback stops while the screen is hidden and restarts in onResume.
	    adOne.pauseAutoPlay();
	    adTwo.pauseAutoPlay();
	    adThree.pauseAutoPlay();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Fetches user info on every resume, so the greeting updates after returning from other
	    // screens.
	    userModel.getSvrUserInfo(this);
		adOne.resumeAutoPlay();
		adTwo.resumeAutoPlay();
		adThree.resumeAutoPlay();
	}


	@Override
	public void net4userInfo(USER user) {
		this.user = user;
		showUserName();
	}

	@Override
	public void net4userUpdateSuccess(USER user) {
		
	}

	@Override
	public void net4userApplySuccess(USER user) {
		
	}

	@Override
	public void net4getMobileListSuccess(ArrayList<MOBILE> redList,
			ArrayList<MOBILE> whiteList) {
	}


	
	/**
	 * Builds one adapter per banner, from the head, hand and foot ad lists in that order. The
	 * adAdapter field is overwritten each time and ends up holding the third; each banner keeps
	 * its own adapter through setAdapter.
	 */
	public void bindAds() {
		BannerViewFactory headAdLoader = new BannerViewFactory(this, homeModel.head_ad_list);
		adAdapter = new BannerAdapter();
		adAdapter.addViews(headAdLoader.createAdViews(), headAdLoader.createFirstPageView(), headAdLoader.createLastPageView(), R.drawable.indicator_home);
		adOne.setAdapter(adAdapter);
		
		BannerViewFactory handAdLoader = new BannerViewFactory(this, homeModel.hand_ad_list);
		adAdapter = new BannerAdapter();
		adAdapter.addViews(handAdLoader.createAdViews(), handAdLoader.createFirstPageView(), handAdLoader.createLastPageView(), R.drawable.indicator_home);
		adTwo.setAdapter(adAdapter);
		
		BannerViewFactory footAdLoader = new BannerViewFactory(this, homeModel.foot_ad_list);
		adAdapter = new BannerAdapter();
		adAdapter.addViews(footAdLoader.createAdViews(), footAdLoader.createFirstPageView(), footAdLoader.createLastPageView(), R.drawable.indicator_home);
		adThree.setAdapter(adAdapter);
	}
	
	@Override
	public void net4getAdListSuccess() {
		bindAds();
	}


	@Override
	public void net4getAppConfigSuccess(CONFIG config) {
		// Stores the config for choose4Sure, and saves the phone, version and invite integral
		// through LoginUtils.
		this.config = config;
		LoginUtils.addConfigMob(config.phone);
		LoginUtils.addConfigVersion(config.version);
		LoginUtils.addInviteIntegral(config.invite_integral);
		
		// The hotline and QQ number are separated by six tab characters on one line.
		configText.setText("客服热线:"
				+ config.phone + "\t\t\t\t\t\t" 
				+ "客服QQ:"
				+ config.qq);
		viewsText.setText(config.getAppViews());
		
		// Any mismatch of the version strings shows the prompt, whichever version is newer. For
		// example, installed "1.2" against "1.3" shows it.
		if (!ApkUtils.getVersion(this).equals(config.version)) {
			updateDialog.show();
		}
	}


	@Override
	public void net4getSearchListSuccess(ArrayList<SEARCH> list) {
		
	}

}
