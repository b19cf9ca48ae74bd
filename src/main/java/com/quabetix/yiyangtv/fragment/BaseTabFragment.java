/*
 * Builds a category-tabbed page: a subclass sets it up in configView, then the category tree is
 * fetched (or taken from CateModel's static cache) and net4getCateSuccess keeps only the children
 * of the category whose id equals appclassId, optionally adds a combined "all" tab, and hands the
 * result to getFragmentList to fill the ViewPager. The order in onCreateView matters: views are
 * bound first, configView runs before initModel so appclassId and the hook overrides are in place
 * when categories arrive, which can happen at once when the cache is used. The search box reports
 * its text to the abstract search method, which each subclass implements.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.belraria.framework.ui.view.listview.XListView;
import com.belraria.framework.ui.view.viewpagerindicator.TabPageIndicator;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.adapter.TabFragmentAdapter;
import com.quabetix.yiyangtv.activity.HomeSearchActivity;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.NavigationBar.NavigationBarListener;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.CateModel.CateModel;
import com.quabetix.yiyangtv.model.CateModel.ITabCateModelDelegate;
import com.quabetix.yiyangtv.protocol.TAB_CATE;
import com.quabetix.yiyangtv.widget.ClearEditText;

import java.util.ArrayList;

public abstract class BaseTabFragment extends BaseFragment implements NavigationBarListener, ITabCateModelDelegate{

	protected NavigationBar navigationBar;
	private ClearEditText edit_search;
	protected TAB_CATE tab_all; //养生分类中“全部”头部
	public ArrayList<TAB_CATE> tab_cates = new ArrayList<TAB_CATE>(); // 分类列表
	public TabPageIndicator tab_indicator;	// 分类指示器
	private TabFragmentAdapter adapter;
	private ViewPager viewPager;
	private CateModel cateModel;
	protected String appclassId;
	protected ImageView img_release;
	public LoadingPager loadingPager;
	protected View la_search;
	public XListView lv_content;
	public RelativeLayout ll_tab;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yy_fragment_basetab, null);
		initView(view);
		configView();
		initModel();
		return view;
	}
	
	private void initView(View view) {
		img_release = (ImageView) view.findViewById(R.id.img_release);
		ll_tab = (RelativeLayout) view.findViewById(R.id.ll_tab);
		lv_content = (XListView) view.findViewById(R.id.lv_content);
		lv_content.setPullLoadEnable(false);
		lv_content.setPullRefreshEnable(true);
		loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
		loadingPager.setState(2);
		loadingPager.setEmptyDesc("暂无搜索结果");
		edit_search = (ClearEditText) view.findViewById(R.id.edit_search);
		edit_search
				.setOnEditorActionListener(new OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Returning false below lets the editor's default handling of the action
						// run as well.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {

							search(v.getText().toString());
							closeKeyBoard();
						}

						return false;
					}
				});
		edit_search.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Clearing the box calls search with an empty keyword, so a subclass can
						// restore its unfiltered content.
						if(TextUtils.isEmpty(s))
							search(s.toString());
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
		la_search = view.findViewById(R.id.la_search);
		navigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		tab_indicator = (TabPageIndicator) view.findViewById(R.id.tab_indicator);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// Subclasses opt in through isNeedReleaseImg and handle taps in onClickReleaseImg; the
		// defaults hide the button and ignore taps.
		if(isNeedReleaseImg()){
			img_release.setVisibility(View.VISIBLE);
		}else{
			img_release.setVisibility(View.GONE);
		}
		img_release.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickReleaseImg();
			}
		});
	}
	
	private void initModel(){
		cateModel = new CateModel();
		// When getFromStart is true the categories are always fetched again; otherwise a finished
		// earlier download (CateModel.DOWNLOADED) is reused without a request.
		if(LoginUtils.getFromStart()){
			cateModel.getNewsCate(this);
		}else{
			if(CateModel.DOWNLOADED){
				net4getCateSuccess(CateModel.tablist);
			}else{
				cateModel.getNewsCate(this);
			}
		}
	}
	
	private void setFragmentAdapter() {
		// The first call builds the fragments from the current tab_cates; later calls, once the
		// pager already has this adapter, only call notifyDataSetChanged and do not call
		// getFragmentList again.
		if(adapter != null && viewPager.getAdapter() != null){
			adapter.notifyDataSetChanged();
		}else{
			adapter = new TabFragmentAdapter(getChildFragmentManager(), getFragmentList(tab_cates));
			viewPager.setAdapter(adapter);
		}
	}

	protected abstract  void configView();
	
	public  void fillView(){
		setFragmentAdapter();
		if(isShowIndicator())
			tab_indicator.setVisibility(View.VISIBLE);
		else{
			tab_indicator.setVisibility(View.GONE);
		}
		// The indicator is bound only after setFragmentAdapter has given the pager its adapter.
		tab_indicator.setViewPager(viewPager);
		tab_indicator.setLinePaintColor(getResources().getColor(R.color.color_app_theme));
	}
	
	public  abstract  ArrayList<BaseFragment> getFragmentList(ArrayList<TAB_CATE> tab_cates);
	
	@Override
	public void navigationRight() {
		startActivity(new Intent(getActivity(),HomeSearchActivity.class));
	}
	
	@Override
	public void navigationLeft() {
		getActivity().finish();
	}

	// 搜索方法，自行实现
	@Override
	public abstract void search(String keyword);
	
	@Override
	public void net4getCateSuccess(ArrayList<TAB_CATE> tab_cates) {
		// The field tab_cates is rebuilt here from the received list, so getFragmentList in
		// fillView sees only the filtered tabs.
		sortbyAppclassid(appclassId, tab_cates);
		fillView();
	}
	/**
	 * Fills tab_cates with the sub-categories of the category whose id matches,
	 * plus an optional combined "all" entry.
	 */
	public void sortbyAppclassid(String id, ArrayList<TAB_CATE> tablist){
		// Cleared first, so null or empty input leaves no tabs, and a category with no children
		// hides the tab bar instead.
		tab_cates.clear();
		if(tablist == null || tablist.size() <= 0)
			return ;
		for(TAB_CATE cate : tablist){
			if(cate.app_news_class_id.equals(id)){
				if(cate.childList != null && cate.childList.size() > 0){
					ll_tab.setVisibility(View.VISIBLE);
					loadingPager.setState(5);
					tab_cates.addAll(cate.childList);
					// The "all" tab's id joins every child id with commas, e.g. children "3", "7",
					// "9" give "3,7,9"; it is appended after the real tabs, so it is the last
					// page.
					tab_all = new TAB_CATE();
					tab_all.cate_name = "全部";
					tab_all.app_news_class_id = cate.childList.get(0).app_news_class_id;
					for(int i = 1; i < cate.childList.size(); i++){
						tab_all.app_news_class_id = tab_all.app_news_class_id + "," 
								+cate.childList.get(i).app_news_class_id;
					}
					if(isNeedCreateAllCate()) tab_cates.add(tab_all);
				}else{
					ll_tab.setVisibility(View.GONE);
					loadingPager.setState(4);
				}
				
			}
		}
	}

	protected boolean isNeedReleaseImg(){
		return false;
	}

	protected void onClickReleaseImg(){
	}
	
	public void setCurrentItem(int page){
		tab_indicator.setCurrentItem(page);
	}
	
	protected boolean isNeedCreateAllCate(){
		return true;
	}
	
	public int getCurentPosition(){
		// Reads the page index from the indicator, not the pager.
		return tab_indicator.getmCurrentPage();
	}
	
	/**
	 * @param visibility useage: {@link View#GONE}, {@link View#VISIBLE}
	 */
	public void setRelaseShowSate(int visibility){
		img_release.setVisibility(visibility);
	}

	protected boolean isShowIndicator() {
		return true;
	}
}
