/*
 * Lists the user's shipping addresses from ShipAddressModel and supports adding, editing,
 * deleting, setting a default and, when "changeAddress" is true, picking one to return. initData
 * starts the load, and net4getAddressSuccess hands the list to the adapter and switches the empty
 * view. Item and default actions index into shipAddressModel.shipList by position, so that list
 * must line up with the adapter's rows. Add and edit open Add_AddressActivity under 1004 and 1005
 * and reload on RESULT_OK; deletion goes through ConfirmPopup and then reloads; a new default is
 * marked locally only after the server confirms it.
 */
package com.quabetix.yiyangtv.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.ShipAddressAdapter;
import com.quabetix.yiyangtv.adapter.ShipAddressAdapter.ShipAddressListener;
import com.quabetix.yiyangtv.popup.ConfirmPopup;
import com.quabetix.yiyangtv.popup.ConfirmPopup.ConfirmListener;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.NavigationBar.NavigationBarListener;
import com.quabetix.yiyangtv.model.ShipAddressModel.IShipAddressModelDelegate;
import com.quabetix.yiyangtv.model.ShipAddressModel.ShipAddressModel;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;

import java.util.ArrayList;

public class MyAddressActivity extends BaseActivity implements OnClickListener,
		ShipAddressListener,ConfirmListener,NavigationBarListener,IShipAddressModelDelegate {

	private NavigationBar navigationBar;
	private ListView addressList;
	private Button addButton;
	private View emptyView;

	private ShipAddressAdapter adapter;
	private ShipAddressModel shipAddressModel;
	private ConfirmPopup selectionHelper;
	private SHIPADDRESS selectedAddress;
	private boolean changeMode;
	/**
	 * Starts from the "address_id" extra and is overwritten by item taps and set-default actions.
	 */
	private int addressId;
	/**
	 * Stays -1 until an item or set-default action records a row, and net4setDefaultAddressSuccess
	 * reads it.
	 */
	private int selectedPosition=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_myaddress);
		Intent intent=getIntent();
		changeMode=intent.getBooleanExtra("changeAddress", false);
		addressId=intent.getIntExtra("address_id", 0);
		
		initNavigation();
		initViews();
		initData();
	}

	private void initData() {
		shipAddressModel=new ShipAddressModel();
		// The request is sent before the popup is created and the loading dialog is shown; the
		// result arrives later through net4getAddressSuccess.
		shipAddressModel.getShipAddress(this);
		
		selectionHelper=new ConfirmPopup(this);
		selectionHelper.setListener(this);
		showLoading("加载中...");
	}

	private void initNavigation() {
		navigationBar=(NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		
	}

	private void initViews() {
		emptyView=findViewById(R.id.rela_none_address);
		addressList=(ListView) findViewById(R.id.list_address);
		addButton=(Button) findViewById(R.id.btn_addAddress);
		addButton.setOnClickListener(this);
		addressList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedPosition=position;
				// The position indexes shipList directly, which works because the list view has no
				// header rows.
				addressId=shipAddressModel.shipList.get(position).address_id;
				if (changeMode) {
					returnSelectedAddress(addressId);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.btn_addAddress:
			intent=new Intent(this,Add_AddressActivity.class);
			startActivityForResult(intent, 1004);
			break;

		default:
			break;
		}
		
	}

	/**
	 * show the addresses
	 * @param addresses
	 */
	public void showAddresses(ArrayList<SHIPADDRESS> addresses){
		// Later calls only notify the existing adapter, which keeps the list it was created with,
		// so new data appears only if it sits in that same list object.
		if (adapter==null||addressList.getAdapter()==null) {
			adapter=new ShipAddressAdapter(this, addresses);
			adapter.setListener(this);
			addressList.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * select an address and then return it
	 * @param addressId
	 */
	private void returnSelectedAddress(int addressId){
		Intent intent=new Intent();
		// Scans every address, so if ids repeat the last match wins; if none matches, RESULT_OK is
		// still returned but without an "address" extra.
		for (int i = 0; i < shipAddressModel.shipList.size(); i++) {
			SHIPADDRESS address=shipAddressModel.shipList.get(i);
			if (addressId==address.address_id) {
				intent.putExtra("address", address);
			}
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onDelete(SHIPADDRESS address) {
		selectionHelper.show();
		// Held until the popup is confirmed, when choose4Sure deletes this address.
		selectedAddress=address;
	}

	@Override
	public void onEdit(SHIPADDRESS address) {
		Intent intent=new Intent(this,Add_AddressActivity.class);
		intent.putExtra("shipAddress", address);
		startActivityForResult(intent, 1005);
	}

	@Override
	public void onSetDefault(int position) {
		//set isDefault
		selectedPosition=position;
		addressId=shipAddressModel.shipList.get(position).address_id;
		// An address that is already the default (is_default 1) sends no request.
		if (1!=shipAddressModel.shipList.get(position).is_default) {
			showLoading("加载中...");
			shipAddressModel.setDefaultAddress(addressId, this);
		}
	}

	@Override
	public void choose4Sure() {
		showLoading((String)null);
		// Uses the address saved by onDelete.
		shipAddressModel.deleteAddress(selectedAddress.address_id, this);
	}
	@Override
	public void net4addAddressSuccess() {
		
	}
	@Override
	public void net4getAddressSuccess(ArrayList<SHIPADDRESS> list) {
		showAddresses(list);
		if (list.size()>0) {
			emptyView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void net4getOneAddressSuccess(SHIPADDRESS shipaddress) {
		
	}
	@Override
	public void net4updateAddressSuccess() {
		
	}
	@Override
	public void net4deleteAddressSuccess() {
		// Reloads the whole list after a delete instead of removing the row locally.
		showLoading((String)null);
		shipAddressModel.getShipAddress(this);
	}
	@Override
	public void net4setDefaultAddressSuccess() {
		// Clears every flag and then marks the chosen row; for example, with the default at row 0
		// and row 2 chosen, the flags become 0, 0, 1.
		for (int i = 0; i < shipAddressModel.shipList.size(); i++) {
			shipAddressModel.shipList.get(i).is_default=0;
		}
		shipAddressModel.shipList.get(selectedPosition).is_default=1;
		adapter.notifyDataSetChanged();
	}
	@Override
	public void navigationLeft() {
		finish();
	}
	@Override
	public void navigationRight() {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Add_AddressActivity returns RESULT_OK on every exit, so each return from add or edit
		// reloads the list.
		if (resultCode==Activity.RESULT_OK) {
			showLoading("加载中...");
			switch (requestCode) {
			case 1004:
			case 1005:
				shipAddressModel.getShipAddress(this);
				break;
				
			default:
				break;
			}
		}
	}
}
