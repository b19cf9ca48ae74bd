/*
 * Form for creating or editing a shipping address. If a SHIPADDRESS arrives under "shipAddress",
 * the screen enters edit mode and fills the form from it; otherwise it starts from an empty
 * object. Province and city come back from ProvinceActivity under request 1007 and are written
 * straight into shipAddress, while the other fields are copied in only when validation passes on
 * save. Saving calls ShipAddressModel to update or add, and both success callbacks, the back key
 * and the navigation left button end the screen through finishWithResult.
 */
package com.quabetix.yiyangtv.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.RegularUtils;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.NavigationBar.NavigationBarListener;
import com.quabetix.yiyangtv.model.ShipAddressModel.IShipAddressModelDelegate;
import com.quabetix.yiyangtv.model.ShipAddressModel.ShipAddressModel;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;

import java.util.ArrayList;

public class Add_AddressActivity extends BaseActivity implements
		OnClickListener, NavigationBarListener,IShipAddressModelDelegate {
	private NavigationBar navigationBar;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText postcodeEdit;
	private TextView areaText;
	private EditText addressEdit;
	private View selectAreaView;
	private View addressView;
	private Button saveButton;
	
	private ShipAddressModel shipAddressModel;
	/**
	 * Never null after loadAddress; it collects the form values that are sent on save.
	 */
	private SHIPADDRESS shipAddress;
	/**
	 * True only when an existing address was passed in, which makes save call updateAddress
	 * instead of addAddress.
	 */
	private boolean editMode;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_myaddress_add);
		
		initNavigation();
		initViews();
		// Must follow initNavigation and initViews, because fillForm writes into the views and
		// edit mode changes the title.
		loadAddress();
		
		// Created after the form is filled; it is only used from the save click and its callbacks.
		shipAddressModel=new ShipAddressModel();
	}

	private void loadAddress() {
		Intent intent=getIntent();
		shipAddress=(SHIPADDRESS) intent.getSerializableExtra("shipAddress");
		if (shipAddress==null) {
			shipAddress=new SHIPADDRESS();
		}else{
			navigationBar.setNaviTitle("编辑地址");
			editMode=true;
		}
		fillForm();
	}

	private void fillForm() {
		nameEdit.setText(shipAddress.consignee);
		phoneEdit.setText(shipAddress.mobile);
		// A zipcode of 0 is shown as an empty field rather than "0", so a new address starts with
		// a blank postcode.
		if (shipAddress.zipcode==0) {
			postcodeEdit.setText("");
		}else{
			postcodeEdit.setText(""+shipAddress.zipcode);
		}
		// A null province means no area has been chosen, so the area text stays empty and
		// validation asks for a selection.
		if (shipAddress.province!=null) {
			areaText.setText(shipAddress.province+"  "+shipAddress.city);
		}else {
			areaText.setText("");
		}
		addressEdit.setText(shipAddress.street);
	}

	private void initViews() {
		nameEdit=(EditText) findViewById(R.id.txt_name);
		phoneEdit=(EditText) findViewById(R.id.txt_phone);
		postcodeEdit=(EditText) findViewById(R.id.txt_postcode);
		areaText=(TextView) findViewById(R.id.txt_selectarea);
		addressEdit=(EditText) findViewById(R.id.txt_address);
		selectAreaView=findViewById(R.id.btn_select_area);
		addressView=findViewById(R.id.btn_address);
		saveButton=(Button) findViewById(R.id.btn_save_address);
		saveButton.setOnClickListener(this);
		selectAreaView.setOnClickListener(this);
		addressView.setOnClickListener(this);
	}

	private void initNavigation() {
		navigationBar=(NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.btn_select_area:
			intent=new Intent(this,ProvinceActivity.class);
			// Request 1007 is matched in onActivityResult to take the chosen province and city.
			startActivityForResult(intent, 1007);
			break;

		case R.id.btn_save_address:
			if (validateInput()) {
				// The loading indicator stays until a success callback calls finishWithResult.
				showLoading(null);
				if (editMode) {
					shipAddressModel.updateAddress(shipAddress.getEditParams(),this);
				}else {
					shipAddressModel.addAddress(shipAddress.getAddParams(), this);
				}
				
			}
			break;
		default:
			break;
		}
	}
	/**
	 * validate input
	 */
	private boolean validateInput() {
		String name=nameEdit.getText().toString().trim();
		String phone=phoneEdit.getText().toString().trim();
		String postcode=postcodeEdit.getText().toString().trim();
		String area=areaText.getText().toString().trim();
		String address=addressEdit.getText().toString().trim();
		// Checks run in order and only the first failure is reported; a name containing any digit
		// counts as invalid.
		if (TextUtils.isEmpty(name)||RegularUtils.hasDigit(name)) {
			showToast("请正确输入收件人姓名");
		}else if (TextUtils.isEmpty(phone)||!RegularUtils.isMobileNum(phone)) {
			showToast("请正确输入手机号码");
		}else if (TextUtils.isEmpty(postcode)||!RegularUtils.isZipNO(postcode)) {
			showToast("请正确输入邮编");
		}else if (TextUtils.isEmpty(area)) {
			showToast("请选择区域");
		}else if (TextUtils.isEmpty(address)) {
			showToast("请输入详细地址");
		}else {
			
			// Area is not copied here; province and city are already set on shipAddress when the
			// area is chosen.
			shipAddress.consignee=name;
			shipAddress.mobile=phone;
			// The postcode has already passed isZipNO before it is parsed here.
			shipAddress.zipcode=Integer.parseInt(postcode);
			shipAddress.street=address;
			return true;
		}
		
		
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data, such as backing out of the area picker, leaves the form
		// unchanged.
		if (data==null) {
			return;
		}
		switch (requestCode) {
		case 1007:
			
			if (resultCode==Activity.RESULT_OK) {
				// The picker returns a SHIPADDRESS under "data"; only its province and city are
				// used.
				SHIPADDRESS s=(SHIPADDRESS)data.getSerializableExtra("data");
				if(s!=null){
					areaText.setText(s.province+"  "+s.city);
					shipAddress.province=s.province;
					shipAddress.city=s.city;
				}
				
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	public void net4addAddressSuccess() {
		finishWithResult();
	}
	@Override
	public void net4getAddressSuccess(ArrayList<SHIPADDRESS> list) {
		
	}
	@Override
	public void net4getOneAddressSuccess(SHIPADDRESS shipaddress) {
		
	}
	@Override
	public void net4updateAddressSuccess() {
		finishWithResult();
	}
	@Override
	public void net4deleteAddressSuccess() {
		
	}
	@Override
	public void net4setDefaultAddressSuccess() {
		
	}
	
	/**
	 * Sets RESULT_OK on every exit path, including back and the navigation left button, so the
	 * caller sees a successful result even when nothing was saved.
	 */
	private void finishWithResult(){
		dismissLoading();
		setResult(RESULT_OK);
		finish();
	}
	@Override
	public void navigationLeft() {
		finishWithResult();
	}
	@Override
	public void navigationRight() {

	}
	@Override
	public void onBackPressed() {
		finishWithResult();
	}
}
