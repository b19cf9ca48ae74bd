/*
 * Shows the user's points records beneath a header that displays the points total. initModel
 * requests the first page; pull-down reloads it and pull-up asks for more. Each reply arrives in
 * net4getIntegralListSuccess, which ends both list animations, turns paging on or off from the
 * model's hasNext flag, writes the count into the header and binds or refreshes the adapter over
 * integral_list. The right navigation button opens a web page with the points rules.
 */
package com.quabetix.yiyangtv.activity.integral;

import android.os.Bundle;

import com.belraria.framework.network.config.ServerConfig;
import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.IntegralListAdapter;
import com.quabetix.yiyangtv.activity.WebViewActivity;
import com.quabetix.yiyangtv.header.MyIntegralHeaderView;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.IntegralModel.IIntegralDelegate;
import com.quabetix.yiyangtv.model.IntegralModel.IntegralModel;
import com.quabetix.yiyangtv.protocol.INTEGRAL;

import java.util.ArrayList;

/**
 * 积分记录列表
 */
public class MyIntegralActivity extends BaseActivity implements NavigationBar.NavigationBarListener, IIntegralDelegate {

    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private XListView listView;
    /**
     * Added to the list as a header; it shows the points total above the records.
     */
    private MyIntegralHeaderView headerView;

    private IntegralModel integralModel;
    private IntegralListAdapter integralAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_my_integral);

        initTopViews();
        initListView();
        initModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 顶部标题栏
     */
    private void initTopViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.setState(2);
    }

    /**
     * 积分列表
     */
    private void initListView() {
        listView = (XListView) findViewById(R.id.lv_content);
        // Paging starts off and is turned on by the list callback when hasNext is set.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        headerView = new MyIntegralHeaderView(this);
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        listView.addHeaderView(headerView.view);

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                loadIntegrals(false);
            }

            @Override
            public void onLoadMore(int id) {
                loadIntegrals(true);
            }
        }, 0);
    }

    /**
     * 加载积分记录域
     */
    private void initModel() {
        integralModel = new IntegralModel();
        loadIntegrals(false);
    }

    /**
     * 加载积分记录列表
     */
    private void loadIntegrals(boolean isMore) {
        // true calls getMoreIntegralList for pull-up; false calls getIntegralList for the first
        // load and for pull-down.
        if (isMore) {
            integralModel.getMoreIntegralList(this);
        } else {
            integralModel.getIntegralList(this);
        }
    }

    /**
     * 展示积分记录
     */
    private void showIntegrals() {
        // The adapter is built once over integralModel.integral_list; later replies only call
        // notifyDataSetChanged.
        if (integralAdapter != null && listView.getAdapter() != null) {
            integralAdapter.notifyDataSetChanged();
        } else {
            integralAdapter = new IntegralListAdapter(MyIntegralActivity.this, integralModel.integral_list);
            listView.setAdapter(integralAdapter);
        }
    }

    @Override
    public void net4getIntegralListSuccess(ArrayList<INTEGRAL> intergrals, int creditCount) {
        // State 5 is set on every reply, with no separate case for an empty list.
        loadingPager.setState(5);
        listView.stopLoadMore();
        listView.stopRefresh();
        if (integralModel.hasNext) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
        // creditCount comes with every reply, so each page, including load-more, rewrites the
        // header total.
        headerView.setIntegral(creditCount);
        showIntegrals();
    }

    @Override
    public void navigationRight() {
        // The rules page address is the server base URL with "index/integral" appended.
        WebViewActivity.start(this, "积分规则", ServerConfig.getBaseUrl()+"index/integral");
    }
}
