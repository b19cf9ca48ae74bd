/*
 * Builds a home screen of news items under a header with ads and app config, plus a search button
 * and an avatar that leads to the user's tab. onCreateView finds the views before initModel starts
 * the requests, because the replies from NewsHomeModel, HomeModel and UserModel write into those
 * views. News arrives in net4getNewsListSuccess, which feeds the header, replaces the news and ad
 * lists and refreshes the adapter. Pull-to-refresh and load-more go through the same request path.
 * User info comes from a direct request or from an EventUserInfo on the EventBus. Both update the
 * avatar and pass the message count to the RefreshRedStatus listener.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belraria.framework.core.model.ModelFactory;
import com.belraria.framework.ui.view.image.CircleImageView;
import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.adapter.NewsMixedAdapter;
import com.quabetix.yiyangtv.activity.EcmobileMainActivity;
import com.quabetix.yiyangtv.activity.HomeSearchActivity;
import com.quabetix.yiyangtv.activity.account.LoginActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventUserInfo;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.ad.BannerViewFactory;
import com.quabetix.yiyangtv.header.HomeHeaderView;
import com.quabetix.yiyangtv.model.HomeModel.HomeModel;
import com.quabetix.yiyangtv.model.HomeModel.IHomeModelDelegate;
import com.quabetix.yiyangtv.model.UserModel.IUserModelDelegate;
import com.quabetix.yiyangtv.model.UserModel.UserModel;
import com.quabetix.yiyangtv.model.newhomemodel.IHomeNewsModelDelegate;
import com.quabetix.yiyangtv.model.newhomemodel.NewsHomeModel;
import com.quabetix.yiyangtv.protocol.CONFIG;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.MOBILE;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.SEARCH;
import com.quabetix.yiyangtv.protocol.USER;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements
        View.OnClickListener, XListView.XListViewListener,
        BannerViewFactory.AdClickListener, IHomeModelDelegate,
        IUserModelDelegate, IHomeNewsModelDelegate {
    public static final String TAG = "com.quabetix.yiyangtv.fragment.HomeFragment";

    private NewsMixedAdapter newsHomeContentAdapter;

    private HomeModel homeModel;
    private NewsHomeModel newsModel;
    private UserModel userModel;
    private LoadingPager loadingPager;

    private XListView lv_news;

    /**
     * These lists are handed to NewsMixedAdapter when it is first created. Each news response
     * replaces these references.
     */
    private ArrayList<NEWS> news_list = new ArrayList<>();
    private ArrayList<GOODS_AD> cut_ad_list = new ArrayList<>();
    private ArrayList<GOODS_AD> home_ad_list = new ArrayList<>();

    private HomeHeaderView homeHeader;

    private ImageView img_search;
    private CircleImageView img_avatar;
    /**
     * Receives the message count from user info. It must be set with setRefreshRedStatus before
     * any user info arrives, since both user-info handlers call it without checking.
     */
    private RefreshRedStatus refreshRedStatus;

    private void initModel() {
        newsModel = new NewsHomeModel();

        homeModel = new HomeModel();
        // The user model is obtained from ModelFactory, while the two news and home models are
        // constructed here.
        userModel = ModelFactory.getInstance(UserModel.class);

        homeModel.getAppConfig(this);
        getNetData(false);

        // User info is requested only for a logged-in user. For a guest the avatar is not updated
        // by this path.
        if (LoginUtils.isLogin()) {
            userModel.getSvrUserInfo(this);
        }

        // loading state
        loadingPager.showState(2);
    }

    /**
     * Returns true when logged in. Otherwise it opens LoginActivity and returns false, so the
     * caller skips its own action.
     */
    private boolean loginAssert(Context context) {

        if (LoginUtils.isLogin()) {
            return true;
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        }
    }

    private void getNetData(boolean isLoadMore) {
        if (isLoadMore) {
            newsModel.getMorehomenewsList(this);
        } else {
            newsModel.getHomenewsList(this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.op_fragment_home, null);
        initBody(view);
        initModel();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Header ads run only while the fragment is resumed. onPause stops them again.
        homeHeader.startAds();
    }

    @Override
    public void onPause() {
        super.onPause();
        homeHeader.stopAds();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the EventUserInfo handler active
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                startActivity(new Intent(getActivity(), HomeSearchActivity.class));
                break;
            case R.id.img_avatar:
                // A logged-in user is switched to the main activity's tab_four. A guest is sent to
                // the login screen by loginAssert and nothing else happens.
                if (loginAssert(getActivity())) {
                    ((EcmobileMainActivity) getActivity()).selectTab("tabfragmet_select", "tab_four");
                    return;
                }
                break;
        }

    }

    private void initBody(View view) {
        img_avatar = (CircleImageView) view.findViewById(R.id.img_avatar);
        img_search = (ImageView) view.findViewById(R.id.img_search);
        img_search.setOnClickListener(this);
        img_avatar.setOnClickListener(this);

        homeHeader = new HomeHeaderView(this);
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        lv_news = (XListView) view.findViewById(R.id.list_news);
        // The ads and config header scrolls together with the news list.
        lv_news.addHeaderView(homeHeader.view);
        lv_news.setPullLoadEnable(true);
        lv_news.setPullRefreshEnable(true);
        lv_news.setXListViewListener(this, 0);

    }


    /**
     * 广告响应方法
     */
    @Override
    public void ToDeatil(GOODS_AD ad) {
        ((EcmobileMainActivity) getActivity()).openAd(ad);
    }


    private void setAdapter() {
        // The first call creates the adapter in compact mode over the current list fields. Later
        // calls only notify the existing adapter; setCompact is not applied again.
        if (newsHomeContentAdapter != null && lv_news.getAdapter() != null) {
            newsHomeContentAdapter.notifyDataSetChanged();
        } else {
            newsHomeContentAdapter = new NewsMixedAdapter(getActivity(), news_list, cut_ad_list, home_ad_list);
            newsHomeContentAdapter.setCompact(true);
            lv_news.setAdapter(newsHomeContentAdapter);
        }
    }


    @Override
    public void net4getAdListSuccess() {

    }


    @Override
    public void net4getNewsListSuccess(ArrayList<NEWS> news_list,
                                       ArrayList<GOODS_AD> cut_ad_list,
                                       ArrayList<GOODS_AD> home_ad_list, CONFIG config) {
        lv_news.stopRefresh();
        lv_news.stopLoadMore();
        // Load-more stays available only while the news model reports another page.
        lv_news.setPullLoadEnable(newsModel.hasNext);
        // The header always receives the config. Its ads are bound when the ad list has entries
        // and hidden when it is null or empty.
        homeHeader.bindConfig(config);
        if (home_ad_list != null && home_ad_list.size() > 0) {
            homeHeader.bindAds(home_ad_list);
        } else {
            homeHeader.hideAds();
        }

        if (news_list != null && news_list.size() > 0) {
            // content state
            loadingPager.showState(5);
        } else {
            // empty state
            loadingPager.showState(4);
        }

        // The fields are replaced after the loading state is chosen and before setAdapter, which
        // reads them when it creates the adapter.
        this.news_list = news_list;
        this.cut_ad_list = cut_ad_list;
        this.home_ad_list = home_ad_list;

        setAdapter();
    }

    @Override
    public void net4getSearchListSuccess(ArrayList<SEARCH> list) {

    }

    @Override
    public void net4getMobileListSuccess(ArrayList<MOBILE> list1, ArrayList<MOBILE> list2) {

    }


    @Override
    public void net4getAppConfigSuccess(CONFIG config) {
        // Copies the config's phone, version and invite_integral values into LoginUtils.
        LoginUtils.addConfigMob(config.phone);
        LoginUtils.addConfigVersion(config.version);
        LoginUtils.addInviteIntegral(config.invite_integral);
    }


    /**
     * 刷新操作，从服务端取最新数据
     */
    @Override
    public void onRefresh(int id) {
        getNetData(false);
    }

    /**
     * 加载更多，即新闻分页
     */
    @Override
    public void onLoadMore(int id) {
        getNetData(true);

    }

    @Override
    public void net4userInfo(USER user) {
        // Loads the user's picture into the avatar, passing the default avatar resource along. It
        // then forwards the message count to the listener.
        img_avatar.loadImage(getActivity(), user.getUserpic(), R.mipmap.yy_home_default_avatar);
        refreshRedStatus.refreshMsg(user.getMessage_count());
    }

    @Override
    public void net4userUpdateSuccess(USER user) {

    }

    @Override
    public void net4userApplySuccess(USER user) {

    }

    public void setRefreshRedStatus(RefreshRedStatus refreshRedStatus) {
        this.refreshRedStatus = refreshRedStatus;
    }

    public interface RefreshRedStatus {
        void refreshMsg(int count);
    }

    /**
     * EventBus 回调消息，接收用户信息返回信息
     */
    @Subscribe
    public void onEventMainThread(EventUserInfo event) {
        // Applies the same avatar and message-count update as net4userInfo, using the user carried
        // by the EventBus event.
        USER user = event.user;
        img_avatar.loadImage(getActivity(), user.getUserpic(), R.mipmap.yy_home_default_avatar);
        refreshRedStatus.refreshMsg(user.getMessage_count());
    }


}
