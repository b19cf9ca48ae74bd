/*
 * Builds the home screen header: an ad banner carousel, site statistics, three shortcut buttons
 * and a ten-cell category grid. Each grid cell carries a tag, and handleCategoryClick maps that
 * tag to a category screen, to a tab switch in the host main activity, or to a generic container
 * activity that receives the tag. The sign-in and recommendation buttons first pass through
 * checkLogin, which opens the login screen instead when no user is logged in. The constructor
 * reads the fragment's activity, so the fragment must already be attached. The owner drives
 * bindAds, bindConfig, startAds and stopAds.
 */
package com.quabetix.yiyangtv.header;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belraria.framework.AppContext;
import com.belraria.framework.util.DensityUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.adapter.BannerAdapter;
import com.quabetix.yiyangtv.adapter.ItemGridAdapter;
import com.quabetix.yiyangtv.activity.AllCateAcitivity;
import com.quabetix.yiyangtv.activity.EcmobileMainActivity;
import com.quabetix.yiyangtv.activity.GovernCateAcitivity;
import com.quabetix.yiyangtv.activity.YytvContainerAcitivity;
import com.quabetix.yiyangtv.activity.account.LoginActivity;
import com.quabetix.yiyangtv.activity.profile.MyRecommendActivity;
import com.quabetix.yiyangtv.activity.profile.SignInActivity;
import com.quabetix.yiyangtv.component.AutoPlayScrollView;
import com.quabetix.yiyangtv.component.RegularGridView;
import com.quabetix.yiyangtv.ad.BannerViewFactory;
import com.quabetix.yiyangtv.fragment.HomeFragment;
import com.quabetix.yiyangtv.fragment.ItemBean;
import com.quabetix.yiyangtv.protocol.CONFIG;
import com.quabetix.yiyangtv.protocol.GOODS_AD;

import java.util.ArrayList;

public class HomeHeaderView implements View.OnClickListener {

    private AutoPlayScrollView adScrollView;
    private TextView usersText;
    private TextView viewsText;
    private View countryButton;
    private View friendButton;
    private View signButton;
    private RegularGridView gridView;

    private Context context;
    private HomeFragment homeFragment;
    public View view;

    private BannerAdapter bannerAdapter;

    /**
     * Filled once by setupGrid and then handed to gridAdapter, so the grid's cells are exactly
     * these items.
     */
    private ArrayList<ItemBean> items = new ArrayList<>();
    private ItemGridAdapter gridAdapter;

    /**
     * titles and tags are parallel arrays: index i gives both the label and the tag of grid cell
     * i. Both need at least ten entries, because setupGrid reads indexes 0 through 9.
     */
    String[] titles = {"透鲜资讯", "领导去哪", "掌上政务", "县域风采", "乡镇先锋", "节目点播", "视听直播", "互动空间", "商界标杆", "全部栏目"};
    /**
     * Tags are either fragment class names or the keywords gov_one, gov_two, gov_three and all.
     * handleCategoryClick gives special handling to the keywords and to some class names, and
     * passes the rest unchanged to YytvContainerAcitivity.
     */
    private String[] tags = {
            "com.quabetix.yiyangtv.fragment.NewsFragment",
            "com.quabetix.yiyangtv.fragment.LeadFragment",
            "gov_one",
            "gov_two",
            "gov_three",
            "com.quabetix.yiyangtv.fragment.requestvideo.RequestVideoFragment",
            "com.quabetix.yiyangtv.fragment.livevideo.VideoFragment",
            "com.quabetix.yiyangtv.fragment.InteractionFragment",
            "com.quabetix.yiyangtv.fragment.famous.FamousFragment",
            "all"
    };

    public HomeHeaderView(HomeFragment fragment) {
        this.homeFragment = fragment;
        context = fragment.getActivity();

        view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.yy_fragment_home_header, null);

