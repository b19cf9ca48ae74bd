/*
 * Lists the user's collected interaction posts from ReleaseModel in a pull-to-refresh list behind
 * a loading pager. onCreateView builds the views and then requests the first page with the value
 * 7. net4getReleaseListSuccess ends the refresh, sets load-more from hasNext, sets the pager
 * state, and binds or refreshes an adapter that wraps the model's release_list. Two EventBus
 * subscriptions, held from onCreate to onDestroy, either patch one row's view count in place or
 * reload the first page after a collect change.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.ReleaseAdapter;
import com.quabetix.yiyangtv.activity.interaction.InteractionCommentActivity;
import com.quabetix.yiyangtv.activity.interaction.InteractionVideoActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyCollect;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyViews;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.ReleaseModel.IReleaseModelDelegate;
import com.quabetix.yiyangtv.model.ReleaseModel.ReleaseModel;
import com.quabetix.yiyangtv.protocol.RELEASE;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import org.json.JSONArray;

public class CollectInteractionFragment extends BaseFragment implements IReleaseModelDelegate{
    private MyListView lv_content;
    private LoadingPager loadingPager;
    private ReleaseModel releaseModel;
    private ReleaseAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.yy_activity_interaction_collect, null);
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
     * Both the first page and the next page pass 7; the more flag picks which of the two requests
     * is made.
     */
    private void getData(boolean more){
        if(more){
            releaseModel.getMoreReleaseList(7,this);
        }else{
            releaseModel.getReleaseList(7,this);
        }
    }
    private void initModel(){
        releaseModel = new ReleaseModel();
        getData(false);
    }
    private void initView(View view){
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        loadingPager.setState(2);
        loadingPager.setEmptyDesc("暂无收藏");
        loadingPager.setEmptyImage(R.mipmap.yy_img_no_famous);
        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                getData(false);
            }
        });
        lv_content = (MyListView) view.findViewById(R.id.lv_content);
        // Load-more starts off; each list callback then sets it from releaseModel.hasNext.
        lv_content.setPullLoadEnable(false);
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
                // The row position minus one is the index into release_list, so a tap on position
                // 3 opens release 2.
                RELEASE tempRelease = releaseModel.release_list.get(position-1);
                Intent intent;
                // An is_video_or_img value of 2 opens the video screen, and any other value opens
                // the comment screen. Both screens receive the release and its list index.
                if(tempRelease.is_video_or_img==2){
                    intent = new Intent(getActivity(), InteractionVideoActivity.class);
                }else{
                    intent = new Intent(getActivity(), InteractionCommentActivity.class);
                }
                intent.putExtra("release",tempRelease);
                intent.putExtra("position",position-1);
                startActivity(intent);
            }
        });
    }
    /**
     * Delivered on the main thread with priority 100, so the adapter can be changed directly. A
     * position of -1 is ignored; otherwise the release at that adapter index takes the new view
     * count and the list redraws.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MainThread)
    public void onEventMainThread(EventNotifyViews event) {
        if(event.position!=-1) {
            adapter.getRelease(event.position).views = event.views;
            adapter.notifyDataSetChanged();
        }
    }
    @Subscribe
    public void onEventMainThread(EventNotifyCollect event) {
        getData(false);
    }
    private void setAdapter(){
        // The adapter wraps releaseModel.release_list itself, so once it is bound, new data only
        // needs notifyDataSetChanged.
        if((adapter!=null)&&(lv_content.getAdapter()!=null)){
            adapter.notifyDataSetChanged();
        }else{
            adapter =new ReleaseAdapter(getActivity(),releaseModel.release_list);
            lv_content.setAdapter(adapter);
        }
    }

    @Override
    public void net4addReleaseSuccess() {

    }

    @Override
    public void net4uploadSuccess(JSONArray files) {

    }

    @Override
    public void net4getReleaseListSuccess(ArrayList<RELEASE> list) {
        // Both stop calls run because the callback serves refresh and load-more alike.
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        lv_content.setPullLoadEnable(releaseModel.hasNext);
        // A null or empty page sets pager state 4; any other page sets state 5.
        if ((list != null) && (list.size() > 0)){
            loadingPager.setState(5);
        }else {
            loadingPager.setState(4);
        }
        setAdapter();
    }
}
