/*
 * Shows a list of column categories passed in through the launching intent, titled by the
 * "navname" extra, and opens LeadListActivity for the tapped category. onCreate reads both extras
 * before initNavigationBar and initListView run, since the title and the adapter are built from
 * them. Pull refresh and pull load are both switched off, so the list never reloads and shows
 * exactly the categories in the intent.
 */
package com.quabetix.yiyangtv.activity.lead;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.TabCateAdapter2;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

/**
 * 栏目分类列表页面
 */
public class LeadCateActivity extends BaseActivity implements NavigationBar.NavigationBarListener {

    private String navName;
    private ArrayList<TAB_CATE> tabCates;

    private LoadingPager loadingPager;
    private XListView listView;

    private TabCateAdapter2 adapter;
    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_lead_cate);
        navName = getIntent().getStringExtra("navname");
        // The extra is cast unchecked and must hold an ArrayList of TAB_CATE; this same list
        // object is later handed to the adapter and read on clicks.
        tabCates = (ArrayList<TAB_CATE>) getIntent().getSerializableExtra("tab_cates");

        initNavigationBar();
        initListView();
    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        if (navName != null) {
            navigationBar.setNaviTitle(navName);
        } else {
            navigationBar.setNaviTitle("");
        }

        navigationBar.hideRightViews();
    }

    private void initListView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // Shows loading state 5 straight away, since this page makes no request.
        loadingPager.showState(5);

        listView = (XListView) findViewById(R.id.lv_content);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(LeadCateActivity.this, LeadListActivity.class);
                // The click position is one ahead of the category index: position 1 opens
                // tabCates[0], position 3 opens tabCates[2].
                intent.putExtra("tab_cate", tabCates.get(i - 1));
                startActivity(intent);
            }
        });

        refreshAdapter();
    }

    /**
     * 刷新adapter
     **/
    private void refreshAdapter() {
        // Builds the adapter on the first call and only notifies it after that, so any later
        // change must be made to the tabCates list itself.
        if (adapter != null && listView.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new TabCateAdapter2(this, tabCates);
            listView.setAdapter(adapter);
        }
    }
}
