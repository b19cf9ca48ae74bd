/*
 * Shows one collected list, either news or goods depending on is_news, in a pull-to-refresh list
 * behind a loading pager. onCreateView reads is_news back from the arguments, builds the views,
 * creates both models and requests the first page. The matching model then calls
 * net4getNewsListSuccess or net4getGoodsListSuccess. That callback ends the refresh, sets the
 * pager state, turns load-more on or off from the model's hasNext, and binds or refreshes the
 * adapter. The EventBus subscription, held from onCreate to onDestroy, reloads the first page
 * whenever an EventNotifyCollect is posted.
 */
package com.quabetix.yiyangtv.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.GoodsListAdapter;
import com.quabetix.yiyangtv.adapter.NewsHeaderAdapter;
import com.quabetix.yiyangtv.activity.goods.GoodsDetailActivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyCollect;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.GoodsModel.GoodsModel;
import com.quabetix.yiyangtv.model.GoodsModel.IGoodsModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.INewsModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.NewsModel;
import com.quabetix.yiyangtv.protocol.GOODS;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.GOODS_CATE;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.NEWS_DETAIL;
import com.quabetix.yiyangtv.protocol.TRAVEL_DETAIL;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Only the news and goods list callbacks do any work; the other delegate methods are left empty.
 */
public class CollectFragment extends BaseFragment implements IGoodsModelDelegate, INewsModelDelegate{
    private XListView lv_content;
    private LoadingPager loadingPager;
    private NewsModel newsModel;
    private GoodsModel goodsModel;
    /**
     * Goods request parameters, filled once in initModel with type 3 and reused for every
     * first-page and next-page goods request.
     */
    private HashMap<String,Object> params;
    private NewsHeaderAdapter adapter;
    private GoodsListAdapter goodsAdapter;
    /**
     * Chooses the news or goods branch in loading, binding and item clicks; it is set by the
     * one-argument constructor and read again from the arguments in onCreateView.
     */
    private boolean is_news;
    /**
     * A fragment recreated by the system through the no-argument form takes is_news from the
     * arguments.
     */
    public CollectFragment(){

    }
    @SuppressLint("ValidFragment")
    public CollectFragment(boolean is_news){
        this.is_news = is_news;
        Bundle args = new Bundle();
        args.putBoolean("is_news", is_news);
        setArguments(args);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so collect notifications arrive for as long as the
        // fragment exists.
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.yy_fragment_collect, null);
        // Arguments take priority over the field; without them is_news keeps whatever the
        // constructor set, which is false for the no-argument form.
        if (getArguments() != null) {
            is_news = getArguments().getBoolean("is_news");
        }
        // The views must exist before initModel, because the callback of its first request touches
        // lv_content and loadingPager.
        initView(view);
        initModel();
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * more=false asks for the first page and more=true asks the same model for the next one. News
     * requests always pass 3 and three empty strings, goods requests pass params, and every
     * request names this fragment as delegate.
     */
    private void getData(boolean more){
        if(more){
            if(is_news){
                newsModel.getMoreNewsList(3,"","","",this);
            }else{
                goodsModel.getMoreGoodsList(params,this);
            }
        }else{
            if(is_news){
                newsModel.getNewsList(3,"","","",this);
            }else{
                goodsModel.getGoodsList(params,this);
            }
        }
    }
    private void initModel(){
        newsModel = new NewsModel();
        goodsModel = new GoodsModel();
        params = new HashMap<>();
        params.put("type",3);
        getData(false);
    }
    private void initView(View view){
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        // Starts in pager state 2 until the first callback moves it to 4 or 5.
        loadingPager.setState(2);
        loadingPager.setEmptyDesc("暂无收藏");
        loadingPager.setEmptyImage(R.mipmap.yy_img_no_famous);
        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                getData(false);
            }
        });
        lv_content = (XListView) view.findViewById(R.id.lv_content);
        // Load-more stays off until a callback finds hasNext true on the model.
        lv_content.setPullLoadEnable(false);
        lv_content.setPullRefreshEnable(true);
        lv_content.setLoadListener(new XListView.LoadListener() {
            @Override
            public void onRefresh(int id) {
                getData(false);
            }

            @Override
            public void onLoadMore(int id) {
                getData(true);
            }
        },0);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent ;
                if(is_news){
                    intent = new Intent(getActivity(), NewsDetailActivity.class);
                    // Row positions run one ahead of the model list, so the row at position 1
                    // opens news_list entry 0; the ids are turned into strings by appending them
                    // to an empty string.
                    intent.putExtra("news_id",newsModel.news_list.get(position-1).id+"");
                    intent.putExtra("cate_id",newsModel.news_list.get(position-1).app_news_class_id+"");
                }else{
                    intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent.putExtra("goods_id",goodsModel.goods_list.get(position-1).goods_id);
                }
                startActivity(intent);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(EventNotifyCollect event) {
        getData(false);
    }
    private void setAdapter(){
        // The adapter is built around newsModel.news_list itself, so after the first bind a later
        // load only needs notifyDataSetChanged; a new adapter is made only when none exists or the
        // list has none set.
        if((adapter!=null)&&(lv_content.getAdapter()!=null)){
            adapter.notifyDataSetChanged();
        }else{
            adapter = new NewsHeaderAdapter(getActivity(),newsModel.news_list,null,null);
            lv_content.setAdapter(adapter);
        }
    }

    private void setGoodsAdapter(){
        if((goodsAdapter!=null)&&(lv_content.getAdapter()!=null)){
            goodsAdapter.notifyDataSetChanged();
        }else{
            goodsAdapter = new GoodsListAdapter(getActivity(),goodsModel.goods_list);
            lv_content.setAdapter(goodsAdapter);
        }
    }
    @Override
    public void net4collectSuccess() {

    }

    @Override
    public void net4cancelCollectSuccess() {

    }

    @Override
    public void net4getMallHomeSuccess(ArrayList<GOODS_AD> adList, ArrayList<GOODS_CATE> cateList, ArrayList<GOODS> list) {

    }

    @Override
    public void net4getGoodsListSuccess(ArrayList<GOODS> list) {
        // Both stop calls run whatever kind of request finished, since the callback does not say
        // whether it was a refresh or a load-more.
        lv_content.stopRefresh();
        lv_content.stopLoadMore();
        // The pager reflects only the page just received: a null or empty list sets state 4, and
        // anything else sets state 5.
        if ((list != null) && (list.size() > 0)){
            loadingPager.setState(5);
        }else {
            loadingPager.setState(4);
        }
        if(goodsModel.hasNext){
            lv_content.setPullLoadEnable(true);
        }else{
            lv_content.setPullLoadEnable(false);
        }
        setGoodsAdapter();
    }
    @Override
    public void net4getGoodsDetailsSuccess(GOODS obj,int count) {

    }
    @Override
    public void net4getNewsListSuccess(ArrayList<NEWS> newsList, ArrayList<GOODS_AD> adList) {
        lv_content.stopRefresh();
        lv_content.stopLoadMore();
        if ((newsList != null) && (newsList.size() > 0)){
            loadingPager.setState(5);
        }else {
            loadingPager.setState(4);
        }
        if(newsModel.hasNext){
            lv_content.setPullLoadEnable(true);
        }else{
            lv_content.setPullLoadEnable(false);
        }
        setAdapter();
    }

    @Override
    public void net4getNewsDetailsSuccess(NEWS_DETAIL obj) {

    }

    @Override
    public void net4getAboutNewsSuccess(ArrayList<NEWS> list) {

    }

    @Override
    public void net4getTravelDetailSuccess(TRAVEL_DETAIL travel) {

    }
}
