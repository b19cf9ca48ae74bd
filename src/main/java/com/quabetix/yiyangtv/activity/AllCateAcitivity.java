/*
 * Shows every home-screen column in one grid and opens the chosen one in the tab host. onCreate
 * joins HomeActivity's top arrays and then its bottom arrays into one ItemBean list and hands it
 * to an ItemGridAdapter on the RegularGridView. The click listener reads the clicked item's tag
 * back from that adapter.
 */
package com.quabetix.yiyangtv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.ItemGridAdapter;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.RegularGridView;
import com.quabetix.yiyangtv.fragment.ItemBean;

import java.util.ArrayList;

/**
 * All columns in one grid, the home screen's two grids together; a column opens in the tab host
 * like a home grid item.
 */
public class AllCateAcitivity extends BaseActivity {

	private ItemGridAdapter adapter;

	public static void start(Context context) {
		context.startActivity(new Intent(context, AllCateAcitivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_activity_all_cate);
		((NavigationBar) findViewById(R.id.navigationBar)).setNavigationBarListener(this);
		ArrayList<ItemBean> items = new ArrayList<ItemBean>();
		// The home grids' items with their icons (from home_syww, then from home_cyt).
		for (int i = 0; i < HomeActivity.topTitles.length; i++) {
			// The icon is the base mipmap id plus the index, so the icons need consecutive ids in
			// title order. Each fragments array needs at least as many entries as its titles
			// array.
			items.add(new ItemBean(R.mipmap.home_syww + i, HomeActivity.topTitles[i], HomeActivity.topFragments[i]));
		}
		for (int i = 0; i < HomeActivity.bottomTitles.length; i++) {
			items.add(new ItemBean(R.mipmap.home_cyt + i, HomeActivity.bottomTitles[i], HomeActivity.bottomFragments[i]));
		}
		adapter = new ItemGridAdapter(items);
		RegularGridView gridView = (RegularGridView) findViewById(R.id.grid_view1);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AllCateAcitivity.this, EcmobileMainActivity.class);
				// EcmobileMainActivity reads this key in onCreate and onNewIntent. A tag starting
				// with "tab_" selects the news home; any other tag selects the tab strip.
				intent.putExtra("tabfragmet_select", adapter.getItemBean(position).tag);
				intent.setAction("tabfragmet_select");
				startActivity(intent);
			}
		});
	}
}
