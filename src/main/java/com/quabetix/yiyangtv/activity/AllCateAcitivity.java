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

	private String[] titles = {"透鲜资讯", "领导去哪", "掌上政务", "视听直播", "节目点播", "生活服务", "广电国旅", "互动爆料", "点我打折",
			"参与有奖", "乡村淘", "酷站导航", "名人名企", "公益长廊", "益阳记忆", "文艺圈", "小游戏"};

	private String[] fragments = {"com.quabetix.yiyangtv.fragment.NewsFragment",
			"com.quabetix.yiyangtv.fragment.LeadFragment",
			"com.quabetix.yiyangtv.fragment.goverment.GovernmentFragment",
			"com.quabetix.yiyangtv.fragment.livevideo.VideoFragment",
			"com.quabetix.yiyangtv.fragment.requestvideo.RequestVideoFragment",
			"com.quabetix.yiyangtv.fragment.LifeFragment",
			"com.quabetix.yiyangtv.fragment.TravelFragment",
			"com.quabetix.yiyangtv.fragment.InteractionFragment",
			"com.quabetix.yiyangtv.fragment.DiscountFragment",
			"com.quabetix.yiyangtv.fragment.prize.PrizeFragment",
			"com.quabetix.yiyangtv.fragment.MallFragment",
			"com.quabetix.yiyangtv.fragment.NavigationFragment",
			"com.quabetix.yiyangtv.fragment.famous.FamousFragment",
			"com.quabetix.yiyangtv.fragment.BenefitFragment",
			"com.quabetix.yiyangtv.fragment.MemoryFragment",
			"com.quabetix.yiyangtv.fragment.literature.LiteratureFragment",
			"com.quabetix.yiyangtv.fragment.GameFragment"};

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
		for (int i = 0; i < titles.length; i++) {
			// The home grids' icons: nine from home_syww, then eight from home_cyt.
			int icon = i < 9 ? R.mipmap.home_syww + i : R.mipmap.home_cyt + i - 9;
			items.add(new ItemBean(icon, titles[i], fragments[i]));
		}
		adapter = new ItemGridAdapter(items);
		RegularGridView gridView = (RegularGridView) findViewById(R.id.grid_view1);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AllCateAcitivity.this, EcmobileMainActivity.class);
				intent.putExtra("tabfragmet_select", adapter.getItemBean(position).tag);
				intent.setAction("tabfragmet_select");
				startActivity(intent);
			}
		});
	}
}
