/*
 * Shows one category's live videos in a pull-to-refresh list and opens a player for the tapped
 * row. onCreateView reads the category from the arguments and builds the views. It then creates a
 * VideoModel and asks for the first page. Refresh, retry and load-more all go back through getData
 * with the category id and an empty title. Each result reaches ner4getCateVideoSuccess, which
 * stops the list's indicators, allows load-more only while the model reports hasNext, sets the
 * pager state and binds or refreshes the adapter over the model's video_list.
 */
package com.quabetix.yiyangtv.fragment.livevideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.VideoAdapter;
import com.quabetix.yiyangtv.activity.video.H5videoActivity;
import com.quabetix.yiyangtv.activity.video.M3u8Activity;
import com.quabetix.yiyangtv.activity.video.TvpalyerActivity;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.VideoModel.IVideoModelDelegate;
import com.quabetix.yiyangtv.model.VideoModel.VideoModel;
import com.quabetix.yiyangtv.protocol.VIDEO;
import com.quabetix.yiyangtv.protocol.VIDEO_CATE;

import java.util.ArrayList;

/**
 * The category is passed through the constructor and kept in the arguments, so a fragment
 * recreated by the system has it too; the lint check for the constructor is suppressed here.
 */
@SuppressLint("ValidFragment")
public class LiveVideoBigThingFragment extends BaseFragment implements IVideoModelDelegate {

    private XListView lv_content;

    private VideoAdapter newsContentAdapter;

    // protocol
    private VIDEO_CATE cate;
    /**
     * Holds the fetched rows in video_list and the hasNext flag that decides whether load-more
     * stays enabled; it is created in initModel, so getData must not run before that.
     */
    private VideoModel videoModel;

    /**
     * Covers the list while the first page loads and shows the empty image and text set in
     * initView when a result has no rows.
     */
    private LoadingPager loadingPager;

    public LiveVideoBigThingFragment() {
    }

    /**
     * Stores the category under the key "cate", which onCreateView reads back, so a copy made
     * later through the no-argument constructor still gets it.
     */
    public LiveVideoBigThingFragment(VIDEO_CATE cate) {
        this.cate = cate;
        Bundle args = new Bundle();
        args.putSerializable("cate", cate);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.yy_fragment_live_video, null);
        // Overwrites the field from the arguments, so the arguments, not the field, decide which
        // category is fetched.
        cate = (VIDEO_CATE) getArguments().getSerializable("cate");
        initView(view);
        initModel();
        return view;
    }

    /**
     * isMore picks the next-page call over the first-page call. Both pass this fragment as the
     * delegate, so either response arrives in ner4getCateVideoSuccess.
     */
    private void getData(boolean isMore) {
        if (isMore) {
            this.videoModel.getMoreLiveVideoList(cate.catid, "", this);
        } else {
            this.videoModel.getLiveVideoList(cate.catid, "", this);
        }
    }

    private void initModel() {
        this.videoModel = new VideoModel();
        this.getData(false);
        // loading
        loadingPager.setState(2);
    }

    private void initView(View view) {
        lv_content = (XListView) view.findViewById(R.id.lv_content);
        lv_content.setPullRefreshEnable(true);
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        loadingPager.setEmptyImage(R.mipmap.yy_img_no_video);
        loadingPager.setEmptyDesc("暂无直播大事");
        // Pull-down reloads the first page and pull-up asks for the next one; the id 0 given here
        // comes back as the id argument of both callbacks.
        lv_content.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore(int id) {
                getData(true);
            }

            @Override
            public void onRefresh(int id) {
                getData(false);
            }
        }, 0);
        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                getData(false);
            }
        });

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header row at position 0
                VIDEO video = videoModel.video_list.get(position - 1);
                // Picks the player by live_type. Type 2 opens the m3u8 player with mu_url, or
                // shows a toast when mu_url is empty. Type 3 opens the web player with url. Any
                // other value, for example 1, opens TvpalyerActivity with only the id and is_live
                // set to true.
                if (video.live_type == 2) {
                    if (!TextUtils.isEmpty(video.mu_url)) {
                        Intent intent = new Intent(getActivity(), M3u8Activity.class);
                        intent.putExtra("url", video.mu_url);
                        intent.putExtra("id", video.id);
                        startActivity(intent);
                    } else {
                        showToast("没有该直播频道");
                    }
                } else if (video.live_type == 3) {
                    Intent intent = new Intent(getActivity(), H5videoActivity.class);
                    intent.putExtra("url", video.url);
                    intent.putExtra("id", video.id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), TvpalyerActivity.class);
                    intent.putExtra("id", video.id);
                    intent.putExtra("is_live", true);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The first call, or any call made while the list has no adapter, creates the adapter over
     * video_list. Later calls only notify it of changes.
     */
    private void setAdapter() {
        if (newsContentAdapter != null && lv_content.getAdapter() != null) {
            newsContentAdapter.notifyDataSetChanged();
        } else {
            newsContentAdapter = new VideoAdapter(getActivity(), this.videoModel.video_list);
            lv_content.setAdapter(newsContentAdapter);
        }
    }

    /**
     * Left empty because this fragment never requests the category list.
     */
    @Override
    public void net4getVideoListSuccess(ArrayList<VIDEO_CATE> list) {
    }

    @Override
    public void ner4getCateVideoSuccess(ArrayList<VIDEO> list) {

        lv_content.stopRefresh();
        lv_content.stopLoadMore();
        // When the model reports no next page, pull-up loading is turned off until a later
        // response sets hasNext again.
        lv_content.setPullLoadEnable(this.videoModel.hasNext);

        // An empty page moves the pager to state 4 and a non-empty one to state 5; the adapter is
        // bound either way.
        if (list.size() == 0) {
            loadingPager.setState(4);
        } else {
            loadingPager.setState(5);
        }
        this.setAdapter();
    }

    @Override
    public void net4getVideoDetailSuccess(VIDEO changedVideo) {
    }

}
