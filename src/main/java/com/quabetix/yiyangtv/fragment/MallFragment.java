/*
 * Shows the shop home screen: a two-column grid of goods under a header of categories and ad
 * banners, with pull-to-refresh and a search entry. onCreateView wires the navigation bar, the
 * list and the header, then asks GoodsModel for the mall home data. The reply arrives in
 * net4getMallHomeSuccess, which sets the pager state, refills goodsList, hands categories and ads
 * to the header, and binds or refreshes the adapter. Pull-to-refresh and the pager's retry both
 * call getData, so every reload goes through the same reply path. A failed reply for the mall home
 * URL sets the pager to state 3 and passes the status code to relogin.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.DensityUtils;
import com.quabetix.yiyangtv.adapter.GoodsAdapter;
import com.quabetix.yiyangtv.activity.goods.GoodsDetailActivity;
import com.quabetix.yiyangtv.activity.goods.SearchGoodsActivity;
import com.quabetix.yiyangtv.component.DividerItemDecoration;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.header.MallHeader;
import com.quabetix.yiyangtv.model.GoodsModel.GoodsModel;
import com.quabetix.yiyangtv.model.GoodsModel.IGoodsModelDelegate;
import com.quabetix.yiyangtv.protocol.GOODS;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.GOODS_CATE;
import com.quabetix.yiyangtv.widget.irecyclerview.LoadMoreFooterView;
import com.quabetix.yiyangtv.widget.irecyclerview.RefreshHeaderView;

import java.util.ArrayList;

import org.json.JSONObject;

public class MallFragment extends BaseFragment implements OnLoadMoreListener,
        OnRefreshListener,NavigationBar.NavigationBarListener, IGoodsModelDelegate{
    public static final String TAG = MallFragment.class.getName();

    private NavigationBar navigationBar;
    /**
     * Goods shown in the grid. Each home reply clears and refills it, and the click handler reads
     * it to find the tapped item's goods_id.
     */
    private ArrayList<GOODS> goodsList = new ArrayList<>();
    private GoodsModel goodsModel;
    private LoadingPager loadingPager;
    private GoodsAdapter goodsAdapter;
    private GridLayoutManager layoutManager;
    private LoadMoreFooterView loadMoreFooterView;
    private IRecyclerView recyclerView;
    private MallHeader header;
    private View searchLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initModel because the home reply writes to recyclerView and
        // header, which initView creates.
        View view = inflater.inflate(R.layout.yy_fragment_mall, null);
        initTop(view);
        initView(view);
        initModel();
        initLoad(view);
        return view;
    }

    /**
     * Single entry point for loading. The first load, pull-to-refresh and pager retry all call it,
     * and all land in net4getMallHomeSuccess or onMessageResponseFail.
     */
    private void getData() {
        goodsModel.getMallHome(this);
    }

    private void initLoad(View view) {
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        // Starts the pager in state 2. A reply later moves it to 4 or 5, and a failure moves it to
        // 3.
        loadingPager.setState(2);
        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                getData();
            }
        });
    }

    private void initModel() {
        goodsModel = new GoodsModel();
        getData();
    }

    private void initTop(View view) {
        navigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.refresh();
    }

    private void initView(View view) {
        searchLayout = view.findViewById(R.id.la_search);
        recyclerView = (IRecyclerView) view.findViewById(R.id.rv_goods);
        setRvGoods();
        // MallHeader receives the fragment itself, and its header view is added to the recycler so
        // categories and banners scroll above the goods grid.
        header = new MallHeader(this);
        recyclerView.addHeaderView(header.header);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
                startActivity(intent);
            }
        });

    }

    private void setRvGoods() {
        recyclerView.setHasFixedSize(true);
        // Two spans per row, so goods fill the grid two to a row.
        layoutManager = new GridLayoutManager(this.getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setLoadMoreFooterView(R.layout.layout_irecyclerview_load_more_footer);
        recyclerView.addItemDecoration(new DividerItemDecoration(this.getActivity()));
        /*setting refresh view*/
        RefreshHeaderView refreshHeaderView = new RefreshHeaderView(this.getActivity());
        // The refresh header is 80 dp tall, converted to pixels for the current screen density.
        refreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this.getActivity(), 80)));
        recyclerView.setRefreshHeaderView(refreshHeaderView);
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        // The load-more footer starts hidden.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
    }

    private void setAdapter() {
        // A new adapter is built on the first call or when the recycler has no adapter. Otherwise
        // the existing adapter is only notified of the change.
        if (goodsAdapter == null || recyclerView.getAdapter() == null) {
            goodsAdapter = new GoodsAdapter(getActivity(), this.goodsList);
            recyclerView.setIAdapter(goodsAdapter);
        } else {
            goodsAdapter.notifyDataSetChanged();
        }
        // The click listener is set again on each call, so it is in place whichever branch ran.
        goodsAdapter.setOnGoodsClickListener(new GoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(int position) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                // The adapter position is offset by 2 before indexing goodsList. A tap reported at
                // position 2 opens goodsList.get(0), and position 5 opens goodsList.get(3).
                intent.putExtra("goods_id", goodsList.get(position - 2).goods_id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onMessageResponseFail(JSONObject rootObject, String url, String message, int status_code) {
        // Only failures whose URL ends with shop/shopping_mall are handled here. Every other
        // request falls through to BaseFragment's handling.
        if (url.endsWith("shop/shopping_mall")) {
            loadingPager.setState(3);
            relogin(status_code);
        } else {
            super.onMessageResponseFail(rootObject, url, message, status_code);
        }
    }

    @Override
    public void net4getGoodsDetailsSuccess(GOODS goods, int rec_count) {

    }

    @Override
    public void net4getGoodsListSuccess(ArrayList<GOODS> goods_list) {

    }

    @Override
    public void net4getMallHomeSuccess(ArrayList<GOODS_AD> ads, ArrayList<GOODS_CATE> cates, ArrayList<GOODS> goods_list) {
        // Stops the refresh spinner whether the reply came from pull-to-refresh, retry or the
        // first load.
        recyclerView.setRefreshing(false);
        // State 4 applies only when ads, categories and goods are all empty. For example, no ads,
        // three categories and no goods still gives state 5. The lists are applied in either case.
        if (ads.size() == 0 && cates.size() == 0 && goods_list.size() == 0) {
            loadingPager.setState(4);
        } else {
            loadingPager.setState(5);
        }
        // Replaces the old goods rather than appending, so a refresh never duplicates items.
        goodsList.clear();
        goodsList.addAll(goods_list);
        header.setContent(cates, ads);
        setAdapter();
    }

    @Override
    public void net4collectSuccess() {

    }

    @Override
    public void net4cancelCollectSuccess() {

    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadMore(View loadMoreView) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner auto-play follows the fragment lifecycle: it is paused here and resumed in
        // onResume.
        header.pauseBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        header.resumeBanner();
    }
}
