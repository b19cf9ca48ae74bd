/*
 * Lists the goods of one category passed in the "goods_cate" extra. The screen has sort buttons,
 * pull-to-refresh, paged loading, a search entry, and taps that open the goods detail screen.
 * Every request goes through the shared requestParams map, so the category id, type and last
 * chosen order carry over across refreshes, page loads and retries. GoodsModel does the network
 * work and calls back into the net4 methods and onMessageResponseFail. Those stop the list
 * indicators, set the loading pager state and keep paging enabled only while the model reports
 * more pages.
 */
package com.quabetix.yiyangtv.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.GoodsListAdapter;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.GoodsModel.GoodsModel;
import com.quabetix.yiyangtv.model.GoodsModel.IGoodsModelDelegate;
import com.quabetix.yiyangtv.protocol.GOODS;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.GOODS_CATE;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GoodsCateActivity extends BaseActivity implements View.OnClickListener,NavigationBar.NavigationBarListener,IGoodsModelDelegate{

	private NavigationBar navigationBar;
	private View searchLayout;
	private MyListView listView;
	private LoadingPager loadingPager;
	
	private TextView salesOrderView;
	private TextView timeOrderView;
	private View priceOrderLayout;
	
	private GoodsListAdapter goodsAdapter;
	
	private GoodsModel goodsModel;
	
	/**
	 * onClick replaces "order" in this map, and onRefresh sends the map exactly as it stands.
	 */
	private HashMap<String, Object> requestParams = new HashMap<String, Object>();
	
	/**
	 * Starts false, so the first tap on price sorts ascending.
	 */
	private boolean priceSortAsc;
	
	private GOODS_CATE goodsCate;
	
	/**
	 * cate_id and type are written on every call; order defaults to "listorder desc" only when
	 * no sort has been picked in onClick yet.
	 */
	private void loadGoods(boolean isLoadMore){
		requestParams.put("cate_id", goodsCate.cate_id);
		requestParams.put("type", 1);
		// Only the first load fills in the default order. Later loads keep whatever sort onClick
		// stored.
		if(!requestParams.containsKey("order")){
			requestParams.put("order", "listorder desc");
		}
		if(isLoadMore){
			goodsModel.getMoreGoodsList(requestParams, this);
		}else{
			goodsModel.getGoodsList(requestParams, this);
		}
	}
	
	private void initData(){
		goodsModel = new GoodsModel();
		loadGoods(false);
	}
	
	private void readGoodsCate(){
		goodsCate = (GOODS_CATE) getIntent().getSerializableExtra("goods_cate");
	}
	
	private void initViews(){
		
		searchLayout = this.findViewById(R.id.la_search);
		listView = (MyListView) findViewById(R.id.lv_goods);
		listView.setPullRefreshEnable(true);
		// Paging stays off until a list response reports that more pages exist.
		listView.setPullLoadEnable(false);
		
		salesOrderView = (TextView) findViewById(R.id.txt_order_sales);
		timeOrderView = (TextView) findViewById(R.id.txt_order_time);
		priceOrderLayout = findViewById(R.id.rl_order_price);
		
		salesOrderView.setOnClickListener(this);
		timeOrderView.setOnClickListener(this);
		priceOrderLayout.setOnClickListener(this);
		
		listView.setRefreshListener(new XListView.RefreshListener() {
			
			@Override
			public void onRefresh(int id) {
				// Unlike loadGoods, this does not set cate_id and type. It relies on initData
				// having already put them in requestParams.
				goodsModel.getGoodsList(requestParams, GoodsCateActivity.this);
			}
			
			@Override
			public void onLoadMore(int id) {
				loadGoods(true);
			}
		}, 0);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(GoodsCateActivity.this,GoodsDetailActivity.class);
				// The tapped position is shifted down by one, so list row 1 maps to goods_list
				// index 0.
				intent.putExtra("goods_id", goodsModel.goods_list.get(position-1).goods_id);
				startActivity(intent);
			}
		});
		
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GoodsCateActivity.this, SearchGoodsActivity.class);
				startActivity(intent);
			}
		});
		
	}
	
	private void initNavigation(){
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		navigationBar.setNaviTitle(goodsCate.cate_name);
		navigationBar.hideRightLayout();
	}
	
	private void initLoadingPager(){
		loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
		// State 2 is shown while the first request is in flight. A retry reloads the first page
		// with the current parameters.
		loadingPager.showState(2);
		loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
			
			@Override
			public void onRetry() {
				loadGoods(false);
			}
		});
		loadingPager.setEmptyDesc("暂无商品");
		loadingPager.setEmptyDesc1("去其他地方逛逛吧");
		loadingPager.setEmptyImage(R.mipmap.yy_img_no_famous);
	}
	
	private void refreshAdapter(){
		// The adapter is created once over goodsModel.goods_list, and later responses only call
		// notifyDataSetChanged on it.
		if(goodsAdapter!=null && listView.getAdapter()!=null){
			goodsAdapter.notifyDataSetChanged();
		}else{
			goodsAdapter = new GoodsListAdapter(this,goodsModel.goods_list);
			listView.setAdapter(goodsAdapter);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_activity_goods_cate);
		// The category is read first because the navigation title and the first request both use
		// it.
		readGoodsCate();
		initNavigation();
		initViews();
		initData();
		initLoadingPager();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_order_sales:	// 销量
			requestParams.put("order", "goods_sales desc");
			break;
		case R.id.txt_order_time:	// 上新
			requestParams.put("order", "listorder desc");
			break;
		case R.id.rl_order_price:	// 价格
			// Price taps alternate. The first tap stores "shop_price asc" and sets the flag, the
			// second stores "shop_price desc" and clears it, and the third is ascending again.
			if(priceSortAsc){
				requestParams.put("order", "shop_price desc");
				priceSortAsc = false;
			}else{
				requestParams.put("order", "shop_price asc");
				priceSortAsc = true;
			}
			break;
		}
		// Any tap on a sort control reloads the first page with the stored order and shows state 2
		// again.
		goodsModel.getGoodsList(requestParams, this);
		loadingPager.showState(2);
	}

	@Override
	public void net4getMallHomeSuccess(ArrayList<GOODS_AD> adsList,
			ArrayList<GOODS_CATE> cateList, ArrayList<GOODS> hotGoodsList) {
	}

	@Override
	public void net4getGoodsListSuccess(ArrayList<GOODS> goodsList) {
		listView.stopRefresh();
		listView.stopLoadMore();
		// A null or empty result shows state 4, and one or more goods show state 5.
		if(goodsList!=null&&goodsList.size()>0){
			loadingPager.showState(5);
		}else{
			loadingPager.showState(4);
		}
		if (goodsModel.hasNext) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		refreshAdapter();
	}
	
	@Override
	public void net4getGoodsDetailsSuccess(GOODS goods, int isCollected) {
	}

	@Override
	public void net4collectSuccess() {
	}

	@Override
	public void net4cancelCollectSuccess() {
	}

	@Override
	public void onMessageResponseFail(JSONObject response,String url,String errorMsg,int errorCode) {
		// Only failures whose URL ends in shop/goods_list are handled here. The list indicators
		// stop, state 3 is shown and the error code goes to handleErrorCode. Every other failure
		// goes to the base class.
		if(url.endsWith("shop/goods_list")){
			listView.stopRefresh();
			listView.stopLoadMore();
			loadingPager.showState(3);
			handleErrorCode(errorCode);
		}else{
			super.onMessageResponseFail(response, url, errorMsg, errorCode);
		}
	}
}
