package com.quabetix.yiyangtv.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.belraria.framework.ui.view.viewpagerindicator.TabPageIndicator;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.ShareUtils;
import com.quabetix.yiyangtv.adapter.TabFragmentAdapter;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.CateModel.ITabCateModelDelegate;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

/**
 * Base for tabbed screens. Subclasses build one fragment per TAB_CATE, set the bar up in
 * initNavigation and fill tabs in loadTabs. Tabs appear either at the end of onCreate or when the categories callback arrives.
 */
public abstract class BaseTabActivity extends BaseActivity implements NavigationBar.NavigationBarListener,
        ITabCateModelDelegate {
    protected LoadingPager loadingPager;
    protected View searchBar;
    public RelativeLayout tabLayout;
    /**
     * Set by a subclass in loadTabs or by net4getCateSuccess; null until then.
     */
    protected ArrayList<TAB_CATE> tabs;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    protected NavigationBar naviBar;
    private TabFragmentAdapter adapter;

    private void initViews() {
        searchBar = findViewById(R.id.la_search);
        searchBar.setVisibility(View.GONE);
        tabLayout = (RelativeLayout) findViewById(R.id.ll_tab);
        naviBar = (NavigationBar) findViewById(R.id.navigationBar);
        naviBar.setNavigationBarListener(this);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // The loading view stays up until showTabs hides it.
        loadingPager.setState(2);
    }
    private void setupAdapter() {
        // The adapter is built once; later category lists only notify it, and createFragments is
        // not called again.
        if (adapter != null && viewPager.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            // createFragments runs only here, so the fragments follow the first list the tabs are
            // shown with.
            adapter = new TabFragmentAdapter(getSupportFragmentManager(), createFragments(tabs));
            viewPager.setAdapter(adapter);
        }
    }
    private void showTabs() {
        setupAdapter();
        tabLayout.setVisibility(View.VISIBLE);
        loadingPager.setVisibility(View.GONE);
        tabIndicator.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        // The indicator is bound after setupAdapter so the pager already has its adapter.
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setLinePaintColor(getResources().getColor(R.color.color_app_theme));
    }
    /**
     * Called once, with the list the tabs are first shown with; one fragment per entry, in list
     * order.
     */
    public abstract ArrayList<BaseFragment> createFragments(ArrayList<TAB_CATE> tab_cates);
    protected abstract void initNavigation();
    /**
     * Fills tabs or starts loading them; true means the tabs wait for net4getCateSuccess even if
     * tabs is already set.
     */
    public abstract boolean loadTabs();

    @Override public void navigationLeft() {
        // The left button only closes the screen.
        finish();
    }

    @Override public void navigationRight() {
        // ShareUtils gets this screen, the share text and an empty second string.
        ShareUtils.showMyShare(this, "我正在使用智慧益阳APP，小伙伴们快来围观吧","");
    }

    @Override
    public void net4getCateSuccess(ArrayList<TAB_CATE> cate_list) {
        // Replaces the list reference; an existing adapter keeps the fragments it was built with.
        tabs = cate_list;
        // Each callback runs showTabs again, which binds the indicator to the same pager once
        // more.
        showTabs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_fragment_basetab);
        // initViews comes first so naviBar and the other views exist when initNavigation and
        // loadTabs run.
        initViews();
        initNavigation();

        // Screens whose loadTabs filled tabs and returned false show their tabs at
        // once. All others wait for the callback.
        if (!loadTabs() && tabs != null) {
            showTabs();
        }
    }
}
