/*
 * Shows a phone directory with a header of hot numbers, a letter side bar for jumping, and a
 * search field, and opens the dialer when an entry is tapped. onCreate builds the views, then
 * loadHotMobile creates the HomeModel and requests with an empty keyword. A search click reuses
 * the same model with the typed keyword. Both requests answer in net4getMobileListSuccess, which
 * refills the shared mobiles list and either binds the header or, in search mode, removes it. The
 * searching flag decides that branch and how list positions map to entries in the click handler.
 */
package com.quabetix.yiyangtv.activity.life;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.MobileAdapter;
import com.quabetix.yiyangtv.header.MobileHotHeaderView;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.HomeModel.HomeModel;
import com.quabetix.yiyangtv.model.HomeModel.IHomeModelDelegate;
import com.quabetix.yiyangtv.protocol.CONFIG;
import com.quabetix.yiyangtv.protocol.MOBILE;
import com.quabetix.yiyangtv.protocol.SEARCH;
import com.quabetix.yiyangtv.widget.sortListView.SideBar;

import java.util.ArrayList;

// 电话簿列表
public class MobileActivity extends BaseActivity implements View.OnClickListener, IHomeModelDelegate {
    private ListView listView;
    private SideBar sideBar;
    private TextView dialogText;
    private EditText searchEdit;
    private View leftLayout;
    private View rightLayout;
    private LoadingPager loadingPager;

    private MobileHotHeaderView headerView;
    /**
     * Backs the adapter directly; the callback clears and refills this same instance, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private ArrayList<MOBILE> mobiles = new ArrayList<>();
    private MobileAdapter adapter;

    /**
     * Set by a non-empty search; once true, results are shown without the header, so list
     * positions equal indexes into mobiles.
     */
    private boolean searching;

    private HomeModel homeModel;

    /**
     * Must run after initViews, since it sets the pager state, and before any search click, which
     * calls getHotMobile on the homeModel created here. The empty keyword requests the unfiltered
     * list.
     */
    private void loadHotMobile() {
        homeModel = new HomeModel();
        homeModel.getHotMobile("", this);
        loadingPager.setState(2);
    }

    private void initViews() {
        leftLayout = findViewById(R.id.topview_left_layout);
        rightLayout = findViewById(R.id.topview_right_layout);
        searchEdit = (EditText) findViewById(R.id.edit_content);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        listView = (ListView) findViewById(R.id.list_area);

        headerView = new MobileHotHeaderView(this);
        // The header is added here, before updateAdapter sets any adapter, which older ListView
        // versions require.
        listView.addHeaderView(headerView.view);

        sideBar.setTextView(dialogText);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // A position of -1 means the adapter has no entry for that letter, so the list
                // stays where it is.
                int position = adapter.getPositionForLetter(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                String phone;
                // In search mode the header has been removed, so position indexes mobiles
                // directly; otherwise a tap on position 3 dials mobiles.get(2).
                if (searching) {
                    phone = mobiles.get(position).mobile_num;
                } else {
                    // the header view takes position 0
                    if (position == 0) {
                        return;
                    }
                    phone = mobiles.get(position - 1).mobile_num;
                }
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });

        loadingPager = (LoadingPager) findViewById(R.id.loaderPager);

        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }


    @Override
    public void net4getSearchListSuccess(ArrayList<SEARCH> list) {

    }

    /**
     * 更新适配器数据
     */
    private void updateAdapter() {
        // The first call creates the adapter over mobiles; later calls only notify, because the
        // adapter already sees the refilled list.
        if (adapter != null && listView.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MobileAdapter(this, mobiles);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void net4getMobileListSuccess(ArrayList<MOBILE> hotMobile, ArrayList<MOBILE> allMobile) {
        // Replaced in place rather than reassigned, since the adapter keeps a reference to this
        // list.
        mobiles.clear();
        mobiles.addAll(allMobile);
        if (searching) {
            // Dropping the header matches the click handler's search branch, which no longer
            // subtracts one from positions.
            listView.removeHeaderView(headerView.view);
            if (allMobile.size() == 0) {
                // An empty search result shows the empty description instead of a blank list.
                loadingPager.setState(4);
                loadingPager.setEmptyDesc("暂无搜索结果");
            } else {
                loadingPager.setState(5);
            }
        } else {
            loadingPager.setState(5);
            // Only the unfiltered load fills the header; hotMobile is not used for searches.
            headerView.bindMobiles(hotMobile);
        }
        updateAdapter();
    }

    @Override
    public void net4getAdListSuccess() {

    }

    @Override
    public void net4getAppConfigSuccess(CONFIG config) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_mobile);
        initViews();
        loadHotMobile();
    }

    // view event
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topview_left_layout:
                this.finish();
                break;

            case R.id.topview_right_layout:
                String search = searchEdit.getText().toString();
                // Empty text sends nothing; the flag is set before the request so its callback
                // takes the search branch.
                if (!TextUtils.isEmpty(search)) {
                    searching = true;
                    homeModel.getHotMobile(search, this);
                    loadingPager.setState(2);
                }
                break;
        }
    }
}
