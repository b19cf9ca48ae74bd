/*
 * Lists merchants for a discount category, optionally filtered by a keyword. onCreate reads
 * "is_search", "key" and "discount_cate", using an empty DISCOUNT_CATE when none is given, then
 * sets up the loading pager, list and search box, and requests the first page. DiscountModel holds
 * shop_list and hasNext. net4getShopListSuccess stops the refresh and load-more spinners, enables
 * load-more only while hasNext is true, picks the pager state, and binds the model's shop_list. A
 * keyboard search, or clearing the box, sets isSearch and reloads from the first page.
 */
package com.quabetix.yiyangtv.activity.discount;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.ShopListAdapter;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.DiscountModel.DiscountModel;
import com.quabetix.yiyangtv.model.DiscountModel.IDiscountModelDelegate;
import com.quabetix.yiyangtv.protocol.DISCOUNT_CATE;
import com.quabetix.yiyangtv.protocol.SHOP;
import com.quabetix.yiyangtv.widget.ClearEditText;

import java.util.ArrayList;

/**
* 商户列表界面
*/
public class ShopListActivity extends BaseActivity implements NavigationBar.NavigationBarListener, IDiscountModelDelegate {

    //view
    private NavigationBar navigationBar;
    private XListView listView;
    private LoadingPager loadingPager;
    
    //intent folow
    private DISCOUNT_CATE category;
    /**
     * Once searchShops sets this to true, nothing sets it back to false.
     */
    private boolean isSearch;
    private String keyword;
    
    //search
    private ClearEditText searchEdit;
    
    //model
    private DiscountModel discountModel;
    
    //data
    private ShopListAdapter adapter;
    
    //---------------------------------------------------------------------------------
    // utils
    //---------------------------------------------------------------------------------
    private void loadShops(boolean loadMore) {
    	// Both branches pass the current search flag, keyword and category id; loadMore asks the
    	// model for the next page, while the other branch asks for the first page.
    	if (loadMore) {
    		discountModel.getMoreShopList(isSearch, keyword, category.discount_id, this);
    	}else {
    		discountModel.getShopList(isSearch, keyword, category.discount_id, this);
    	}
    }
    
    private void searchShops(String keyword) {
    	isSearch = true;
    	this.keyword = keyword;
    	loadShops(false);
    }
    
    //---------------------------------------------------------------------------------
    // init
    //---------------------------------------------------------------------------------
    private void initData() {
    	discountModel = new DiscountModel();
        loadShops(false);
    }
    
    private void initNavigation() {
    	navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.hideRightLayout();

        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.setState(2);
        // The empty-state text is chosen once, from the starting intent's flag; later searches
        // typed in the box do not change it.
        if (isSearch)
            loadingPager.setEmptyDesc("没有搜索到相应内容");
        else
            loadingPager.setEmptyDesc("暂无商家列表");
    }
    
    private void initListAndSearch() {
    	//list
    	listView = (XListView) findViewById(R.id.lv_content);
        // Load-more stays off until a response reports hasNext.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore(int id) {
                loadShops(true);
            }

            @Override
            public void onRefresh(int id) {
                loadShops(false);
            }
        }, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				 Intent intent = new Intent(ShopListActivity.this, ShopDetailActivity.class);
             	 // Position 0 is treated as a non-shop row, so shops are read at index minus one;
             	 // for example, a tap at index 1 opens shop_list entry 0.
             	 intent.putExtra("dis_id", discountModel.shop_list.get(index - 1).dis_id);
             	 startActivity(intent);
				
			}
		});
        
    	//search
    	searchEdit = (ClearEditText) findViewById(R.id.edit_search);
    	searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
    		@Override
    		public boolean onEditorAction(TextView v, int i, KeyEvent kEvent) {
    			// Only the keyboard's search action triggers a search. Returning false lets the
    			// default editor handling continue.
    			if(i == EditorInfo.IME_ACTION_SEARCH) {
    				String text = v.getText().toString();
    				searchShops(text);
    				hideKeyboard();
    			}
	            return false;
	        }
		});
    	searchEdit.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// This fires only when the text becomes empty, that is, when the box is cleared.
				// It then reloads with an empty keyword; ordinary typing does not search.
				if(TextUtils.isEmpty(s)){
					
					searchShops(s.toString());
				}
				
			}});
    }
    
    private void refreshAdapter() {
    	// The adapter is built on the model's shop_list itself, so later pages added to that list
    	// appear after a notify.
    	if (adapter == null || listView.getAdapter() == null) {
    		adapter = new ShopListAdapter(this, discountModel.shop_list);
    		listView.setAdapter(adapter);
    	}else {
    		adapter.notifyDataSetChanged();
    	}
    }
    
    //---------------------------------------------------------------------------------
    // life cycle
    //---------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_shop_list);
        
        isSearch = getIntent().getBooleanExtra("is_search", false);
        keyword = getIntent().getStringExtra("key");
        category = (DISCOUNT_CATE) getIntent().getSerializableExtra("discount_cate");
        // A blank category lets loadShops read category.discount_id without a null check.
        if (category == null) {
        	category = new DISCOUNT_CATE();
        }
        
        // The list and loading pager must exist before initData starts loading, because the
        // response callback uses both.
        initNavigation();
        initListAndSearch();
        initData();
    }
    
    //---------------------------------------------------------------------------------
    // interface listener
    //---------------------------------------------------------------------------------
	@Override
	public void net4getShopListSuccess(ArrayList<SHOP> shop_list) {
		listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(discountModel.hasNext);
        // The state depends on the list passed to this callback: state 5 when it has shops, state
        // 4 otherwise.
        if (null != shop_list && shop_list.size() > 0)
            loadingPager.setState(5);
        else
            loadingPager.setState(4);

        refreshAdapter();
	}

	/**
	 * Only the shop-list callback is used here; the detail, category and discount callbacks are
	 * left empty.
	 */
	@Override
	public void net4discountSuccess() {}

	@Override
	public void net4getCateSuccess(ArrayList<DISCOUNT_CATE> cateList) {}

	@Override
	public void net4getShopDetailSuccess(SHOP shop) {}
}
