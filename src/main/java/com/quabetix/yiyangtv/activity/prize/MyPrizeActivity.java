/*
 * Shows the current user's prize list in a pull-to-refresh list backed by a PrizeModel. onCreate
 * sets up the header and list, then creates the model and asks for the first page, with this
 * activity as the delegate. Pull-to-refresh and load-more both go through loadPrizes, and each
 * reply arrives in net4getPrizeListSuccess. That callback stops the list's spinners, sets the
 * loading pager state, turns load-more on or off from the model's hasNext flag and redraws. The
 * adapter is built once over the model's prize_list. A button opens PrizeFragment inside
 * YytvContainerAcitivity.
 */
package com.quabetix.yiyangtv.activity.prize;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.PrizeAdapter;
import com.quabetix.yiyangtv.activity.YytvContainerAcitivity;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.PrizeModel.IPrizeModelDelegate;
import com.quabetix.yiyangtv.model.PrizeModel.PrizeModel;
import com.quabetix.yiyangtv.protocol.PRIZE;
import com.quabetix.yiyangtv.protocol.PRIZE_BUTTON;

import java.util.ArrayList;

public class MyPrizeActivity extends BaseActivity implements NavigationBar.NavigationBarListener, IPrizeModelDelegate {

    private LoadingPager loadingPager;
    private NavigationBar navigationBar;
    private XListView listView;
    private PrizeAdapter adapter;
    private PrizeModel prizeModel;
    private Button goButton;

    /**
     * With next true the model fetches the following page, otherwise the first page; both report
     * back to net4getPrizeListSuccess.
     */
    private void loadPrizes(boolean next){
        if (next){
            prizeModel.getMoreMePrizeList(this);
        }else {
            prizeModel.getMePrizeList(this);
        }
    }

    private void initHeader(){
        navigationBar= (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        loadingPager= (LoadingPager) findViewById(R.id.loadingPager);
        // The pager starts in state 2 until the first reply moves it to 4 or 5.
        loadingPager.setState(2);
        loadingPager.setEmptyImage(R.mipmap.yy_img_none_order);
        loadingPager.setEmptyDesc("没有中奖哦");
    }

    private void initListView() {
        goButton = (Button) findViewById(R.id.btn_go_to);
        listView = (XListView) findViewById(R.id.lv_content);
        // Load-more stays off until a reply reports hasNext, so a list with a single page never
        // offers it.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore(int id) {
                loadPrizes(true);
            }

            @Override
            public void onRefresh(int id) {
                loadPrizes(false);
            }
        }, 0);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YytvContainerAcitivity.start(MyPrizeActivity.this, "com.quabetix.yiyangtv.fragment.prize.PrizeFragment");
            }
        });
    }

    private void loadFirstPage() {
        // The model is created here, before the first request; refreshAdapter later reads its
        // prize_list.
        prizeModel=new PrizeModel();
        loadPrizes(false);
    }

    private void refreshAdapter(){
        // Only the first reply builds the adapter over prizeModel.prize_list; later replies just
        // notify it, so new rows show only if the model updates that same list object.
        if (adapter != null && listView.getAdapter() != null){
            adapter.notifyDataSetChanged();
        }else {
            adapter = new PrizeAdapter(this,prizeModel.prize_list);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.yy_activity_my_prize);
        initHeader();
        initListView();
        loadFirstPage();
    }

    @Override
    public void net4getPrizeListSuccess(ArrayList<PRIZE> prizes, ArrayList<PRIZE> result_prizes, int index) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // A reply with at least one prize sets state 5, and a null or empty one sets state 4.
        if (prizes != null && prizes.size() > 0){
            loadingPager.setState(5);
        }else {
            loadingPager.setState(4);
        }
        // Load-more is enabled or disabled on every reply, so it turns off once the model reports
        // no further page.
        if (prizeModel.hasNext){
            listView.setPullLoadEnable(true);
        }else {
            listView.setPullLoadEnable(false);
        }
        refreshAdapter();
    }

    @Override
    public void net4prizingSuccess(PRIZE_BUTTON prize_button) {

    }
}
