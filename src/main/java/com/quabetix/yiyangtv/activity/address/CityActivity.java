/*
 * Shows a list of AREA entries passed in under "citylist" and returns the tapped entry's name
 * under "city" with RESULT_OK. A header layout is inflated with its local-city row hidden. The
 * back action dismisses any loading dialog and closes the screen without setting a result.
 */
package com.quabetix.yiyangtv.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.AreaAdapter;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.NavigationBar.NavigationBarListener;
import com.quabetix.yiyangtv.protocol.AREA;

import java.util.ArrayList;

public class CityActivity extends BaseActivity implements
		NavigationBarListener {
	
	private NavigationBar navigationBar;

	private ListView cityList;
	
	private View headerView;
	
	private View localView;
	
	private TextView localCityText;
	
	private AreaAdapter adapter;
	
	/**
	 * The initial empty list is replaced in onCreate by whatever the intent's extra holds.
	 */
	private ArrayList<AREA> cities=new ArrayList<AREA>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_city);

		Intent intent=getIntent();		
		cities=(ArrayList<AREA>) intent.getSerializableExtra("citylist");
		
		initNavigation();
		// The header views are looked up here, and the local-city row is hidden.
		initHeader();
		initList();
	}
	/**
	 * init header view
	 */
	private void initHeader() {
		headerView=LayoutInflater.from(this).inflate(R.layout.op_city_header, null);
		localView=headerView.findViewById(R.id.layout_local);
		localView.setVisibility(View.GONE);
		localCityText=(TextView) headerView.findViewById(R.id.txt_localCity);
	}
	/**
	 * init list view
	 */
	private void initList() {
		cityList=(ListView) findViewById(R.id.list_city);
		// Builds the adapter from the passed list before the item listener is attached.
		showCities(cities);
		cityList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from the adapter, so positions follow the adapter's list; a null
				// item leaves the screen open.
				AREA areainfo = (AREA) adapter.getItem(position);
				
				if (areainfo != null) {
					Intent intent = new Intent();
					intent.putExtra("city", areainfo.name);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	/**
	 * init navigationbar
	 */
	private void initNavigation() {
		navigationBar=(NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		navigationBar.setNaviTitle("城市");
	}

	@Override
	public void navigationLeft() {
		dismissLoading();
		finish();
	}

	@Override
	public void navigationRight() {
		
	}
	/**
	 * show the city list
	 * @param cities
	 */
	public void showCities(ArrayList<AREA> cities){
		// The first call creates the adapter around the given list; later calls only notify the
		// existing adapter, which keeps the list it was created with and ignores the argument.
		if (cityList.getAdapter()==null||adapter==null) {
			adapter=new AreaAdapter(this, cities);
			cityList.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		
	}

}
