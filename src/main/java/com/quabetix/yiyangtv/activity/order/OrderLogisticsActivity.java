/*
 * Shows shipping progress for an order item or, when the is_integral extra is true, for an
 * integral order, requesting the matching detail from LogisticsModel in onCreate. Either success
 * callback fills the header through showLogistics and the tracking entries through
 * showExpressList, and a null result is ignored.
 */
package com.quabetix.yiyangtv.activity.order;

import android.os.Bundle;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.ExpressAdapter;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.RegularListView;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.LogisticsModel.ILogisticsModelDelegate;
import com.quabetix.yiyangtv.model.LogisticsModel.LogisticsModel;
import com.quabetix.yiyangtv.protocol.EXPRESS;
import com.quabetix.yiyangtv.protocol.LOGISTICS;

import java.util.ArrayList;

public class OrderLogisticsActivity extends BaseActivity implements NavigationBar.NavigationBarListener, ILogisticsModelDelegate {

    private NavigationBar navigationBar;
    private RegularListView expressListView;
    private TextView stateText;
    private TextView logisticsNameText;
    private TextView snText;
    private WebImageView goodsImage;

    private int orderGoodsId;
    private int orderId;
    private LogisticsModel logisticsModel;

    private LoadingPager loadingPager;
    private ExpressAdapter expressAdapter;
    private boolean isIntegral;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_order_logistics);
        // Missing extras default to 0 and false; only one of the two ids is used, chosen by
        // isIntegral. OrderDetailsActivity sends only order_goods_id.
        orderGoodsId = getIntent().getIntExtra("order_goods_id", 0);
        isIntegral = getIntent().getBooleanExtra("is_integral", false);
        orderId = getIntent().getIntExtra("order_id", 0);
        initNavigationAndLoading();
        initViews();
        loadLogistics();
    }


    /**
     * The state starts as "配送中" and becomes "已签收" only when the first tracking entry's remark
     * contains "签收"; a null or empty list keeps the default.
     */
    private void showLogistics(LOGISTICS logistics) {
        stateText.setText("配送中");
        if (logistics.exp_list != null && logistics.exp_list.size() > 0 && logistics.exp_list.get(0).remark.contains("签收")) {
            stateText.setText("已签收");
        }
        logisticsNameText.setText("承运来源：" + logistics.logistics_name);
        // Integral orders take the image from credit.thumb, others from order.goods_img, with the
        // same placeholder.
        if (isIntegral)
            goodsImage.loadImage(this, logistics.credit.thumb,R.mipmap.yy_img_news_default);
        else
            goodsImage.loadImage(this, logistics.order.goods_img, R.mipmap.yy_img_news_default);
        snText.setText("运单编号：" + logistics.logistics_sn);
    }

    private void showExpressList(ArrayList<EXPRESS> expresses) {
        // The first call creates the adapter with the given list. Later calls only notify the
        // existing adapter and do not hand it the newly passed list.
        if (expressAdapter != null && expressListView.getAdapter() != null)
            expressAdapter.notifyDataSetChanged();
        else {
            expressAdapter = new ExpressAdapter(this, expresses);
            expressListView.setAdapter(expressAdapter);
        }
    }

    private void loadLogistics() {
        logisticsModel = new LogisticsModel();
        if (isIntegral)
            logisticsModel.getIntegralLogisticsDetail(this, orderId);
        else
            logisticsModel.getLogisticsDetail(this, orderGoodsId);
    }

    private void initViews() {
        expressListView = (RegularListView) findViewById(R.id.list_logistics);
        stateText = (TextView) findViewById(R.id.txt_state);
        logisticsNameText = (TextView) findViewById(R.id.txt_logistics_name);
        snText = (TextView) findViewById(R.id.txt_number);
        goodsImage = (WebImageView) findViewById(R.id.img_goods);
    }


    private void initNavigationAndLoading() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // The loading state stays until a non-null result switches the pager to state 5.
        loadingPager.showState(2);

    }

    @Override
    public void net4snedGoodsSuccessed() {
    }

    @Override
    public void net4getDetailSuccessed(LOGISTICS logistics) {
        // A null result changes nothing, so the loading state stays visible.
        if (logistics != null) {
            loadingPager.showState(5);
            showLogistics(logistics);
            showExpressList(logistics.exp_list);
        }
    }

    @Override
    public void net4getIntegralLogisticsSuccess(LOGISTICS logistics) {
        if (logistics != null) {
            loadingPager.showState(5);
            showLogistics(logistics);
            showExpressList(logistics.exp_list);
        }
    }

    @Override
    public void net4getExpressSuccessed(ArrayList<LOGISTICS> logistics) {
    }
}
