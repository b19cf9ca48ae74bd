/*
 * Shows one merchant's details and lets the user submit a spend amount with a chosen discount.
 * onCreate reads "dis_id", wires up the views, puts the loading pager in state 2 and asks
 * DiscountModel for the shop. net4getShopDetailSuccess stores the shop, binds the banner, web
 * content and text fields, gives the discounts to the picker, and sets the pager to state 5. Click
 * handlers read the shop field, which only that callback sets; navigationRight checks it for null.
 * Submitting passes the price and the selected discount to sendDiscount, and net4discountSuccess
 * closes the screen.
 */
package com.quabetix.yiyangtv.activity.discount;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraria.framework.AppContext;
import com.belraria.framework.network.config.ServerConfig;
import com.belraria.framework.ui.view.image.WebImageView;
import com.belraria.framework.util.DensityUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.ShareUtils;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.ad.BannerInfo;
import com.quabetix.yiyangtv.adapter.BannerAdapter;
import com.quabetix.yiyangtv.activity.news.NewsCommentActivity;
import com.quabetix.yiyangtv.popup.DiscountPicker;
import com.quabetix.yiyangtv.component.AutoPlayScrollView;
import com.quabetix.yiyangtv.component.Custom_ProfileClickBtn;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.DiscountModel.DiscountModel;
import com.quabetix.yiyangtv.model.DiscountModel.IDiscountModelDelegate;
import com.quabetix.yiyangtv.protocol.DISCOUNT_CATE;
import com.quabetix.yiyangtv.protocol.SHOP;

import java.util.ArrayList;

