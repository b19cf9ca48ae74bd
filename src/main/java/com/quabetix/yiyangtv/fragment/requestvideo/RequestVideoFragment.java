/*
 * Shows a video section in two modes: a tab strip whose ViewPager pages are
 * RequestVideoItemFragment instances, and a keyword search whose results fill a pull-to-refresh
 * grid. Submitting a non-empty query with the search action hides the tabs, shows the loading
 * pager and asks VideoModel for results. Pull-down, pull-up and retry run the query again from the
 * current field text. The model answers through ner4getCateVideoSuccess, which ends the refresh,
 * sets the pull modes from hasNext, sets the loading pager state and binds the grid to the model's
 * video_list. Emptying the field switches back to the tabs.
 */
package com.quabetix.yiyangtv.fragment.requestvideo;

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
import com.quabetix.yiyangtv.adapter.CategoryPagerAdapter;
import com.quabetix.yiyangtv.adapter.VideoAdapter2;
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

public class RequestVideoFragment extends BaseFragment implements NavigationBar.NavigationBarListener, IVideoModelDelegate {
    public static final String TAG = "com.quabetix.yiyangtv.fragment.requestvideo.RequestVideoFragment";
    protected NavigationBar navigationBar;
    private TabPageIndicator tab_indicator;
    private ViewPager viewPager;
    /**
     * Tab titles, matched by position to the pages that getFragmentList builds, so the title at
     * index i labels page i.
     */
    private static String[] content = {"\u8da3\u5473\u89c6\u9891", "\u672c\u53f0\u8282\u76ee", "\u5927\u578b\u6d3b\u52a8"};
    private CategoryPagerAdapter adapter;
    private View ll_tab;
    private View la_search;
    private ClearEditText edit_search;
    private PullToRefreshGridView grid_news;
    private VideoAdapter2 videoAdapter;
    /**
     * One model per fragment. The grid adapter is built from its video_list, and later results are
     * shown by notifying that adapter rather than building a new one.
     */
    private VideoModel videoModel;
    private LoadingPager loadingPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yy_fragment_request_video, null);
        // initView runs first so the views the callbacks use exist. initModel only creates the
        // model, so no request is sent until a search is submitted.
        initView(view);
        initModel();
        return view;
    }

    private void initView(View root) {
        this.ll_tab = root.findViewById(R.id.ll_tab);
        this.la_search = root.findViewById(R.id.la_search);
        this.edit_search = ((ClearEditText) root.findViewById(R.id.edit_search));

        this.navigationBar = ((NavigationBar) root.findViewById(R.id.navigationBar));
        this.navigationBar.setNavigationBarListener(this);
        this.navigationBar.refresh();

        this.tab_indicator = ((TabPageIndicator) root.findViewById(R.id.tab_indicator));

        this.viewPager = ((ViewPager) root.findViewById(R.id.viewPager));
        // The pager gets its adapter here, before the indicator is attached to it below.
        setFragmentAdapter();

        this.tab_indicator.setViewPager(this.viewPager);
        tab_indicator.setLinePaintColor(getResources().getColor(R.color.color_app_theme));

        this.edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-empty text starts a query. Other editor actions
                // and empty text do nothing, and returning false leaves the event unconsumed.
                if (v.getText().toString().length() > 0 && actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ll_tab.setVisibility(View.GONE);
                    loadingPager.setVisibility(View.VISIBLE);
                    // State 2 is set before the request; the callback later changes it to 4 or 5.
                    loadingPager.setState(2);

                    getData(false, v.getText().toString());
                }
                return false;
            }

        });
        this.edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search field brings the category tabs back
                if (s.length() == 0) {
                    ll_tab.setVisibility(View.VISIBLE);
                    loadingPager.setVisibility(View.GONE);
                }
            }
        });


        this.grid_news = ((PullToRefreshGridView) root.findViewById(R.id.listView));
        // Both pull directions start enabled. After each result the callback narrows this to
        // pull-from-start when hasNext is false.
        this.grid_news.setMode(PullToRefreshBase.Mode.BOTH);
        this.loadingPager = ((LoadingPager) root.findViewById(R.id.loadingPager));

        this.loadingPager.setEmptyImage(R.mipmap.yy_img_no_video);
        this.loadingPager.setEmptyDesc("暂无搜索结果");


        this.grid_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pulls and retry do nothing while the field is empty, so the grid is not reloaded
                // while the tabs are showing.
                if (!TextUtils.isEmpty(edit_search.getText().toString()))
                    getData(false, edit_search.getText().toString());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (!TextUtils.isEmpty(edit_search.getText().toString()))
                    getData(true, edit_search.getText().toString());
            }
        });

        this.grid_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), TvpalyerActivity.class);
                // The position indexes the model's video_list, the same list the grid adapter was
                // built from; is_live is always false on this path.
                intent.putExtra("id", videoModel.video_list.get(position).id);
                intent.putExtra("is_live", false);
                intent.putExtra("status", videoModel.video_list.get(position).status);
                startActivity(intent);
            }
        });

        this.loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                if (!TextUtils.isEmpty(edit_search.getText().toString()))
                    getData(false, edit_search.getText().toString());
            }
        });

    }

    private void getData(boolean isMore, String keyword) {
        // isMore picks getMoreCateVideoList for pull-up and getCateVideoList for a new search,
        // pull-down or retry. Both pass 0 as the first argument and this as the delegate that
        // receives ner4getCateVideoSuccess.
        if (isMore)
            this.videoModel.getMoreCateVideoList(0, keyword, this);
        else
            this.videoModel.getCateVideoList(0, keyword, this);
    }

    private void initModel() {
        this.videoModel = new VideoModel();
    }

    /**
     * Builds three pages with type arguments 4, 1 and 2 in that order, which line up with the
     * three titles in content by position. Reordering one list without the other mislabels the
     * tabs.
     */
    private ArrayList<BaseFragment> getFragmentList() {
        ArrayList<BaseFragment> list = new ArrayList<BaseFragment>();
        RequestVideoItemFragment item = new RequestVideoItemFragment(4);
        RequestVideoItemFragment item1 = new RequestVideoItemFragment(1);
        RequestVideoItemFragment item2 = new RequestVideoItemFragment(2);
        list.add(item);
        list.add(item1);
        list.add(item2);
        return list;
    }

    private void setFragmentAdapter() {
        // Reuses the adapter when one exists and is attached. Otherwise it creates one with the
        // child fragment manager, so the pages are managed as children of this fragment.
        if (this.adapter != null && this.viewPager.getAdapter() != null) {
            this.adapter.notifyDataSetChanged();

        } else {
            this.adapter = new CategoryPagerAdapter(getChildFragmentManager(), getFragmentList(), content);
            this.viewPager.setAdapter(this.adapter);
        }
    }

    /**
     * This callback and the detail callback belong to the delegate interface, but this screen
     * leaves them empty.
     */
    @Override
    public void net4getVideoListSuccess(ArrayList<VIDEO_CATE> list) {

    }

    @Override
    public void net4getVideoDetailSuccess(VIDEO video) {

    }

    @Override
    public void ner4getCateVideoSuccess(ArrayList<VIDEO> list) {
        // Ends any pull gesture in progress before the mode is changed.
        this.grid_news.onRefreshComplete();
        if (this.videoModel.hasNext)
            this.grid_news.setMode(PullToRefreshBase.Mode.BOTH);
        else {
            this.grid_news.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        // The state comes from the list passed in, while the grid shows videoModel.video_list. A
        // null or empty list gives state 4; otherwise the state is 5.
        if (list != null && list.size() > 0) {
            this.loadingPager.setState(5);
        } else {
            this.loadingPager.setState(4);
        }
        setAdapter();
    }

    private void setAdapter() {
        // The first result creates and attaches the adapter. Later results only notify it, so the
        // grid shows whatever videoModel.video_list holds at that moment.
        if (this.videoAdapter != null && this.grid_news.getAdapter() != null) {
            this.videoAdapter.notifyDataSetChanged();

        } else {
            this.videoAdapter = new VideoAdapter2(getActivity(), this.videoModel.video_list);
            this.grid_news.setAdapter(this.videoAdapter);
        }


    }

}