        usersText = (TextView) view.findViewById(R.id.txt_users);
        viewsText = (TextView) view.findViewById(R.id.txt_views);
        countryButton = view.findViewById(R.id.bt_contry);
        friendButton = view.findViewById(R.id.bt_friend);
        signButton = view.findViewById(R.id.bt_sign);
        countryButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);
        signButton.setOnClickListener(this);
        gridView = (RegularGridView) view.findViewById(R.id.grid_view1);
        adScrollView = (AutoPlayScrollView) view.findViewById(R.id.ad_one);
        // Places the banner's page indicator 20dp above the bottom edge, converted to pixels for
        // the current screen density.
        adScrollView.setIndicatorMarginBottom(DensityUtil.dip2px(AppContext.getContext(), 20.0F));

        // Must run after gridView is looked up, because setupGrid sets its adapter and click
        // listener.
        setupGrid();
    }

    /**
     * The cast runs for every tag, not only the tab cases, so this header works only inside an
     * EcmobileMainActivity.
     */
    private void handleCategoryClick(String name) {
        EcmobileMainActivity activity = (EcmobileMainActivity) this.homeFragment.getActivity();
        if (name.equals("all")) {
            AllCateAcitivity.start(activity);
        } else if (name.equals("gov_one")) {
            // The three government cells open the same category screen with "14" and differ only
            // in the title and the last argument, 0, 1 or 2. The leader cell uses "4" with 0.
            GovernCateAcitivity.start(context, "掌上政务", "14", 0);
        } else if (name.equals("gov_two")) {
            GovernCateAcitivity.start(context, "县城风采", "14", 1);
        } else if (name.equals("gov_three")) {
            GovernCateAcitivity.start(context, "乡镇先锋", "14", 2);
        } else if (name.equals("com.quabetix.yiyangtv.fragment.LeadFragment")) {
            GovernCateAcitivity.start(context, "领导去哪", "4", 0);
        } else if (name.equals("com.quabetix.yiyangtv.fragment.NewsFragment")) {
            // The news cell and the live video cell do not open a new screen; they switch tabs in
            // the host activity.
            activity.selectTab("tabfragmet_select", "tab_one");
        } else if (name.equals("com.quabetix.yiyangtv.fragment.livevideo.VideoFragment")) {
            activity.selectTab("tabfragmet_select", "tab_two");
        } else {
            // Every tag not matched above lands here, including the MallFragment name sent by the
            // country button, and it is passed to the container activity as is.
            YytvContainerAcitivity.start(activity, name);
        }
    }

    /**
     * Returns false and starts LoginActivity when no user is logged in. Callers act only on true,
     * so after logging in the user has to tap again.
     */
    private boolean checkLogin(Context context) {
        boolean flag = true;
        // 判断账户是否有效，如果无效就执行登录操作。
        if (!LoginUtils.isLogin()) {
            flag = false;
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }


        return flag;
    }

    private void setupGrid() {
        for (int i = 0; i < 10; i++) {
            // The icon id is computed as yy_color_1 + i, which relies on the ten icon resource ids
            // being consecutive; for example, cell 3 uses yy_color_1 + 3.
            ItemBean item = new ItemBean(R.mipmap.yy_color_1 + i, titles[i], tags[i]);
            items.add(item);
        }

        gridAdapter = new ItemGridAdapter(items);
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tag back from the adapter by the tapped position, so the action
                // follows the cell's tag rather than its title.
                ItemBean itemBean = gridAdapter.getItemBean(position);
                String name = itemBean.tag;

                handleCategoryClick(name);
            }
        });
    }

    public void hideAds() {
        adScrollView.setVisibility(View.GONE);
    }

    /**
     * A null config leaves the previous statistics text untouched.
     */
    public void bindConfig(CONFIG config) {
        if (config != null) {
            viewsText.setText("总访问量:" + config.appViews);
            usersText.setText("注册用户:" + config.user_count);
        }
    }

    public void bindAds(ArrayList<GOODS_AD> datas) {
        // A null or empty list hides the banner. Otherwise each call builds a new BannerAdapter
        // from the ad views plus separate first-page and last-page views, and replaces the
        // previous adapter.
        if (datas != null && datas.size() > 0) {
            adScrollView.setVisibility(View.VISIBLE);
            BannerViewFactory adBannerData = new BannerViewFactory(context, datas);
            bannerAdapter = new BannerAdapter();
            bannerAdapter.addViews(adBannerData.createAdViews(), adBannerData.createFirstPageView(), adBannerData.createLastPageView(), R.drawable.indicator_mall_goods);
            adScrollView.setAdapter(bannerAdapter);
        } else {
            adScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * startAds resumes the banner's automatic scrolling, and stopAds pauses it.
     */
    public void startAds() {
        adScrollView.resumeAutoPlay();
    }

    public void stopAds() {
        adScrollView.pauseAutoPlay();
    }

    @Override
    public void onClick(View v) {
        // The Intent is built with the fragment's current activity, while context, captured in the
        // constructor from that same fragment, launches it.
        FragmentActivity activity = homeFragment.getActivity();

        switch (v.getId()) {
            case R.id.bt_contry:
                // The MallFragment name matches no special case in handleCategoryClick, so it
                // opens the container activity.
                handleCategoryClick("com.quabetix.yiyangtv.fragment.MallFragment");
                break;
            case R.id.bt_sign:
                if (checkLogin(context)) {
                    Intent intent = new Intent(activity, SignInActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.bt_friend:
                if (checkLogin(context)) {
                    Intent intent = new Intent(activity, MyRecommendActivity.class);
                    context.startActivity(intent);
                }

                break;

        }
    }

}
