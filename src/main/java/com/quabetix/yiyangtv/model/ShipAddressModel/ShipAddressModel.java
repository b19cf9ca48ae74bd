/*
 * Sends the address requests of the user API: listing the addresses, fetching one, adding,
 * editing, deleting and marking a default. Each method builds a ModelCallback with an endpoint
 * path and, where needed, parameters, then hands it to aq.execute. The response arrives in the
 * anonymous callback, which first passes it to the base model's callback and then reads
 * responStatus and dataJson. The matching delegate method is called only when the status code is
 * 0; otherwise these blocks do not call the delegate. The list request also fills the shared
 * shipList field.
 */
package com.quabetix.yiyangtv.model.ShipAddressModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShipAddressModel extends BaseModel {

	/**
	 * Shared result of getShipAddress; the delegate receives this same instance, so a later list
	 * request clears and refills the list a caller is already holding.
	 */
	public ArrayList<SHIPADDRESS> shipList = new ArrayList<SHIPADDRESS>();

	public void getShipAddress(final IShipAddressModelDelegate delegate) {

		// Emptied before the request is sent, so anyone reading shipList while the request is
		// pending sees no entries from an earlier response.
		shipList.clear();

		ModelCallback request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, RequestStatus model) {
				// Must run before the status check below, which reads responStatus and dataJson as
				// this call leaves them.
				ShipAddressModel.this.callback(url, object, delegate);

				if (ShipAddressModel.this.responStatus.code == 0) {
					
					try {
						if (object != null) {

							// Cleared again when the response arrives, so the list holds only this
							// response's entries.
							shipList.clear();

							// The array is read from dataJson, not from object; a missing or empty
							// address_list leaves the list empty.
							JSONArray array = dataJson
									.optJSONArray("address_list");
							if (array != null && array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {

									SHIPADDRESS shipaddress = SHIPADDRESS
											.fromJson(array.optJSONObject(i));
									
									shipList.add(shipaddress);
								}
							}
						}

						// Also reached when object is null, in which case the delegate gets an
						// empty list; an exception while parsing skips this call and only prints
						// the stack trace.
						delegate.net4getAddressSuccess(shipList);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		};

		request.url("user/address_list").type(JSONObject.class).method(0);

		aq.execute(request);
	}

	public void deleteAddress(int addressId, final IShipAddressModelDelegate delegate) {

		ModelCallback request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, RequestStatus model) {
				ShipAddressModel.this.callback(url, object, delegate);

				if (ShipAddressModel.this.responStatus.code == 0) {
					delegate.net4deleteAddressSuccess();
				}

			}
		};

		HashMap<String, Object> params = new HashMap<String, Object>();
		// The id is sent as an Integer under address_id; delete, set-default and single lookup all
		// use this same key.
		params.put("address_id", addressId);

		request.url("user/del_address").type(JSONObject.class)
				.params(params).method(1);

		aq.execute(request);

	}

	public void addAddress(HashMap<String, Object> params, final IShipAddressModelDelegate delegate) {

		ModelCallback request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, RequestStatus model) {
				ShipAddressModel.this.callback(url, object, delegate);

				if (ShipAddressModel.this.responStatus.code == 0) {
					delegate.net4addAddressSuccess();
				}

			}

		};

		// The caller's map is sent as is, so the field names it must contain are decided by the
		// caller and are not checked here.
		request.url("user/add_address").type(JSONObject.class)
				.params(params).method(1);

		aq.execute(request);

	}

	public void updateAddress(HashMap<String, Object> params,
			final IShipAddressModelDelegate delegate) {

		ModelCallback request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, RequestStatus model) {
				ShipAddressModel.this.callback(url, object, delegate);

				if (ShipAddressModel.this.responStatus.code == 0) {
					delegate.net4updateAddressSuccess();
				}

			}
		};

		// Editing takes a caller-built map just as adding does; only the endpoint path differs.
		request.url("user/edit_address").type(JSONObject.class)
				.params(params).method(1);

		aq.execute(request);

	}

	public void setDefaultAddress(int addressId, final IShipAddressModelDelegate delegate) {

		ModelCallback request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, RequestStatus model) {
				ShipAddressModel.this.callback(url, object, delegate);

				if (ShipAddressModel.this.responStatus.code == 0) {
					delegate.net4setDefaultAddressSuccess();

				}

			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("address_id", addressId);

		request.url("user/default_address").type(JSONObject.class)
				.params(params).method(1);

		aq.execute(request);
	}

	public void getOneAddress(int addressId, final IShipAddressModelDelegate delegate) {

		ModelCallback request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, RequestStatus model) {
				ShipAddressModel.this.callback(url, object, delegate);

				if (ShipAddressModel.this.responStatus.code == 0) {

					// optJSONObject returns null when address is missing or is not an object, and
					// that null value is what reaches SHIPADDRESS.fromJson.
					SHIPADDRESS shipaddress = SHIPADDRESS
							.fromJson( dataJson
									.optJSONObject("address"));

					delegate.net4getOneAddressSuccess(shipaddress);
				}

			}
		};

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("address_id", addressId);

		request.url("user/get_address").type(JSONObject.class)
				.params(params).method(1);

		aq.execute(request);
	}

}