/**
 * 商户详情界面
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener, DiscountPicker.PickerListener, NavigationBar.NavigationBarListener, IDiscountModelDelegate {

    private NavigationBar navigationBar;
    private AutoPlayScrollView scrollView;
    private WebImageView shopImage;
    private TextView nameText, priceText, cateText, addressText, time1Text, time2Text;
    private ImageView callButton;
    private EditText priceEdit;
    private Button submitButton;
    private Custom_ProfileClickBtn aboutButton, discountButton;
    private BannerAdapter imageAdapter;
    private LoadingPager loadingPager;
    private WebView webView;

    private SHOP shop;
    /**
     * Index into shop.discount_list. It starts at 0, so the first discount, which is also the one
     * bindShopData shows, is used until the picker reports another choice.
     */
    private int selectedDiscountIndex;
    /**
     * Stays 0 when the intent has no "dis_id" extra.
     */
    private int shopId;

    private DiscountModel discountModel;
    private DiscountPicker discountPicker;
    
    //---------------------------------------------------------------------------------
    // utils
    //---------------------------------------------------------------------------------
    private void loadShopDetail() {
    	discountModel = new DiscountModel();
    	discountModel.getShopDetail(shopId, this);
    }
    
    private void initNavigationAndPicker() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		
		discountPicker = new DiscountPicker(this);
		discountPicker.setListener(this);
		
		loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
		loadingPager.setState(2);
    }
    
    private void initWidgets() {
    	webView = (WebView) findViewById(R.id.webView);
    	scrollView = (AutoPlayScrollView) findViewById(R.id.autoScrollView);
    	
    	shopImage = (WebImageView) findViewById(R.id.img_shop);
    	nameText = (TextView) findViewById(R.id.txt_name);
    	priceText = (TextView) findViewById(R.id.txt_price);
    	cateText = (TextView) findViewById(R.id.txt_cate);
    	addressText = (TextView) findViewById(R.id.txt_address);
    	time1Text = (TextView) findViewById(R.id.txt_time1);
    	time2Text = (TextView) findViewById(R.id.txt_time2);
    	callButton = (ImageView) findViewById(R.id.img_call);
    	
    	priceEdit = (EditText) findViewById(R.id.edit_price);
    	submitButton = (Button) findViewById(R.id.btn_submit);
    	aboutButton = (Custom_ProfileClickBtn) findViewById(R.id.btn_about);
    	discountButton = (Custom_ProfileClickBtn) findViewById(R.id.btn_discount);
    	discountButton.setDescVisible(true);
    	
    	callButton.setOnClickListener(this);
    	aboutButton.setOnClickListener(this);
    	discountButton.setOnClickListener(this);
    	submitButton.setOnClickListener(this);
    	
    	//指示器底部间距设为20dp
    	int newMarginBottom = DensityUtil.dip2px(AppContext.getContext(), 20);
        scrollView.setIndicatorMarginBottom(newMarginBottom);
    }
    
    private void bindShopData() {
    	setupImageBanner();
    	setupWebView();
    	shopImage.loadImage(this, shop.dis_img);
    	nameText.setText(shop.dis_name);
    	// Each line pairs a label in the gray tint colour with the shop's value in the app colour.
    	priceText.setText(StringUtils.getColorText(getResources().getColor(R.color.txt_gray_tint), "店内人均消费：", getResources().getColor(R.color.txt_app_color), shop.dis_price));
    	addressText.setText(StringUtils.getColorText(getResources().getColor(R.color.txt_gray_tint), "地址：", getResources().getColor(R.color.txt_app_color), shop.dis_address));
    	cateText.setText(StringUtils.getColorText(getResources().getColor(R.color.txt_gray_tint), "营业范围：", getResources().getColor(R.color.txt_app_color), shop.business_scope));
    	// The first time entry is labelled as weekdays and the second as the weekend. If the list
    	// has fewer entries, the remaining text views keep their layout content.
    	if (shop.time_list.size() > 0) {
    		time1Text.setText("·\t\t周一至周五" + shop.time_list.get(0).time);
    	}
    	if (shop.time_list.size() > 1) {
    		time2Text.setText("·\t\t周六至周日" + shop.time_list.get(1).time);
    	}
    	// When there are no discounts, the button keeps its default description.
    	if(null!=shop.discount_list&&shop.discount_list.size()>0)
    	discountButton.setCustomDesc(shop.discount_list.get(0).discount + "折");
    }
    
    private void setupWebView() {
    	WebSettings settings = webView.getSettings();
    	settings.setJavaScriptEnabled(true);
    	settings.setBuiltInZoomControls(false);
    	settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    	// A dis_id of 0 skips loading the content page. Otherwise the page URL is the server base
    	// URL plus the shop id.
    	if (shop.dis_id != 0) webView.loadUrl(ServerConfig.getBaseUrl() + "Discount/content?dis_id=" + shop.dis_id);
    	
    	webView.setWebViewClient(new WebViewClient(){
    		@Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
    			// Loading each clicked link in this same WebView and returning true keeps
    			// navigation inside the app rather than handing it to a browser.
    			view.loadUrl(url);
    			return true;
    		}
    		
    		@Override
    		public void onPageFinished(WebView view, String url) {
    		}
    		
    		@Override
    		public void onReceivedError(WebView view, int errorCode,
    				String description, String failingUrl) {
    		}
    	});
    }
    
    private void dialPhone() {
    	Intent intent = new Intent(Intent.ACTION_DIAL);
    	// ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
    	// the app needs no call permission.
    	intent.setData(Uri.parse("tel:" + shop.mobile));
    	startActivity(intent);
    }
    
    //---------------------------------------------------------------------------------
    // life cycle
    //---------------------------------------------------------------------------------
    @Override
    protected void onPause() {
    	super.onPause();
    	// Auto-play is paired with visibility: it stops here and restarts in onResume.
    	scrollView.stopAutoPlay();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	scrollView.startAutoPlay();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_activity_shop_detail);
		
		this.shopId = getIntent().getIntExtra("dis_id", 0);
		
		initNavigationAndPicker();
		initWidgets();
		
		loadShopDetail();
	}
    
	//---------------------------------------------------------------------------------
	// interface listener
	//---------------------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_call:
			dialPhone();
			break;
		case R.id.btn_about:
			Intent commentIntent = new Intent(ShopDetailActivity.this, NewsCommentActivity.class);
			// The shop id is sent as a string under "news_id", alongside comment type 5.
			commentIntent.putExtra("news_id", "" + shop.dis_id);
			commentIntent.putExtra("comment_type", 5);
			startActivity(commentIntent);
			break;
		case R.id.btn_discount:
		    // The picker opens only when discounts exist; otherwise a toast explains that there is
		    // nothing to choose.
		    if(null!=shop.discount_list&&shop.discount_list.size()!=0){
			discountPicker.show();}else showToast("没有折扣可以选择");
			break;
		case R.id.btn_submit:
			String price = priceEdit.getText().toString();
			// An empty amount is rejected before any discount is looked up.
			if (TextUtils.isEmpty(price)) {
				showToast("请输入消费总额");
				break;
			}
			
			String discount = "";
			// The discount is read at the picker's selected index. An empty list leaves the
			// discount as an empty string, which the next check rejects before parseDouble. For
			// example, "8.5" is sent as 8.5.
			if (shop.discount_list.size() > 0) {
				discount = shop.discount_list.get(selectedDiscountIndex).discount;
			}
			if (TextUtils.isEmpty(discount)) {
				showToast("没有折扣");
				break;
			}
			
			discountModel.sendDiscount(shopId, price, Double.parseDouble(discount), this);
			break;
		}
	}
	
	@Override
	public void net4getShopDetailSuccess(SHOP shop) {
		this.shop = shop;
		bindShopData();
		// The picker gets the shop's own list, so the indices it reports line up with
		// shop.discount_list.
		discountPicker.setDiscounts(shop.discount_list);
		loadingPager.setState(5);
	}
	
	/**
	 * Only the shop-detail and discount-submit callbacks matter on this screen; the list and
	 * category callbacks are left empty.
	 */
	@Override
	public void net4getShopListSuccess(ArrayList<SHOP> shopList) {}
	
	@Override
	public void net4getCateSuccess(ArrayList<DISCOUNT_CATE> cateList) {}
	
	@Override
	public void net4discountSuccess() {
		showToast("提交成功");
		// A successful submission closes the detail screen.
		finish();
	}
	
	@Override
	public void onDiscountSelected(int whichOne) {
		selectedDiscountIndex = whichOne;
		// The label appends "折" to the raw value; for example, discount "8" shows as "8折".
		discountButton.setCustomDesc(shop.discount_list.get(whichOne).discount + "折");
	}
	
	public void setupImageBanner() {
		// The adapter gets the image views plus separately built first and last page views, along
		// with the indicator drawable.
		BannerInfo bannerInfo = new BannerInfo(this, shop.img_list);
		imageAdapter = new BannerAdapter();
		imageAdapter.addViews(bannerInfo.getViews(), bannerInfo.createFirstPageView(), bannerInfo.createLastPageView(), R.drawable.indicator_mall_goods);
		scrollView.setAdapter(imageAdapter);
	}

	@Override
	public void navigationRight() {
		// shop is null until the detail arrives, so the share button does nothing before then.
		if (null != shop) {
			String title = shop.dis_name;
			String target_url = ServerConfig.getBaseUrl() + "Discount/share?dis_id=" + shop.dis_id;
			ShareUtils.showMyShare(this, title, target_url);
		}
	}
}
