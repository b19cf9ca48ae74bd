/*
 * Shows a grid of categories for the app class named in the launching intent. readIntentExtras
 * reads the extras and calls loadCates, which either fetches the category tree through CateModel
 * or reuses the cached CateModel.tablist; either path ends in net4getCateSuccess. That callback
 * keeps the children of the top-level tab whose app_news_class_id matches appClassId. For class
 * "4" it builds five fixed groups from them, each holding the children with the same leader_type;
 * for any other class it lists the children of the entry at the intent's position. A tap opens
 * LeadCateActivity for class "4" and GovermentActivity otherwise.
 */
package com.quabetix.yiyangtv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.adapter.CateAdapter;
import com.quabetix.yiyangtv.activity.goverment.GovermentActivity;
import com.quabetix.yiyangtv.activity.lead.LeadCateActivity;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.CateModel.CateModel;
import com.quabetix.yiyangtv.model.CateModel.ITabCateModelDelegate;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

public class GovernCateAcitivity extends BaseActivity implements ITabCateModelDelegate {

	private GridView gridView;

	private CateAdapter adapter;

	private CateModel cateModel;
	
	protected String appClassId;
	
	private  NavigationBar navigationBar;
	
	ArrayList<TAB_CATE> cateList = new ArrayList<TAB_CATE>();

	ArrayList<TAB_CATE> childCates = new ArrayList<TAB_CATE>();
	
	private int position;
	
	private String title;
	
	/**
	 * The extra keys "title", "position" and "appclassId" must match the ones read back in
	 * readIntentExtras.
	 */
	public static void start(Context context, String title,String appClassId, int position) {
		Intent intent = new Intent(context, GovernCateAcitivity.class);
		intent.putExtra("title", title);
		intent.putExtra("position", position);
		intent.putExtra("appclassId", appClassId);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_acitivity_govercate);

		initNavigationBar();
		
		initGridView();
		/*
		 * 这个方法要放在initGridView()的后面，否则因为异步获取数据，但View还没有初始化的缘故，导致异常
		 */
		readIntentExtras();
	}

	/**
	 * Appends to the parent's childList every entry of childCates with the same leader_type, in
	 * list order. For example, a parent with leader_type 2 collects all children of type 2.
	 * childCates must already be filled by filterChildren.
	 */
	private void attachChildren(TAB_CATE parent) {
		for (int i = 0; i < childCates.size(); i++) {
			TAB_CATE cate = childCates.get(i);
			if (cate.leader_type == parent.leader_type) {
				parent.childList.add(cate);
			}
		}
	}

	private void openGovernment(int position) {
		Intent intent = new Intent(GovernCateAcitivity.this, GovermentActivity.class);
		intent.putExtra("cate", adapter.getCate(position));
		GovernCateAcitivity.this.startActivity(intent);
	}
	
	/**
	 * Sends the tapped group's childList, filled by attachChildren, and the group's cate_name to
	 * the next screen.
	 */
	private void openLeadCate(int position) {
		TAB_CATE cate = adapter.getCate(position);
		Intent intent = new Intent(GovernCateAcitivity.this, LeadCateActivity.class);
		intent.putExtra("tab_cates", cate.childList);
		intent.putExtra("navname", cate.cate_name);
		GovernCateAcitivity.this.startActivity(intent);
	}
	
	/**
	 * When LoginUtils.getFromStart() is true it always fetches again. Otherwise, if
	 * CateModel.DOWNLOADED is set, it calls net4getCateSuccess directly with the cached list. That
	 * direct call is why both views must exist before readIntentExtras runs.
	 */
	private void loadCates() {
		cateModel = new CateModel();
		if (LoginUtils.getFromStart()) {
			cateModel.getNewsCate(this);
		} else {
			if (CateModel.DOWNLOADED) {
				this.net4getCateSuccess(CateModel.tablist);
			} else {
				cateModel.getNewsCate(this);
			}
		}
	}
	
	private void readIntentExtras() {
		Intent data = getIntent();
		appClassId = data.getStringExtra("appclassId");
		// position defaults to 0 when the extra is absent, so the first child entry is used.
		position = data.getIntExtra("position", 0);
		title = data.getStringExtra("title");
		navigationBar.setNaviTitle(title);
		loadCates();
	}
	
	/**
	 * 构建固定的五个领导分类，并挂上各自的子分类
	 */
	private void buildCates() {
		// Each group gets its children before it is added to cateList, so the grid's first draw
		// already holds full groups.
		TAB_CATE cate1 = new TAB_CATE(1, "市委", R.mipmap.yy_le_01);
		attachChildren(cate1);
		
		TAB_CATE cate2 = new TAB_CATE(2, "市人大", R.mipmap.yy_le_02);
		attachChildren(cate2);
		
		TAB_CATE cate3 = new TAB_CATE(3, "市政府", R.mipmap.yy_le_03);
		attachChildren(cate3);
		
		TAB_CATE cate4 = new TAB_CATE(4, "市政协", R.mipmap.yy_le_04);
		attachChildren(cate4);
		
		TAB_CATE cate5 = new TAB_CATE(5, "军分区", R.mipmap.yy_le_05);
		attachChildren(cate5);
		
		cateList.add(cate1);
		cateList.add(cate2);
		cateList.add(cate3);
		cateList.add(cate4);
		cateList.add(cate5);
		
		// net4getCateSuccess calls refreshAdapter again right after this; by then the adapter is
		// attached, so that second call only notifies.
		refreshAdapter();
	}
	
	
	private void refreshAdapter() {
		
		// The adapter is built on the first call, or whenever the grid has none. Later calls only
		// call notifyDataSetChanged after cateList was refilled in place.
		if (adapter == null || gridView.getAdapter() == null) {
			adapter = new CateAdapter(GovernCateAcitivity.this, cateList);
			if (appClassId.equals("4")) {
				adapter.setUseLocalImage(true);
			}
			gridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(GovernCateAcitivity.this);
	}
	
	private void initGridView() {
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This is the same class "4" test as in net4getCateSuccess, so taps match how the
				// list was built.
				if (appClassId.equals("4")) {
					openLeadCate(position);
				} else {
					openGovernment(position);
				}
			}
		});
	}

	@Override
	public void navigationRight() {
	}

	/**
	 * Clears childCates, then adds the childList of every tab whose id matches. If two tabs share
	 * the id, their children are joined in tab order.
	 */
	public void filterChildren(String app_news_class_id,ArrayList<TAB_CATE> tabs) {
		childCates.clear();
		for (TAB_CATE tab_CATE : tabs) {
			if (tab_CATE.app_news_class_id.equals(app_news_class_id)) {
				childCates.addAll(tab_CATE.childList);
			}
		}
	}
	
	@Override
	public void net4getCateSuccess(ArrayList<TAB_CATE> tabs) {
		// For class "2" with position 1, cateList becomes childCates.get(1).childList. position
		// must be less than childCates.size(). cateList is cleared first, so repeated callbacks do
		// not pile up entries.
		filterChildren(appClassId, tabs);
		if (childCates != null) {
			cateList.clear();
			if (appClassId.equals("4")) {
				buildCates();
			} else {
				cateList.addAll(childCates.get(position).childList);
			}
			refreshAdapter();
		}
	}

}
