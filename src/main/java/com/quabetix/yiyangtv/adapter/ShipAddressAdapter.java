/*
 * Lists shipping addresses with delete, edit and set-default controls. getView recycles rows
 * through a holder kept in the view tag. It fills in the consignee, the phone and the joined
 * province, city and street, and marks the default entry by selecting its container. Taps go to
 * the listener given to setListener, which must be set before any tap. Delete and edit pass the
 * address object, while set-default passes the row index.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;

import java.util.ArrayList;

public class ShipAddressAdapter extends BaseAdapter {
	private Context context;
	private ShipAddressListener listener;
	private LayoutInflater inflater;
	private ArrayList<SHIPADDRESS> addresses;
	/**
	 * When true, every row's delete button is made INVISIBLE, which keeps its layout space.
	 */
	private boolean deleteHidden = false;
	public ShipAddressAdapter(Context context, ArrayList<SHIPADDRESS> addresses){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.addresses = addresses;
	}

	public interface ShipAddressListener {
		void onDelete(SHIPADDRESS address);
		void onEdit(SHIPADDRESS address);
		void onSetDefault(int index);
	}

	public void setListener(ShipAddressListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int i) {
		return addresses.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int index, View view, ViewGroup viewGroup) {
		ShipAddressHolder holder;
		if(view == null){
			holder = new ShipAddressHolder();
			view = inflater.inflate(R.layout.op_listitem_shipaddress, null);
			holder.deleteButton = (Button) view.findViewById(R.id.btn_delete);
			holder.editButton = (Button) view.findViewById(R.id.btn_write);
			holder.nameView = (TextView) view.findViewById(R.id.txt_username);
			holder.phoneView = (TextView) view.findViewById(R.id.txt_user_phone);
			holder.addressView = (TextView) view.findViewById(R.id.txt_user_shipaddress);
			holder.defaultIcon = (ImageView) view.findViewById(R.id.img_default);
			holder.defaultText = (TextView) view.findViewById(R.id.txt_default_desc);
			holder.defaultContainer = view.findViewById(R.id.rl_default);
			view.setTag(holder);
		}else {
			holder = (ShipAddressHolder) view.getTag();
		}
		// Visibility is set on every bind in both branches, so a recycled row never keeps a stale
		// state.
		if(deleteHidden) holder.deleteButton.setVisibility(View.INVISIBLE);
		else holder.deleteButton.setVisibility(View.VISIBLE);
		SHIPADDRESS address = addresses.get(index);
		if(address!=null){
			holder.nameView.setText("收货人："+address.consignee);
			holder.phoneView.setText(address.mobile);
			// The parts are joined with no separator after the address label, e.g. province A,
			// city B and street C render as ABC.
			holder.addressView.setText("收货地址："+address.province+address.city+address.street);
			// Only is_default == 1 selects the container; any other value clears it, so a recycled
			// row loses an old selection.
			if(address.is_default == 1) holder.defaultContainer.setSelected(true);
			else holder.defaultContainer.setSelected(false);
		}
		// The address is read from the list when tapped, not when bound, so the listener receives
		// whatever sits at this index at that time.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onDelete(addresses.get(index));
			}
		});
		holder.editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onEdit(addresses.get(index));
			}
		});
		holder.defaultContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onSetDefault(index);
			}
		});
		return view;
	}

	class ShipAddressHolder{
		private Button deleteButton;
		private Button editButton;
		private TextView nameView;
		private TextView phoneView;
		private TextView addressView;
		private ImageView defaultIcon;
		private TextView defaultText;
		private View defaultContainer;
	}
}
