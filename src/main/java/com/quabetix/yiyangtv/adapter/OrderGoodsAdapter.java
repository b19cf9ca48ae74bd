/*
 * Lists the GOODS of one order as rows with image, name, spec name, unit price and quantity.
 * OrderListAdapter creates it for each order row's inner list. getView reuses a cached
 * GoodsViewHolder from the row tag and fills every field on each bind.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.protocol.GOODS;

import java.util.ArrayList;

public class OrderGoodsAdapter extends BaseAdapter {

	private ArrayList<GOODS> goods;
	private Context context;

	private LayoutInflater inflater;

	public OrderGoodsAdapter(Context context, ArrayList<GOODS> goods) {
		this.goods = goods;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;
		if (convertView == null) {
			holder = new GoodsViewHolder();
			convertView = inflater.inflate(
					R.layout.yy_fragment_order_list_goods, null);
			holder.image = (WebImageView) convertView
					.findViewById(R.id.img_goods);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.txt_goods_name);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.txt_goods_type);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.txt_goods_price);
			holder.buyNumberText = (TextView) convertView
					.findViewById(R.id.txt_buy_number);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}

		GOODS item = goods.get(position);

		// The quantity is prefixed with x, so a buy_goods_number of 2 shows x2. The spec line
		// reads the norms name, so item.norms must be non-null.
		holder.buyNumberText.setText("x" + item.buy_goods_number);
		holder.nameText.setText(item.goods_name);
		holder.typeText.setText("规格:\t" + item.norms.n_name);
		// The price is cleared before the append so a recycled row does not keep its earlier
		// price. The amount is formatted by StringUtils.double2, prefixed with ¥ and passed
		// through getMoneyText.
		holder.priceText.setText("");
		holder.priceText.append(StringUtils.getMoneyText(context,
				"¥" + StringUtils.double2(item.norms.norms_price)));

		// Loads goods_img with yy_img_news_default as the fallback resource.
		holder.image.loadImage(context, item.goods_img,
				R.mipmap.yy_img_news_default);

		return convertView;
	}

	class GoodsViewHolder {
		WebImageView image;
		TextView nameText;
		TextView typeText;
		TextView priceText;
		TextView buyNumberText;
	}

}
