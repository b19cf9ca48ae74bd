/*
 * A screen with a navigation bar, a tab strip of video categories and a search box. initModel asks
 * the VideoModel for the category list, and net4getVideoListSuccess turns it into tab titles and
 * one child fragment per category inside a ViewPager. A search submitted with text hides the tabs,
 * shows the loading pager and fetches videos with category id 0 and the query as title into a
 * pull-to-refresh grid. Clearing the box brings the tabs back. The box text is state shared by the
 * callbacks: pull-down, pull-up and retry all read it again, and retry fetches the categories
 * again when it is empty.
 */
package com.quabetix.yiyangtv.fragment.livevideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belraria.framework.ui.view.viewpagerindicator.TabPageIndicator;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.pulltorefresh.PullToRefreshBase;
import com.quabetix.pulltorefresh.PullToRefreshGridView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.VideoGridAdapter;
import com.quabetix.yiyangtv.adapter.CategoryPagerAdapter;
import com.quabetix.yiyangtv.activity.video.H5videoActivity;
import com.quabetix.yiyangtv.activity.video.M3u8Activity;
import com.quabetix.yiyangtv.activity.video.TvpalyerActivity;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.VideoModel.IVideoModelDelegate;
import com.quabetix.yiyangtv.model.VideoModel.VideoModel;
import com.quabetix.yiyangtv.protocol.VIDEO;
import com.quabetix.yiyangtv.protocol.VIDEO_CATE;
import com.quabetix.yiyangtv.widget.ClearEditText;

import java.util.ArrayList;

import org.json.JSONObject;

