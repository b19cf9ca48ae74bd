/*
 * Shows a list of navigation entries under an ad banner, loaded in one index request. initTop sets
 * up the pager with a retry that repeats the request. initView adds the banner header and turns
 * off pull-refresh and load-more, and initModel issues the first request. The reply sets the pager
 * state, feeds ads to the banner and binds the adapter. The adapter's callbacks open either a
 * category screen or a web address.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.NavigationAdapter;
import com.quabetix.yiyangtv.activity.WebViewActivity;
import com.quabetix.yiyangtv.activity.navigation.NavigationCateActivity;
import com.quabetix.yiyangtv.header.NavigationBannerHeader;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.NavigationModel.INavigationModelDelegate;
import com.quabetix.yiyangtv.model.NavigationModel.NavigationModel;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NAVIGATION;

import java.util.ArrayList;

public class NavigationFragment extends BaseFragment implements NavigationAdapter.NavigationListener,
        NavigationBar.NavigationBarListener, INavigationModelDelegate {
    public final static String TAG = NavigationFragment.class.getName();

    private LoadingPager loadingPager;
    private NavigationBar navigationBar;
    private XListView contentList;
    private NavigationAdapter adapter;
    private NavigationModel navigationModel;
    private NavigationBannerHeader header;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yy_fragment_navigation, null);
        // Order matters: initTop and initView create the pager, header and list that the index
        // reply uses, so initModel runs last.
        initTop(view);
        initView(view);
        initModel();
        return view;
    }


    private void initModel() {
        navigationModel = new NavigationModel();
        navigationModel.getIndex(this);
    }

    private void initTop(View view) {
        navigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.refresh();
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        // Retry asks for the index again.
        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                navigationModel.getIndex(NavigationFragment.this);
            }
        });
        // Starts in state 2; the index reply moves it to 5.
        loadingPager.setState(2);
    }

    private void initView(View view) {
        contentList = (XListView) view.findViewById(R.id.lv_content);
        contentList.setPullLoadEnable(false);
        // With both pulls off, the pager retry is the only way this class reloads the index.
        contentList.setPullRefreshEnable(false);
        header = new NavigationBannerHeader(this);
        contentList.addHeaderView(header.view);
    }

    private void setAdapter() {
        if (adapter == null || contentList.getAdapter() == null) {
            // The adapter reads navigationModel.navigation_list, not the reply's argument, and
            // reports taps back through goToCate and goToWeb.
            adapter = new NavigationAdapter(getActivity(), navigationModel.navigation_list);
            adapter.setListener(this);
            contentList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void goToCate(NAVIGATION navigation) {
        Intent intent = new Intent(getActivity(), NavigationCateActivity.class);
        // The whole NAVIGATION object travels as the navigation extra.
        intent.putExtra("navigation", navigation);
        startActivity(intent);
    }

    @Override
    public void goToWeb(NAVIGATION navigation) {
        // Opens the URL in whatever app handles ACTION_VIEW. If that throws, for example
        // ActivityNotFoundException when no app can handle it, the in-app WebViewActivity loads
        // the same URL from the weburl extra.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(navigation.url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("weburl", navigation.url);
            startActivity(intent);
        }
    }

    @Override
    public void net4getListSuccess(ArrayList<NAVIGATION> navigation_list) {

    }

    @Override
    public void net4getIndexSuccess(ArrayList<GOODS_AD> ad_list, ArrayList<NAVIGATION> navigation_list) {
        // Any successful reply shows state 5, even when the navigation list is empty.
        loadingPager.setState(5);
        // A null or empty ad list leaves the banner unchanged.
        if (ad_list != null && ad_list.size() > 0) {
            header.setAds(ad_list);
        }
        setAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner is paused and resumed along with the fragment.
        header.pauseBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        header.resumeBanner();
    }
}
