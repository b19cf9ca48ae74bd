/*
 * Shows one category's live programmes in a two-column IRecyclerView with pull-to-refresh and
 * load-more, and starts a player for a tapped cover. onCreateView reads the category from the
 * arguments, wires the views and the recycler, then creates the VideoModel and asks for the first
 * page. The fragment is itself the refresh listener, the load-more listener and the model
 * delegate. onRefresh and onLoadMore call getData, and ner4getCateVideoSuccess stops the refresh
 * header, marks the footer as at the end, sets the pager state and binds or refreshes the adapter.
 */
package com.quabetix.yiyangtv.fragment.livevideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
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
import com.quabetix.yiyangtv.adapter.VideoCoverRecyclerAdapter;
import com.quabetix.yiyangtv.activity.video.H5videoActivity;
import com.quabetix.yiyangtv.activity.video.M3u8Activity;
import com.quabetix.yiyangtv.activity.video.TvpalyerActivity;
import com.quabetix.yiyangtv.component.DividerItemDecoration;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.VideoModel.IVideoModelDelegate;
import com.quabetix.yiyangtv.model.VideoModel.VideoModel;
import com.quabetix.yiyangtv.protocol.VIDEO;
import com.quabetix.yiyangtv.protocol.VIDEO_CATE;
import com.quabetix.yiyangtv.widget.irecyclerview.LoadMoreFooterView;
import com.quabetix.yiyangtv.widget.irecyclerview.RefreshHeaderView;

import java.util.ArrayList;

public class VideoItemFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, IVideoModelDelegate {
    private IRecyclerView grid_news;
    private LoadingPager loadingPager;

    // model
    private VideoModel videoModel;
    private VideoCoverRecyclerAdapter contentAdapter;
    private GridLayoutManager layoutManager;
    // protocol
    private VIDEO_CATE cate;
    /**
     * Kept so the footer can be switched between loading and end after each request and response.
     */
    private LoadMoreFooterView loadMoreFooterView;

    /**
     * With no category set, getData sends no request, so the page stays as initModel left it. A
     * copy that the system re-creates takes the category from the arguments.
     */
    public VideoItemFragment() {
    }


    /**
     * Saves the category under "cate" so onCreateView can restore it from the arguments.
     */
    public VideoItemFragment(VIDEO_CATE cate) {
        this.cate = cate;
        Bundle args = new Bundle();
        args.putSerializable("cate", cate);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yy_fragment_video_item, null);
        // The no-argument constructor sets no arguments, so this check keeps the field as it was
        // in that case.
        if (getArguments() != null) {
            cate = (VIDEO_CATE) getArguments().getSerializable("cate");
        }
        initView(view);
        initRecycleView(view);
        initModel();
        return view;
    }

    /**
     * Sends nothing while cate is null; otherwise isMore picks the next-page call and the response
     * arrives in ner4getCateVideoSuccess.
     */
    private void getData(boolean isMore) {
        if (isMore) {
            if (this.cate != null) {
                this.videoModel.getMoreLiveVideoList(this.cate.catid, "", this);
            }
        } else {
            if (this.cate != null) {
                this.videoModel.getLiveVideoList(this.cate.catid, "", this);
            }
        }
    }

    /**
     * Type 2 needs a non-empty mu_url for the m3u8 player and otherwise only shows a toast. Type 3
     * opens the web player with url. Any other type, for example 1, opens TvpalyerActivity with
     * the id and is_live set to true.
     */
    private void getPlayVideo(final VIDEO video) {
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

    private void initModel() {
        this.videoModel = new VideoModel();
        this.getData(false);
        loadingPager.setState(5);
    }

    private void initRecycleView(View view) {
        grid_news.setHasFixedSize(true);
        // Two spans per row lay the covers out in two columns.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        grid_news.setLayoutManager(layoutManager);
        grid_news.setLoadMoreEnabled(true);
        grid_news.setRefreshEnabled(true);
        grid_news.setOnRefreshListener(this);
        grid_news.setOnLoadMoreListener(this);
        DensityUtils.px2dip(6.0F);

        grid_news.addItemDecoration(new DividerItemDecoration(getActivity()));

        RefreshHeaderView headerView = new RefreshHeaderView(getActivity());
        // The refresh header gets the full width and a height of 80 dp converted to pixels for
        // this screen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getActivity(), 80f));
        headerView.setLayoutParams(layoutParams);
        grid_news.setRefreshHeaderView(headerView);
        grid_news.setLoadMoreFooterView(R.layout.layout_irecyclerview_load_more_footer);
        // Must run after setLoadMoreFooterView, because it reads back the footer view inflated
        // from that layout.
        loadMoreFooterView = (LoadMoreFooterView) grid_news.getLoadMoreFooterView();
    }

    private void initView(View view) {
        grid_news = (IRecyclerView) view.findViewById(R.id.listView);
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        loadingPager.setEmptyImage(R.mipmap.yy_img_no_video);
        loadingPager.setEmptyDesc("暂无直播节目");
        // Retry only reloads the first page, through the same null-category check in getData.
        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                getData(false);
            }
        });
    }

    /**
     * The adapter is created once, over video_list. Its click index is used directly as an index
     * into that list, and later calls only notify the adapter of changes.
     */
    private void setAdapter() {
        if (contentAdapter != null && grid_news.getAdapter() != null) {
            contentAdapter.notifyDataSetChanged();
        } else {
            contentAdapter = new VideoCoverRecyclerAdapter(getActivity(), this.videoModel.video_list);
            contentAdapter.setListener(new VideoCoverRecyclerAdapter.OnVideoClickListener() {
                @Override
                public void onVideoClick(int i) {
                    VIDEO video = videoModel.video_list.get(i);
                    getPlayVideo(video);
                }
            });
            grid_news.setIAdapter(contentAdapter);
        }
    }

    @Override
    public void net4getVideoListSuccess(ArrayList<VIDEO_CATE> list) {
    }

    @Override
    public void ner4getCateVideoSuccess(ArrayList<VIDEO> list) {

        grid_news.setRefreshing(false);
        // Every response puts the footer in the end state; onLoadMore switches it back to loading
        // only when it actually asks for another page.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);

        // A null or empty page sets state 4, and a page with rows sets state 5.
        if (list != null && list.size() > 0) {
            loadingPager.setState(5);
        } else {
            loadingPager.setState(4);
        }
        this.setAdapter();
    }

    @Override
    public void net4getVideoDetailSuccess(VIDEO changedVideo) {
    }


    @Override
    public void onLoadMore(View loadMoreView) {
        // When hasNext is false the call does nothing, so the footer stays in the end state.
        if (this.videoModel.hasNext) {
            this.getData(true);
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
        }
    }

    @Override
    public void onRefresh() {
        this.getData(false);
    }
}
