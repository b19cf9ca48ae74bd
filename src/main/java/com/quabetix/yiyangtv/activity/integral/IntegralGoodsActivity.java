/*
 * Shows the user's points total from the "app_integral" extra above a pull-to-refresh grid of
 * goods. initModel issues the first load. Every load, whether from startup or a pull gesture, ends
 * in net4getListSuccess, which updates the loading pager and pull mode and binds the grid. Tapping
 * an item opens IntegralGoodsDetailActivity with that item's credits_id.
 */
package com.quabetix.yiyangtv.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.pulltorefresh.PullToRefreshBase;
import com.quabetix.pulltorefresh.PullToRefreshGridView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.GoodsGridAdapter;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.IntegralModel.IIntegralModelDelegate;
import com.quabetix.yiyangtv.model.IntegralModel.IntegralModel;
import com.quabetix.yiyangtv.protocol.CREDIT;
import com.quabetix.yiyangtv.protocol.CREDIT_ORDER;

import java.util.ArrayList;

public class IntegralGoodsActivity extends BaseActivity
        implements NavigationBar.NavigationBarListener, IIntegralModelDelegate {

    private NavigationBar navigationBar;
    private GoodsGridAdapter goodsAdapter;
    private PullToRefreshGridView goodsGrid;
    private LoadingPager loadingPager;
    private IntegralModel integralModel;
    private TextView integralSumText;
    /**
     * Defaults to 0 when the extra is missing.
     */
    private int integral;

    /**
     * isLoadMore picks the model's next-page call; otherwise the list reloads from the start.
     */
    private void loadGoods(boolean isLoadMore) {
        if (isLoadMore) {
            integralModel.getMoreGoodsList(this);
        } else {
            integralModel.getGoodsList(this);
        }
    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // The pager stays in state 2 until the first list result sets it to 4 or 5.
        loadingPager.setState(2);
    }

    private void initViews() {
        integralSumText = (TextView) findViewById(R.id.txt_integral_sum);
        goodsGrid = (PullToRefreshGridView) findViewById(R.id.grid_content);

        // Starts with pull-down only; net4getListSuccess enables pull-up when the model reports
        // more pages.
        goodsGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(IntegralGoodsActivity.this, IntegralGoodsDetailActivity.class);
                // The item is looked up in the model's credit_list by the tapped position, so the
                // grid's order has to follow that list.
                intent.putExtra("credits_id", integralModel.credit_list.get(position).credits_id);
                startActivity(intent);
            }
        });

        goodsGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadGoods(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadGoods(true);
            }
        });

        // Example: with app_integral 120, the label reads the prefix, two tabs, then 120.
        integralSumText.setText("我的积分\t\t" + integral);
    }

    /**
     * Runs after initViews because the list callback uses goodsGrid.
     */
    private void initModel() {
        integralModel = new IntegralModel();
        loadGoods(false);
    }

    private void showGoods() {
        // The adapter is built on integralModel.credit_list only once; later results just call
        // notifyDataSetChanged.
        if (goodsAdapter != null && goodsGrid.getAdapter() != null) {
            goodsAdapter.notifyDataSetChanged();
        } else {
            goodsAdapter = new GoodsGridAdapter(this, integralModel.credit_list);
            goodsGrid.setAdapter(goodsAdapter);
        }
    }

    @Override
    public void net4confirmSuccess() {

    }

    @Override
    public void net4exchangeSuccess() {

    }

    @Override
    public void net4getDetailSuccess(CREDIT credit) {
    }

    @Override
    public void net4getListSuccess(ArrayList<CREDIT> creditList) {
        // Ends the pull indicator, then sets state 5 for a non-empty result and state 4 for an
        // empty or null one.
        goodsGrid.onRefreshComplete();
        if (creditList != null && creditList.size() > 0) {
            loadingPager.setState(5);
        } else {
            loadingPager.setState(4);
        }
        // Pull-up stays available only while hasNext is true, so after the last page only
        // pull-down refresh remains.
        if (integralModel.hasNext) {
            goodsGrid.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            goodsGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        showGoods();
    }

    @Override
    public void net4getOrderDetailSuccess(CREDIT_ORDER order) {
    }

    @Override
    public void net4getOrderListSuccess(ArrayList<CREDIT_ORDER> creditOrderList) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_integral_goods);
        // Read before initViews, which prints it in the total label.
        integral = getIntent().getIntExtra("app_integral", 0);
        initNavigationBar();
        initViews();
        initModel();
    }
}
