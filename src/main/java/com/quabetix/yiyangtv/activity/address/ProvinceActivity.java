/*
 * Lets the user pick a province, and optionally a city, for a shipping address, then returns it to
 * the caller. The province list comes from AreaModel, or a header button takes the located
 * province and city from LocationUtil. onCreate inflates the header before building the list,
 * because the list adds it as a header view, and then asks the model for areas; the model calls
 * back net4AreaListSuccess, which fills the adapter. A province that has cities opens CityActivity
 * under request code 1006, and the city it returns completes the address. Every path that returns
 * a result goes through finishWithResult, which puts the SHIPADDRESS under "data".
 */
package com.quabetix.yiyangtv.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.location.LocationUtil;
import com.quabetix.yiyangtv.adapter.AreaAdapter;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.AreaModel.AreaModel;
import com.quabetix.yiyangtv.model.AreaModel.IAreadModeDelegate;
import com.quabetix.yiyangtv.protocol.AREA;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;

import java.util.ArrayList;

public class ProvinceActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener, IAreadModeDelegate {
    private NavigationBar navigationBar;
    /**
     * The result being built up. onCreate sets province and city to empty strings, so a province
     * picked without cities is returned with city still empty.
     */
    private SHIPADDRESS shipAddress;

    private View cityHeader;
    private View localCityButton;
    private TextView localCityText;
    private ListView listCity;

    private AreaAdapter adapter;
    private AreaModel areaModel;

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		/* 注册回调 */
        navigationBar.setNavigationBarListener(this);
    }

    private void initCityList() {
        listCity = (ListView) findViewById(R.id.list_city);
        // cityHeader must already exist here; onCreate calls initCityHeader first. The header
        // takes list position 0.
        listCity.addHeaderView(cityHeader);
        listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, whose own button handles clicks, so list rows map to
                // adapter index position minus one; for example, position 3 reads adapter item 2.
                if (position > 0) {
                    AREA area = (AREA) adapter.getItem(position - 1);
                    shipAddress.province = area.name;
                    if (area.citys.size() > 0) {
                        Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
                        // The province's city list goes to CityActivity in the intent, and the
                        // chosen name comes back through onActivityResult under request code 1006.
                        intent.putExtra("citylist", area.citys);
                        startActivityForResult(intent, 1006);
                    } else {
                        finishWithResult();
                    }
                }
            }
        });
    }

    private void initCityHeader() {
        cityHeader = LayoutInflater.from(this).inflate(R.layout.op_city_header, null);
        localCityButton = cityHeader.findViewById(R.id.bt_localCity);
        localCityText = (TextView) cityHeader.findViewById(R.id.txt_localCity);
        // Province and city are joined with no separator, so the header shows them as one string.
        String localCityName = LocationUtil.province + LocationUtil.city;
        localCityText.setText(localCityName);
        localCityButton.setOnClickListener(this);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("data", shipAddress);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    public void showAreaList(ArrayList<AREA> areaList) {
        // An adapter is created only on the first call; later calls just notify the existing
        // adapter and do not hand areaList to it.
        if (listCity.getAdapter() != null && adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new AreaAdapter(this, areaList);
            listCity.setAdapter(adapter);
        }
    }

    //-----------------------------------------------------------------------------------
    // NavigationBarListener implements
    //-----------------------------------------------------------------------------------
    public void navigationLeft() {
        // The screen closes without setResult, so the caller gets Android's default
        // RESULT_CANCELED and no address.
        hideKeyboard();
        finish();
    }

    public void navigationRight() {

    }

    //--------------------------------------------------------------------------------
    // Activity override
    //--------------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled returns from CityActivity leave this screen open, so the user can pick another
        // province.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1006:
                    String cityName = data.getStringExtra("city");
                    // A missing "city" extra also keeps this screen open, with province already
                    // overwritten by the last tap.
                    if (cityName != null) {
                        shipAddress.city = cityName;
                        finishWithResult();
                    }
                    break;
            }
        }
    }

    //--------------------------------------------------------------------------------
    // interface listener
    //--------------------------------------------------------------------------------
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_localCity:
                // The located values replace anything picked from the list, and the screen returns
                // at once.
                shipAddress.province = LocationUtil.province;
                shipAddress.city = LocationUtil.city;
                finishWithResult();
                break;
        }

    }

    @Override
    public void net4AreaListSuccess(ArrayList<AREA> areaList) {
        showAreaList(areaList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.op_city);

        areaModel = new AreaModel();
        shipAddress = new SHIPADDRESS();
        shipAddress.province = "";
        shipAddress.city = "";

        initNavigationBar();
        initCityHeader();
        initCityList();

        // This must run after initCityList, because the success callback calls showAreaList, which
        // reads listCity.
        areaModel.getLocalAreaList(this);
    }
}
