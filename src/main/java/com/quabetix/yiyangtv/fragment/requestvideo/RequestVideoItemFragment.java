/*
 * Shows one tab's list of video categories, fetched for the type given in the fragment arguments.
 * On creation the view is set up, a VideoModel is made and the first request is sent. Refresh and
 * retry request the list again, and pull-up asks for more. net4getVideoListSuccess turns each
 * returned category into two rows, stores them in a local list the adapter shows, and enables
 * load-more only when the model reports hasNext. Row taps come back through the VideoCateAdapter
 * listener and open either the player or the category screen.
 */
package com.quabetix.yiyangtv.fragment.requestvideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.VideoCateAdapter;
import com.quabetix.yiyangtv.activity.video.RequestVideoCateActivity;
import com.quabetix.yiyangtv.activity.video.TvpalyerActivity;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.VideoModel.IVideoModelDelegate;
import com.quabetix.yiyangtv.model.VideoModel.VideoModel;
import com.quabetix.yiyangtv.protocol.VIDEO;
import com.quabetix.yiyangtv.protocol.VIDEO_CATE;

import java.util.ArrayList;

public class RequestVideoItemFragment extends BaseFragment implements VideoCateAdapter.VideoCateListener, IVideoModelDelegate {
    private XListView lv_content;
    private LoadingPager loadingPager;
    private VideoCateAdapter adapter;
    /**
     * Display rows, rebuilt on each response. The adapter is built from this same list object,
     * which is cleared and refilled rather than replaced.
     */
    private ArrayList<VIDEO_CATE> list = new ArrayList<>();
    private VideoModel videoModel;
    /**
     * Category type used in every request. It is set by the constructor and read again from the
     * arguments in onCreateView.
     */
    private int type;

    /**
     * A copy that the system re-creates takes the type from the arguments.
     */
    public RequestVideoItemFragment() {
    }

    /**
     * Stores the type in the arguments as well as the field, because a copy re-created through the
     * empty constructor gets its type only from the arguments.
     */
    public RequestVideoItemFragment(int type) {
        super();
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yy_fragment_request_video_item, null);
        // Reading from the arguments here covers both constructors.
        type = getArguments().getInt("type");
        initView(view);
        // initModel sends the first request at once, so initView must come first to make
        // loadingPager and lv_content ready for the callback.
        initModel();
        return view;
    }

    private void initView(View root) {
        this.loadingPager = ((LoadingPager) root.findViewById(R.id.loadingPager));
        this.loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                getData(false);
            }
        });
        // State 2 stays until the first response sets 4 or 5.
        this.loadingPager.setState(2);
        this.loadingPager.setEmptyDesc("暂无点播节目");
        this.loadingPager.setEmptyImage(R.mipmap.yy_img_no_video);
        this.lv_content = ((XListView) root.findViewById(R.id.lv_content));

        // Load-more stays off until a response reports hasNext.
        this.lv_content.setPullLoadEnable(false);
        this.lv_content.setPullRefreshEnable(true);
        // Row taps are not handled here. This fragment acts on them only through the
        // VideoCateAdapter listener methods below.
        this.lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
        this.lv_content.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh(int id) {
                getData(false);
            }

            @Override
            public void onLoadMore(int id) {
                getData(true);
            }
        }, 0);
    }

    @Override
    public void goToDetail(VIDEO video) {
        // Unlike the search grid, this path sends no is_live extra.
        Intent intent = new Intent(getActivity(), TvpalyerActivity.class);
        intent.putExtra("id", video.id);
        intent.putExtra("status", video.status);
        startActivity(intent);
    }

    @Override
    public void goToMore(VIDEO_CATE video_cate) {
        Intent intent = new Intent(getActivity(), RequestVideoCateActivity.class);
        intent.putExtra("video_cate", video_cate);
        startActivity(intent);
    }

    private void getData(boolean isMore) {
        // Pull-up calls getMoreVideoList; refresh, retry and the first load call getVideoList.
        // Each call passes this tab's type.
        if (isMore)
            this.videoModel.getMoreVideoList(type, this);
        else
            this.videoModel.getVideoList(type, this);
    }

    private void initModel() {
        this.videoModel = new VideoModel();
        getData(false);
    }

    @Override
    public void net4getVideoListSuccess(ArrayList<VIDEO_CATE> ArrayList) {
        // The list is the model's cate_list, which holds only categories with at least one video.
        if (ArrayList != null && ArrayList.size() > 0) {
            this.loadingPager.setState(5);
        } else {
            // A null or empty response gives state 4; otherwise the state is 5.
            this.loadingPager.setState(4);
        }
        this.list.clear();
        // Each category yields a row carrying its first video, followed by a row without a video
        for (int i = 0; i < ArrayList.size(); i++) {
            VIDEO_CATE videoCate = ArrayList.get(i);
            VIDEO_CATE videoCate1 = new VIDEO_CATE();
            videoCate1.catname = videoCate.catname;
            videoCate1.catid = videoCate.catid;
            // Only the first video of each category is copied.
            videoCate1.video = videoCate.video_list.get(0);
            this.list.add(videoCate1);
            // For categories A and B, the rows come out as A with its video, A without one, B with
            // its video, B without one.
            VIDEO_CATE videoCate2 = new VIDEO_CATE();
            videoCate2.catname = videoCate.catname;
            videoCate2.catid = videoCate.catid;
            this.list.add(videoCate2);
        }
        // Both are stopped because the response may answer either a refresh or a load-more.
        this.lv_content.stopRefresh();
        this.lv_content.stopLoadMore();
        if (this.videoModel.hasNext)
            this.lv_content.setPullLoadEnable(true);
        else {
            this.lv_content.setPullLoadEnable(false);
        }
        setAdapter();
    }

    @Override
    public void net4getVideoDetailSuccess(VIDEO video_detail) {

    }

    @Override
    public void ner4getCateVideoSuccess(ArrayList<VIDEO> list) {

    }

    private void setAdapter() {
        // The first response creates the adapter, sets this fragment as its listener and attaches
        // it. Later responses only notify it, since it already holds the refilled list.
        if (this.adapter != null && this.lv_content.getAdapter() != null) {
            this.adapter.notifyDataSetChanged();

        } else {
            this.adapter = new VideoCateAdapter(getActivity(), this.list);
            this.adapter.setListener(this);
            this.lv_content.setAdapter(this.adapter);

        }
    }
}
