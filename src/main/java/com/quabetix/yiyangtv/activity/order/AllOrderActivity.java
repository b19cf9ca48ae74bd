/*
 * Shows orders as five OrderListFragment pages in a ViewPager under a tab indicator, opening on
 * the page given by the "index" intent extra. onCreate wires the navigation bar, builds the
 * pager's adapter, attaches the indicator and then selects the start page. Each page selection
 * asks that page's fragment to load with getData(false). The activity listens on the default
 * EventBus from onCreate until onDestroy, so an EventNotifyOrder posted elsewhere can switch the
 * visible page.
 */
package com.quabetix.yiyangtv.activity.order;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.belraria.framework.ui.view.viewpagerindicator.TabPageIndicator;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.OrderPagerAdapter;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyOrder;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.fragment.OrderListFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

/**
 * 全部订单界面
 */
public class AllOrderActivity extends BaseActivity implements NavigationBar.NavigationBarListener {

    private TabPageIndicator tabIndicator;
    private ViewPager        viewPager;
    private NavigationBar navigationBar;
    private OrderPagerAdapter pagerAdapter;

    /**
     * Page to open first: the "index" intent extra, or 0 if the extra is absent.
     */
    private int currentIndex;

    private void initTabs() {
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.order_viewpager);

        // The adapter is installed before the indicator is attached, so the indicator sees a pager
        // that already has its pages.
        this.initPager();
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setLinePaintColor(getResources().getColor(R.color.navibar_color));
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position matches the index in fragments because createFragments adds them in
                // page order; any exception from the lookup or the load is printed and dropped.
                try {
                    fragments.get(position)
                            .getData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    private void initPager() {
        // A new adapter and fragment list are made only when none is installed yet; otherwise the
        // current pages are refreshed and fragments is left unchanged.
        if (pagerAdapter == null || viewPager.getAdapter() == null) {

            pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), createFragments());
            viewPager.setAdapter(pagerAdapter);

        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pages in pager order, shared with the page-change listener; assigned only by
     * createFragments.
     */
    private ArrayList<OrderListFragment> fragments;

    /**
     * Builds five fragments with arguments 0 to 4, so page n holds the fragment made with n; this
     * also replaces the list the page listener reads.
     */
    private ArrayList<OrderListFragment> createFragments() {
        fragments = new ArrayList<OrderListFragment>();
        OrderListFragment allFragment = new OrderListFragment(0);
        OrderListFragment waitPayFragment = new OrderListFragment(1);
        OrderListFragment waitDeliverFragment = new OrderListFragment(2);
        OrderListFragment waitRecvFragment = new OrderListFragment(3);
        OrderListFragment waitJudgeFragment = new OrderListFragment(4);
        fragments.add(allFragment);
        fragments.add(waitPayFragment);
        fragments.add(waitDeliverFragment);
        fragments.add(waitRecvFragment);
        fragments.add(waitJudgeFragment);
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.yy_activity_all_order);
        // Paired with the unregister in onDestroy, so events reach this activity only while it
        // exists.
        EventBus.getDefault().register(this);

        currentIndex = getIntent()
                .getIntExtra("index", 0);

        initNavigationBar();
        this.initTabs();

        // Must run after initTabs, which is where viewPager is looked up; for example, index 3
        // opens the fourth page.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEventMainThread(EventNotifyOrder event) {
        // obj 1 moves to page 2 and obj 2 to page 4 (ApplyRefundActivity posts 2 after a refund is
        // submitted); any other value leaves the page as it is.
        switch (event.obj) {
            case 1: {
                this.viewPager.setCurrentItem(2);
            }
            break;
            case 2: {
                this.viewPager.setCurrentItem(4);
            }
            break;
            default: {
            }
        }
    }


}
