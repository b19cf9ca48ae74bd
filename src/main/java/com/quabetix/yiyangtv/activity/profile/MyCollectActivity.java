/*
 * Shows collected items as four swipeable pages in a ViewPager, labelled by a tab indicator.
 * createFragments builds the pages and the static titles names them, and the pager adapter pairs
 * the two by position. This activity loads no data itself; it only builds and attaches the pages.
 */
package com.quabetix.yiyangtv.activity.profile;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.belraria.framework.ui.view.viewpagerindicator.TabPageIndicator;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.CategoryPagerAdapter;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.fragment.CollectFragment;
import com.quabetix.yiyangtv.fragment.CollectInteractionFragment;
import com.quabetix.yiyangtv.fragment.CollectVideoFragment;

import java.util.ArrayList;

public class MyCollectActivity extends BaseActivity implements NavigationBar.NavigationBarListener {
    private NavigationBar navigationBar;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    private CategoryPagerAdapter pagerAdapter;

    /**
     * Title i labels fragment i from createFragments, so adding or reordering a page means
     * changing this array at the same position.
     */
    private static String[] titles = new String[]{"新闻", "商品", "视频","互动空间"};

    private void initNavigationBar(){
        navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    private void initViews(){
        tabIndicator = (TabPageIndicator)findViewById(R.id.tab_indicator);
        viewPager = (ViewPager)findViewById(R.id.order_viewpager);

        // Runs before setViewPager so the pager already has its adapter and pages when the
        // indicator is attached to it.
        initAdapter();

        tabIndicator.setViewPager(viewPager);

        tabIndicator.setLinePaintColor(getResources().getColor(R.color.navibar_color));
    }

    private void initAdapter(){
        // Only the first call creates the adapter and a new fragment list. A later call just
        // notifies the existing adapter and keeps the fragments it already holds.
        if(pagerAdapter != null && viewPager.getAdapter()!=null){
            pagerAdapter.notifyDataSetChanged();
        }else{
            pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), createFragments(), titles);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    private ArrayList<BaseFragment> createFragments(){
        ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

        // One fragment class serves two tabs. true is used for the first page and false for the
        // second, which line up with titles[0] and titles[1].
        CollectFragment newsItem = new CollectFragment(true);
        CollectFragment goodsItem = new CollectFragment(false);
        CollectVideoFragment videoItem = new CollectVideoFragment();

        CollectInteractionFragment collectfrag = new CollectInteractionFragment();

        // Add order is page order, and it must match titles: index 2 is the video page and index 3
        // the interaction page.
        fragments.add(newsItem);
        fragments.add(goodsItem);
        fragments.add(videoItem);
        fragments.add(collectfrag);


        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_my_collect);
        initNavigationBar();
        initViews();
    }
}
