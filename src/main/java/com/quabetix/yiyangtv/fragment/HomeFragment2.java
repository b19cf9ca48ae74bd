/*
 * Builds a home screen of three auto-playing ad banners and two icon grids that link to other
 * sections of the app. onCreateView binds the views, prepares the banners and fills the grids
 * before initModel asks HomeModel for the ad lists and app config. When the ads arrive,
 * setScrollAdapter builds one banner adapter per ad list. The config reply fills the txt_config,
 * txt_barrister and txt_views texts. A grid tap passes the item's fragment class name to selected,
 * which either switches a tab in EcmobileMainActivity or opens YytvContainerAcitivity hosting that
 * fragment.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraria.framework.AppContext;
import com.belraria.framework.util.DensityUtil;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.Utils.ShareUtils;
import com.quabetix.yiyangtv.adapter.BannerAdapter;
import com.quabetix.yiyangtv.adapter.ItemGridAdapter;
import com.quabetix.yiyangtv.activity.EcmobileMainActivity;
import com.quabetix.yiyangtv.activity.HomeSearchActivity;
import com.quabetix.yiyangtv.activity.YytvContainerAcitivity;
import com.quabetix.yiyangtv.component.AutoPlayScrollView;
import com.quabetix.yiyangtv.component.RegularGridView;
import com.quabetix.yiyangtv.ad.BannerViewFactory;
import com.quabetix.yiyangtv.model.HomeModel.HomeModel;
import com.quabetix.yiyangtv.model.HomeModel.IHomeModelDelegate;
import com.quabetix.yiyangtv.model.UserModel.UserModel;
import com.quabetix.yiyangtv.protocol.CONFIG;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.MOBILE;
import com.quabetix.yiyangtv.protocol.SEARCH;
import com.quabetix.yiyangtv.protocol.USER;

import java.util.ArrayList;

public class HomeFragment2 extends BaseFragment implements
        View.OnClickListener, BannerViewFactory.AdClickListener, IHomeModelDelegate {
    public static final String TAG = "com.quabetix.yiyangtv.fragment.HomeFragment2";

    private ImageView img_avatar;
    private TextView txt_name;
    private TextView txt_config;
    private TextView txt_views;
    private TextView txt_barrister;

    private View search_layout;
    private View rl_top_left;

    private AutoPlayScrollView ad_one;
    private AutoPlayScrollView ad_two;
    private AutoPlayScrollView ad_three;


    private RegularGridView grid_view1;
    private RegularGridView grid_view2;
    private ItemGridAdapter adapter1;
    private ItemGridAdapter adapter2;
    private ArrayList<ItemBean> itemList = new ArrayList<>();
    private ArrayList<ItemBean> itemList2 = new ArrayList<>();


    /**
     * Grid labels. Each entry pairs by index with the class name at the same position in
     * fragmentTags or fragmentTags2.
     */
    String[] deslist = {"透鲜资讯", "领导去哪", "掌上政务", "视听直播", "节目点播", "生活服务", "广电国旅", "互动爆料", "点我打折"};
    String[] deslist2 = {"参与有奖", "乡村淘", "酷站导航", "名人名企", "公益长廊", "益阳记忆", "文艺圈"};

    /**
     * Fully qualified fragment class names. selected maps some of them to main tabs and passes the
     * rest to YytvContainerAcitivity. Their order must match deslist.
     */
    private String[] fragmentTags = {"com.quabetix.yiyangtv.fragment.NewsFragment",
            "com.quabetix.yiyangtv.fragment.LeadFragment",
            "com.quabetix.yiyangtv.fragment.goverment.GovernmentFragment",
            "com.quabetix.yiyangtv.fragment.livevideo.VideoFragment",
            "com.quabetix.yiyangtv.fragment.requestvideo.RequestVideoFragment",
            "com.quabetix.yiyangtv.fragment.LifeFragment", "com.quabetix.yiyangtv.fragment.TravelFragment",
            "com.quabetix.yiyangtv.fragment.InteractionFragment", "com.quabetix.yiyangtv.fragment.DiscountFragment"};
    private String[] fragmentTags2 = {"com.quabetix.yiyangtv.fragment.prize.PrizeFragment",
            "com.quabetix.yiyangtv.fragment.MallFragment", "com.quabetix.yiyangtv.fragment.NavigationFragment",
            "com.quabetix.yiyangtv.fragment.famous.FamousFragment", "com.quabetix.yiyangtv.fragment.BenefitFragment",
            "com.quabetix.yiyangtv.fragment.MemoryFragment",
            "com.quabetix.yiyangtv.fragment.literature.LiteratureFragment"};

    private HomeModel homeModel;
    private UserModel userModel;
    private USER user;
    private BannerViewFactory loader;
    private BannerViewFactory loaderheader;
    private BannerViewFactory loaderFoot;
    /**
     * Ends up holding only the adapter of the last banner, because setScrollAdapter reassigns it
     * for each of the three banners.
     */
    private BannerAdapter autoPlayAdapter;

    /**
     * Each request reports to its own callback: ads to net4getAdListSuccess and config to
     * net4getAppConfigSuccess.
     */
    private void initModel() {
        homeModel = new HomeModel();
        homeModel.getAdList(this);
        homeModel.getAppConfig(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.op_fragment_home2, null);
        initBody(view);
        initAd(view);
        // initBody and initAd run first because the model callbacks use the banners and text views
        // they look up.
        initModel();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Auto-play runs only while the fragment is resumed. onPause pauses all three banners
        // again.
        ad_one.resumeAutoPlay();
        ad_two.resumeAutoPlay();
        ad_three.resumeAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        ad_one.pauseAutoPlay();
        ad_two.pauseAutoPlay();
        ad_three.pauseAutoPlay();
    }

    @Override
    public void onClick(View v) {

    }

    private void initAd(View view) {
        // Ten density-independent pixels are converted to pixels and used as the bottom margin of
        // each banner's indicator.
        int padding = DensityUtil.dip2px(AppContext.getContext(), 10.0F);
        ad_one = (AutoPlayScrollView) view.findViewById(R.id.ad_one);
        ad_two = (AutoPlayScrollView) view.findViewById(R.id.ad_two);
        ad_three = (AutoPlayScrollView) view.findViewById(R.id.ad_three);

        ad_one.setIndicatorMarginBottom(padding);
        ad_two.setIndicatorMarginBottom(padding);
        ad_three.setIndicatorMarginBottom(padding);
    }


    private void initBody(View view) {
        img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
        txt_name = (TextView) view.findViewById(R.id.txt_name);
        txt_config = (TextView) view.findViewById(R.id.txt_config);
        txt_views = (TextView) view.findViewById(R.id.app_views);
        txt_barrister = (TextView) view.findViewById(R.id.txt_barrister);
        search_layout = view.findViewById(R.id.search_layout);
        grid_view1 = (RegularGridView) view.findViewById(R.id.grid_view1);
        grid_view2 = (RegularGridView) view.findViewById(R.id.grid_view2);
        rl_top_left = view.findViewById(R.id.rl_top_left);
        grid_view1.setFocusable(false);

        img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the avatar opens the share prompt with a fixed invitation text and an
                // empty second argument.
                ShareUtils.showMyShare(getActivity(), "我正在使用智慧益阳APP，小伙伴们快来围观吧", "");
            }
        });
        search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), HomeSearchActivity.class);
                startActivity(intent);
            }
        });
        initData();
    }

    private void initData() {
        // The icon for item i is the resource id home_syww plus i, so the nine icons must have
        // consecutive ids in grid order. The bound of 9 equals the length of deslist and
        // fragmentTags.
        for (int i = 0; i < 9; i++) {
            ItemBean item = new ItemBean(R.mipmap.home_syww + i, deslist[i], fragmentTags[i]);
            itemList.add(item);
        }

        // The index runs from 10 to 16 and is shifted back by 10. For example, i = 12 takes
        // deslist2[2], fragmentTags2[2] and icon id home_cyt + 2, so these icons must also be
        // consecutive.
        for (int i = 10; i < 10 + deslist2.length; i++) {
            ItemBean item = new ItemBean(R.mipmap.home_cyt + i - 10, deslist2[i - 10], fragmentTags2[i - 10]);
            itemList2.add(item);
        }

        adapter1 = new ItemGridAdapter(itemList);
        adapter2 = new ItemGridAdapter(itemList2);

        grid_view1.setAdapter(adapter1);
        grid_view2.setAdapter(adapter2);

        grid_view1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // The tapped item's class name decides where to navigate. Grid 1 looks it up in
                // adapter1 and grid 2 in adapter2.
                selected(adapter1.getItemBean(pos).tag);
            }
        });

        grid_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                selected(adapter2.getItemBean(pos).tag);
            }
        });


    }

    private void selected(String classname) {
        EcmobileMainActivity activity = (EcmobileMainActivity) getActivity();
        // Three class names open existing main tabs: news opens tab_one, video opens tab_two and
        // mall opens tab_three. Any other name is opened inside YytvContainerAcitivity.
        if (classname.equals("com.quabetix.yiyangtv.fragment.NewsFragment")) {
            activity.selectTab("tabfragmet_select", "tab_one");

        } else if (classname.equals("com.quabetix.yiyangtv.fragment.MallFragment")) {
            activity.selectTab("tabfragmet_select", "tab_three");

        } else if (classname.equals("com.quabetix.yiyangtv.fragment.livevideo.VideoFragment")) {
            activity.selectTab("tabfragmet_select", "tab_two");
        } else {
            YytvContainerAcitivity.start(activity, classname);
        }
    }


    /**
     * 广告响应方法
     */
    @Override
    public void ToDeatil(GOODS_AD ad) {
        ((EcmobileMainActivity) getActivity()).openAd(ad);
    }


    /**
     * Builds the three banners in the same way from the model's head, hand and foot ad lists. Each
     * banner uses this fragment as its click listener, so a tap on an ad ends in ToDeatil.
     */
    public void setScrollAdapter() {
        loader = new BannerViewFactory(getActivity(), homeModel.head_ad_list);
        loader.setAdClickListener(this);
        autoPlayAdapter = new BannerAdapter();
        // Besides the ad pages, the adapter receives separate first and last page views and the
        // indicator drawable.
        autoPlayAdapter.addViews(loader.createAdViews(), loader.createFirstPageView(), loader.createLastPageView(), R.drawable.indicator_home);
        ad_one.setAdapter(autoPlayAdapter);

        loaderheader = new BannerViewFactory(getActivity(), homeModel.hand_ad_list);
        loaderheader.setAdClickListener(this);
        autoPlayAdapter = new BannerAdapter();
        autoPlayAdapter.addViews(loaderheader.createAdViews(), loaderheader.createFirstPageView(), loaderheader.createLastPageView(), R.drawable.indicator_home);
        ad_two.setAdapter(autoPlayAdapter);

        loaderFoot = new BannerViewFactory(getActivity(), homeModel.foot_ad_list);
        loaderFoot.setAdClickListener(this);
        autoPlayAdapter = new BannerAdapter();
        autoPlayAdapter.addViews(loaderFoot.createAdViews(), loaderFoot.createFirstPageView(), loaderFoot.createLastPageView(), R.drawable.indicator_home);
        ad_three.setAdapter(autoPlayAdapter);
    }


    @Override
    public void net4getAdListSuccess() {
        // Banners are built only once the ad lists have loaded, since setScrollAdapter reads them
        // from homeModel.
        setScrollAdapter();
    }

    @Override
    public void net4getAppConfigSuccess(CONFIG config) {
        LoginUtils.addConfigMob(config.phone);
        LoginUtils.addConfigVersion(config.version);
        LoginUtils.addInviteIntegral(config.invite_integral);

        // After storing phone, version and invite points in LoginUtils, this screen also shows
        // three texts taken from the config.
        txt_config.setText(config.getContactDesc());
        txt_barrister.setText(config.getBarristerDesc());
        txt_views.setText(config.getAppViews());

    }

    @Override
    public void net4getSearchListSuccess(ArrayList<SEARCH> list) {

    }

    @Override
    public void net4getMobileListSuccess(ArrayList<MOBILE> list1, ArrayList<MOBILE> list2) {

    }


}
