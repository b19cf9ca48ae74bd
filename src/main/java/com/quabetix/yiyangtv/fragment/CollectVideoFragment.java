/*
 * Shows the user's collected videos in a pull-to-refresh grid behind a loading pager, with
 * VideoModel supplying pages. onCreateView builds the grid and then requests the first page.
 * net4getVideoCollectSuccess ends the refresh, sets the pull directions from hasNext, sets the
 * pager state, and binds or refreshes a VideoGridAdapter over video_list. Tapping a tile opens the
 * player for that video, and an EventNotifyCollect posted while the fragment exists reloads the
 * first page.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.pulltorefresh.PullToRefreshGridView;
import com.quabetix.pulltorefresh.PullToRefreshBase;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.VideoGridAdapter;
import com.quabetix.yiyangtv.activity.video.TvpalyerActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyCollect;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.VideoModel.IVideoCollectDelegate;
import com.quabetix.yiyangtv.model.VideoModel.VideoModel;
import com.quabetix.yiyangtv.protocol.VIDEO;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class CollectVideoFragment extends BaseFragment implements IVideoCollectDelegate{
    private PullToRefreshGridView grid_news;
    private LoadingPager loadingPager;
    private VideoModel videoModel;
    private VideoGridAdapter videoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.yy_activity_video_collect, null);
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
     * more=false reloads the collected list from the start, and more=true fetches the next page;
     * both report back to this fragment.
     */
    private void getData(boolean more){
        if(more){
            videoModel.getMoreCollectVideoList(this);
        }else{
            videoModel.getCollectVideoList(this);
        }
    }
    private void initModel(){
        videoModel = new VideoModel();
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
        grid_news = (PullToRefreshGridView) view.findViewById(R.id.listView);
        // Both pull directions start on; the callback narrows the grid to pull-from-start once
        // hasNext is false, which is how load-more gets switched off here.
        grid_news.setMode(PullToRefreshBase.Mode.BOTH);
        grid_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                getData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                getData(true);
            }
        });
        grid_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TvpalyerActivity.class);
                // Grid positions map straight to video_list indexes with no header offset, so the
                // tile at position 0 opens entry 0. The player receives the id, is_live false and
                // the video's status.
                intent.putExtra("id",videoModel.video_list.get(position).id);
                intent.putExtra("is_live",false);
                intent.putExtra("status",videoModel.video_list.get(position).status);
                startActivity(intent);
            }
        });

    }
    @Subscribe
    public void onEventMainThread(EventNotifyCollect event) {
        getData(false);
    }
    private void setAdapter(){
        // The adapter is created only once, and view counts are hidden only at that point; later
        // loads just notify it, since it holds videoModel.video_list itself.
        if((videoAdapter!=null)&&(grid_news.getAdapter()!=null)){
            videoAdapter.notifyDataSetChanged();
        }else{
            videoAdapter = new VideoGridAdapter(getActivity(),videoModel.video_list );
            videoAdapter.setShowViews(false);
            grid_news.setAdapter(videoAdapter);
        }
    }
    @Override
    public void net4getVideoCollectSuccess(ArrayList<VIDEO> list) {
        // One onRefreshComplete ends either pull direction, because both kinds of request report
        // here.
        grid_news.onRefreshComplete();
        if(videoModel.hasNext){
            grid_news.setMode(PullToRefreshBase.Mode.BOTH);
        }else{
            grid_news.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // A null or empty page sets pager state 4; any other page sets state 5.
        if ((list != null) && (list.size() > 0)){
            loadingPager.setState(5);
        }else {
            loadingPager.setState(4);
        }
        setAdapter();
    }

}
