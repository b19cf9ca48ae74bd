/*
 * Lists the child entries of one navigation category in a pull-to-refresh grid with a header view.
 * onCreate takes the NAVIGATION passed in the intent and sets up the title and loading pager, then
 * the grid, and only then creates the model and asks for the first page. Pull down, pull up and
 * the pager's retry all go through loadCategories. Each net4getListSuccess stops the refresh
 * indicator, sets the pager state by whether the response was empty, binds the header and
 * refreshes the adapter over model.navigation_list. Tapping an item opens its url with an external
 * viewer, or with WebViewActivity when that fails.
 */
package com.quabetix.yiyangtv.activity.navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.pulltorefresh.InternalGridView;
import com.quabetix.pulltorefresh.PullToRefreshBase;
import com.quabetix.pulltorefresh.PullToRefreshHeaderGridView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.NavigationChildAdapter;
import com.quabetix.yiyangtv.activity.WebViewActivity;
import com.quabetix.yiyangtv.header.NavigationCateHeader;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.NavigationModel.INavigationModelDelegate;
import com.quabetix.yiyangtv.model.NavigationModel.NavigationModel;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NAVIGATION;

import java.util.ArrayList;

public class NavigationCateActivity extends BaseActivity implements NavigationBar.NavigationBarListener,
        INavigationModelDelegate {
    private NavigationModel model;
    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private PullToRefreshHeaderGridView gridView;
    private InternalGridView listView;
    private NavigationChildAdapter adapter;

    private NAVIGATION category;
    private NavigationCateHeader headerHelper;

    /**
     * isMore picks getMorePrizeList over getPrizeList; both are keyed by category.nav_id and
     * report back to this activity.
     */
    private void loadCategories(boolean isMore) {
        if (isMore) {
            this.model.getMorePrizeList(category.nav_id, this);
        } else {
            this.model.getPrizeList(category.nav_id, this);
        }
    }

    private void initModel() {
        this.model = new NavigationModel();
        this.loadCategories(false);
    }

    private void initTitleAndLoading() {
        this.navigationBar = (NavigationBar) this.findViewById(R.id.navigationBar);
        this.navigationBar.setNavigationBarListener(this);
        this.navigationBar.setNaviTitle(category.nav_name);
        this.navigationBar.showBackButton();

        this.loadingPager = (LoadingPager) this.findViewById(R.id.loadingPager);
        // The pager stays in state 2 until net4getListSuccess sets it to 5 or 4.
        this.loadingPager.setState(2);
        // The empty text includes the category name, so category must already be read from the
        // intent.
        this.loadingPager.setEmptyDesc("暂无" + category.nav_name + "内容");
        this.loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            
            @Override
            public void onRetry() {
                loadCategories(false);
            }
        });
    }

    private void initGrid() {
        this.gridView = (PullToRefreshHeaderGridView) this.findViewById(R.id.grid_content);
        this.gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.listView = (InternalGridView) this.gridView.getRefreshableView();
        this.gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<InternalGridView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<InternalGridView> refreshView) {
                loadCategories(false);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<InternalGridView> refreshView) {
                loadCategories(true);
            }
        });

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int pos, long arg3) {
                // Position 0 is the header added below and is ignored; other positions index
                // model.navigation_list with the offset on the next line.
                if (pos > 0) {
                    String url = model.navigation_list.get(pos - 3).url;
                    openUrl(url);
                }
            }
        });

        this.headerHelper = new NavigationCateHeader(this);
        // The header goes in here, before updateAdapter sets an adapter on the first response.
        this.listView.addHeaderView(this.headerHelper.view);
    }

    private void updateAdapter() {
        // The first call builds the adapter over model.navigation_list; later calls only notify it
        // so the grid redraws from that list.
        if (this.adapter != null && this.listView.getAdapter() != null) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter = new NavigationChildAdapter(this, this.model.navigation_list);
            this.adapter.setShowAll(true);
            this.listView.setAdapter(adapter);
        }
    }

    public void openUrl(String url) {
        // If building or starting the view intent throws, for example when no app handles the uri,
        // the catch opens WebViewActivity with the url under "weburl".
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("weburl", url);
            this.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yy_activity_navigation_cate);
        // category must be present: the title, empty text, requests and header all read its
        // fields.
        category = (NAVIGATION) this.getIntent().getSerializableExtra("navigation");
        this.initTitleAndLoading();
        this.initGrid();
        // initModel runs last because the model's callback uses gridView, loadingPager and
        // headerHelper, which the two calls above create.
        this.initModel();
    }

    @Override
    public void net4getIndexSuccess(ArrayList<GOODS_AD> advs,
                                    ArrayList<NAVIGATION> navigations) {
    }

    @Override
    public void net4getListSuccess(ArrayList<NAVIGATION> navigations) {
        // The indicator is stopped for empty and non-empty responses alike.
        this.gridView.onRefreshComplete();

        if (navigations != null && navigations.size() > 0) {
            this.loadingPager.setState(5);
        } else {
            this.loadingPager.setState(4);
        }

        // The header is rebound from the same category on every response.
        this.headerHelper.bind(category);
        this.updateAdapter();
    }
}
