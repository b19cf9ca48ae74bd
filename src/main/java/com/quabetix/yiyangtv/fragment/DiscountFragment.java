/*
 * Shows discount categories in a grid below a navigation bar and a search box, loading them from
 * DiscountModel behind a loading pager. onCreateView builds the views and then asks for the
 * category list. net4getCateSuccess stores that list, sets the pager state, and binds or refreshes
 * the adapter. Tapping a category or submitting a search opens ShopListActivity with the chosen
 * category or the typed keyword.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.DiscountCateAdapter;
import com.quabetix.yiyangtv.activity.discount.ShopListActivity;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.DiscountModel.DiscountModel;
import com.quabetix.yiyangtv.model.DiscountModel.IDiscountModelDelegate;
import com.quabetix.yiyangtv.protocol.DISCOUNT_CATE;
import com.quabetix.yiyangtv.protocol.SHOP;
import com.quabetix.yiyangtv.widget.ClearEditText;

import java.io.Serializable;
import java.util.ArrayList;

public class DiscountFragment  extends BaseFragment implements NavigationBar.NavigationBarListener,IDiscountModelDelegate{
    public static final String TAG = "com.quabetix.yiyangtv.fragment.DiscountFragment";
    private NavigationBar navigationBar;
    private ClearEditText edit_search;
    private GridView grid_content;
    private LoadingPager loadingPager;
    private DiscountModel discountModel;
    private DiscountCateAdapter adapter;
    /**
     * Set by net4getCateSuccess and read by grid item clicks; it stays null until the first
     * callback arrives.
     */
    private ArrayList<DISCOUNT_CATE> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.yy_fragment_discount, null);
        initView(view);
        initModel();
        return view;
    }
    private void initModel(){
        discountModel = new DiscountModel();
        // initView has to run first, because the callback sets loadingPager and the grid adapter.
        discountModel.getCateList(this);
    }
    private void initView(View view){
        navigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.refresh();
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                // The retry must name the outer fragment as delegate, because inside the listener
                // this refers to the anonymous class.
                discountModel.getCateList(DiscountFragment.this);
            }
        });
        loadingPager.setState(2);
        edit_search = (ClearEditText) view.findViewById(R.id.edit_search);
        grid_content = (GridView) view.findViewById(R.id.grid_content);
        grid_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ShopListActivity.class);
                // The category is cast to Serializable so that putExtra carries it as one object.
                intent.putExtra("discount_cate",(Serializable) list.get(position));
                startActivity(intent);
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action opens the shop list in search mode with the typed
                // text as key, closing the keyboard first. Returning false in every case leaves
                // the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent(getActivity(), ShopListActivity.class);
                    intent.putExtra("is_search",true);
                    intent.putExtra("key",v.getText().toString());
                    closeKeyBoard();
                    startActivity(intent);
                    }
                return false;
            }
        });
    }
    private void setAdapter(){
        // The adapter is created once around the list held at that moment; later callbacks only
        // notify it.
        if((adapter!=null)&&(grid_content.getAdapter()!=null)){
            adapter.notifyDataSetChanged();
        }else{
            adapter = new DiscountCateAdapter(getActivity(),list);
            grid_content.setAdapter(adapter);
        }
    }
    @Override
    public void net4discountSuccess() {

    }

    @Override
    public void net4getCateSuccess(ArrayList<DISCOUNT_CATE> cateList) {
        list = cateList;
        // A null or empty category list sets pager state 4; any other list sets state 5.
        if ((cateList != null) && (cateList.size() > 0)){
            loadingPager.setState(5);
        }else {
            loadingPager.setState(4);
        }
        setAdapter();
    }

    @Override
    public void net4getShopListSuccess(ArrayList<SHOP> shopList) {

    }

    @Override
    public void net4getShopDetailSuccess(SHOP shop) {

    }
}
