/*
 * Shows one item that can be bought with points and starts its exchange. onCreate reads the item
 * id from the intent, binds the views and asks IntegralModel for the item detail. The detail
 * callback stores the CREDIT in creditDetail and fills the banner, the web content, the name and
 * the points text from it. Pressing submit fetches the shipping addresses, and the address
 * callback opens ConfirmExchangeActivity with the default address, if there is one, and the stored
 * item. The banner auto-plays only between onResume and onPause.
 */
package com.quabetix.yiyangtv.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.belraria.framework.AppContext;
import com.belraria.framework.util.DensityUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.adapter.BannerAdapter;
import com.quabetix.yiyangtv.component.AutoPlayScrollView;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.ad.BannerInfo;
import com.quabetix.yiyangtv.model.IntegralModel.IIntegralModelDelegate;
import com.quabetix.yiyangtv.model.IntegralModel.IntegralModel;
import com.quabetix.yiyangtv.model.ShipAddressModel.IShipAddressModelDelegate;
import com.quabetix.yiyangtv.model.ShipAddressModel.ShipAddressModel;
import com.quabetix.yiyangtv.protocol.CREDIT;
import com.quabetix.yiyangtv.protocol.CREDIT_ORDER;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;

import java.util.ArrayList;

/**
 * 积分商品详情页面
 */

public class IntegralGoodsDetailActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener, IIntegralModelDelegate, IShipAddressModelDelegate {

    private NavigationBar navigationBar;
    private LoadingPager loadingPager;

    private IntegralModel integralModel;
    private ShipAddressModel shipAddressModel;
    /**
     * Item id taken from the "credits_id" extra; it is 0 when the extra is absent, and that 0 is
     * still sent in the detail request.
     */
    private int creditsId;
    /**
     * Null until net4getDetailSuccess runs; showGoodsDetail and the address callback both read it.
     */
    private CREDIT creditDetail;

    private TextView goodsNameView;                 // 商品名称
    private TextView creditView;                    // 积分
    private AutoPlayScrollView scrollView;          // 商品图片
    private BannerAdapter goodsImageAdapter;
    private WebView webView;                         // 详情图片
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_integral_goods_detail);

        // 获取积分商品ID
        creditsId = getIntent().getIntExtra("credits_id", 0);
        // initViews must come before initWebView, which uses webView, and before replies to the
        // request fired in initModels, because those replies write into the bound views.
        initNavigation();
        initViews();
        initModels();
        initWebView();
    }

    /**
     * 导航条
     */
    private void initNavigation() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // The pager starts in state 2 and moves to state 5 in showGoodsDetail once the detail has
        // arrived.
        loadingPager.setState(2);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        submitButton = findViewById(R.id.btn_submit);
        scrollView = findViewById(R.id.autoScrollView);
        webView = findViewById(R.id.web);
        goodsNameView = findViewById(R.id.txt_goods_name);
        creditView = findViewById(R.id.txt_credit);
        submitButton.setOnClickListener(this);

        // The indicator offset is given as 20 dp and converted to pixels, so it keeps the same
        // physical size on any screen density.
        int bottomMargin = DensityUtil.dip2px(AppContext.getContext(), 20.0F);
        scrollView.setIndicatorMarginBottom(bottomMargin);
    }

    /**
     * 加载商品详情
     */
    private void initModels() {
        integralModel = new IntegralModel();
        // This activity is the delegate, so the reply arrives in net4getDetailSuccess.
        integralModel.getGoodsDetail(creditsId, this);
        // Only used later, when the submit button is clicked.
        shipAddressModel = new ShipAddressModel();
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//防止加载网页时调起系统浏览器
                view.loadUrl(url);
                // After the URL is loaded into the same view, returning true tells the WebView it
                // is handled, so links in the detail page stay on this screen.
                return true;
            }
        });
    }
    /**
     * 进行页面初始化
     */
    private void showGoodsDetail() {
        loadingPager.setState(5);
        setupBanner();
        // The content field is loaded as a URL, so the detail body is a web page and not inline
        // text.
        webView.loadUrl(creditDetail.content);
        goodsNameView.setText(creditDetail.goods_name);
        // A fixed suffix is added to the points value before formatting; for example, credits 500
        // gives "500积分".
        creditView.setText(StringUtils.getCreditText(this, creditDetail.credits + "积分"));
    }

    /**
     * 轮图切换
     */
    public void setupBanner() {
        BannerInfo bannerInfo = new BannerInfo(this, creditDetail.goods_img_list);
        goodsImageAdapter = new BannerAdapter();
        // Besides the image views, the adapter gets separate first-page and last-page views from
        // BannerInfo, plus the indicator drawable.
        goodsImageAdapter.addViews(bannerInfo.getViews(), bannerInfo.createFirstPageView(), bannerInfo.createLastPageView(), R.drawable.indicator_mall_goods);
        scrollView.setAdapter(goodsImageAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                showLoading("结算中...");
                // The click only starts the address request; the next screen opens from
                // net4getAddressSuccess.
                shipAddressModel.getShipAddress(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        scrollView.startAutoPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the auto-play started in onResume while the screen is not in front.
        scrollView.stopAutoPlay();
    }

    /**
     * Of the delegate callbacks below, this screen acts only on the detail reply and the
     * address-list reply.
     */
    @Override
    public void net4getListSuccess(ArrayList<CREDIT> credits) {

    }

    @Override
    public void net4getDetailSuccess(CREDIT creditDetail) {
        this.creditDetail = creditDetail;
        showGoodsDetail();
    }

    @Override
    public void net4exchangeSuccess() {

    }

    @Override
    public void net4getOrderListSuccess(ArrayList<CREDIT_ORDER> credits) {

    }

    @Override
    public void net4getOrderDetailSuccess(CREDIT_ORDER temp) {

    }

    @Override
    public void net4confirmSuccess() {

    }

    @Override
    public void net4getAddressSuccess(ArrayList<SHIPADDRESS> shipAddressList) {
        // The loop does not stop at the first match, so the last address with is_default == 1 is
        // chosen; flags 0,1,1 pick the third. With none flagged, or an empty or null list, no
        // "address" extra is added.
        SHIPADDRESS shipaddress = null;
        if (shipAddressList != null && shipAddressList.size() > 0) {
            for (SHIPADDRESS tempAddress : shipAddressList) {
                if (tempAddress.is_default == 1) {
                    shipaddress = tempAddress;
                }
            }
        }
        Intent intent = new Intent(this, ConfirmExchangeActivity.class);
        if (null != shipaddress) {
            intent.putExtra("address", shipaddress);
        }
        // The item passed on is the object stored by the detail callback.
        intent.putExtra("credit",creditDetail);
        startActivity(intent);
    }

    @Override
    public void net4addAddressSuccess() {

    }

    @Override
    public void net4deleteAddressSuccess() {

    }

    @Override
    public void net4updateAddressSuccess() {

    }

    @Override
    public void net4setDefaultAddressSuccess() {

    }

    @Override
    public void net4getOneAddressSuccess(SHIPADDRESS shippingAddress) {

    }

}