public class VideoFragment extends BaseFragment implements
        NavigationBar.NavigationBarListener, IVideoModelDelegate {
    public static final String TAG = "com.quabetix.yiyangtv.fragment.livevideo.VideoFragment";

    // layout
    private NavigationBar navigationBar;
    private TabPageIndicator tab_indicator;
    private ViewPager viewPager;
    private PullToRefreshGridView grid_news;
    /**
     * Container of the tab strip and pager; search results are shown by hiding it and showing the
     * loading pager.
     */
    private View ll_tab;
    private ClearEditText edit_search;
    // model
    private VideoModel videoModel;
    private VideoGridAdapter videoAdapter;
    private CategoryPagerAdapter adapter;
    /**
     * Tab titles taken from the list passed to net4getVideoListSuccess, in that list's order.
     * getFragmentList builds the pages from videoModel.cate_list, so both must match in size and
     * order for titles to line up with pages.
     */
    private String[] content;
    private LoadingPager loadingPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yy_fragments_video, null);
        initView(view);
        initModel();
        return view;
    }

    /**
     * Always passes category id 0 and sends the search text as the title; isMore picks the
     * next-page call.
     */
    private void getData(boolean isMore, String title) {
        if (isMore) {
            this.videoModel.getMoreLiveVideoList(0, title, this);
        } else {
            this.videoModel.getLiveVideoList(0, title, this);
        }
    }

    private void initModel() {
        this.videoModel = new VideoModel();
        this.videoModel.getLiveVideoCate(this);
    }

    private void initView(View view) {
        navigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

        tab_indicator = (TabPageIndicator) view.findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        ll_tab = view.findViewById(R.id.ll_tab);
        edit_search = (ClearEditText) view.findViewById(R.id.edit_search);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs only when the box has text and the key's action is
                // IME_ACTION_SEARCH. Returning false leaves the event unconsumed, so the editor's
                // default handling still runs.
                if (v.getText().toString().length() > 0) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        ll_tab.setVisibility(View.GONE);
                        loadingPager.setVisibility(View.VISIBLE);
                        loadingPager.setState(2);
                        getData(false, v.getText().toString());
                    }
                }
                return false;
            }
        });

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit. Only an empty box switches back to the tabs, so editing a
                // query leaves the results view in place until the next search.
                if (s.length() == 0) {
                    ll_tab.setVisibility(View.VISIBLE);
                    loadingPager.setVisibility(View.GONE);
                }
            }
        });
        grid_news = (PullToRefreshGridView) view.findViewById(R.id.listView);
        // Both pull directions start enabled; ner4getCateVideoSuccess narrows this to pull-down
        // only once there is no next page.
        grid_news.setMode(PullToRefreshBase.Mode.BOTH);
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        loadingPager.setEmptyImage(R.mipmap.yy_img_no_video);
        loadingPager.setEmptyDesc("暂无搜索结果");
        // The pager shows the loading state while the category request is in flight.
        loadingPager.setState(2);
        grid_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pulls send a request only when the box has text, and always use its current
                // text, which may differ from the text that produced the results shown.
                if (!TextUtils.isEmpty(edit_search.getText().toString())) {
                    getData(false, edit_search.getText().toString());
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (!TextUtils.isEmpty(edit_search.getText().toString())) {
                    getData(true, edit_search.getText().toString());
                }
            }
        });
        grid_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the row from the adapter at the raw position with no header offset, then
                // picks the player by live_type in the same way as the other two fragments.
                VIDEO video = videoAdapter.getVideo(position);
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
        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                // Retry repeats the search when the box has text; otherwise it reloads the
                // category list, which rebuilds the tabs through net4getVideoListSuccess.
                if (!TextUtils.isEmpty(edit_search.getText().toString())) {
                    getData(false, edit_search.getText().toString());
                } else {
                    videoModel.getLiveVideoCate(VideoFragment.this);
                }
            }
        });
    }

    /**
     * The first call, or any call made while the grid has no adapter, creates a grid adapter over
     * the model's video_list. Later calls only notify it of changes.
     */
    private void setAdapter() {
        if (videoAdapter != null && grid_news.getAdapter() != null) {
            videoAdapter.notifyDataSetChanged();
        } else {
            videoAdapter = new VideoGridAdapter(getActivity(), this.videoModel.video_list);
            grid_news.setAdapter(videoAdapter);
        }
    }

    /**
     * Child fragments are built only when the pager has no adapter yet. Later category lists just
     * notify the existing adapter, so no new pages are created here.
     */
    private void setFragmentAdapter() {
        if (adapter != null && viewPager.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CategoryPagerAdapter(getChildFragmentManager(), getFragmentList(), content);
            viewPager.setAdapter(adapter);
        }

        // Hiding the pager and showing the tabs here also leaves search mode whenever a category
        // list arrives.
        loadingPager.setVisibility(View.GONE);
        ll_tab.setVisibility(View.VISIBLE);
        tab_indicator.setVisibility(View.VISIBLE);
        // Binds the indicator after the pager has its adapter, so the indicator can read the page
        // count and titles.
        tab_indicator.setViewPager(viewPager);
        tab_indicator.setLinePaintColor(getResources().getColor(R.color.color_app_theme));
    }

    /**
     * Makes one page per category in cate_list order, using LiveVideoBigThingFragment for catid
     * 96. For catids 12, 96 and 30 this gives VideoItemFragment, LiveVideoBigThingFragment and
     * VideoItemFragment.
     */
    private ArrayList<BaseFragment> getFragmentList() {
        ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
        for (int i = 0; i < videoModel.cate_list.size(); i++) {
            VIDEO_CATE category = videoModel.cate_list.get(i);
            if (category.catid == 96) {
                fragmentList.add(new LiveVideoBigThingFragment(category));
            } else {
                fragmentList.add(new VideoItemFragment(category));
            }
        }
        return fragmentList;
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject jsonObject) {
        if (url.endsWith("live/live_list")) {
            loadingPager.setState(3);
        }
    }

    @Override
    public void net4getVideoListSuccess(ArrayList<VIDEO_CATE> list) {
        // Sized from the list passed in; an empty list gives no titles.
        content = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            content[i] = list.get(i).catname;
        }
        this.setFragmentAdapter();
    }

    @Override
    public void ner4getCateVideoSuccess(ArrayList<VIDEO> list) {

        // Ends whichever pull is running. With no next page the mode drops to pull-from-start,
        // which turns off pull-up loading.
        grid_news.onRefreshComplete();
        if (this.videoModel.hasNext) {
            grid_news.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            grid_news.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // A null or empty result sets state 4 and anything else sets state 5; the adapter is bound
        // in both cases.
        if (list == null || list.size() <= 0) {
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
