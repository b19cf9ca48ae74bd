/*
 * Feeds a RecyclerView with GOODS items, each showing an image, a name, the formatted shop price
 * and, when that price is nonzero, a struck-through purchase price. onCreateViewHolder delegates
 * to createGoodsHolder, which inflates the item, fills the holder's view fields and attaches one
 * click handler per holder. onBindViewHolder delegates to bindGoods, which copies data from
 * goodsList into those views. A click reports the holder's current adapter position to the
 * listener given to setOnGoodsClickListener, so that listener has to be set before any item can be
 * tapped.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.protocol.GOODS;

import java.util.ArrayList;

public class GoodsAdapter extends RecyclerView.Adapter {
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GOODS> goodsList;
	private OnGoodsClickListener clickListener;

	public GoodsAdapter(Context context, ArrayList<GOODS> goodsList) {
		this.goodsList = goodsList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return goodsList.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return createGoodsHolder(viewGroup,i);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bindGoods((GoodsViewHolder) viewHolder,position);
	}

	public void setOnGoodsClickListener(OnGoodsClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void bindGoods(final GoodsViewHolder holder, int position) {
		GOODS goods = goodsList.get(position);
		// The placeholder resource is passed along so the view has an image while goods_img loads
		// or when it is absent.
		holder.goodsImage.loadImageWithDefault(context, goods.goods_img, R.mipmap.yy_img_news_default);
		holder.goodsName.setText(goods.goods_name);
		// A zero shop price hides the purchase price. Each branch clears shopPriceView with
		// setText("") before append, so a recycled holder does not add new text after the text
		// from its previous item.
		if(goods.shop_price == 0){
			holder.shopPriceView.setText("");
			holder.shopPriceView.append(StringUtils.getMoneyText(context,"¥"+ StringUtils.double2(goods.shop_price)));
			holder.purchasePriceView.setVisibility(View.GONE);
		}else{
			holder.shopPriceView.setText("");
			holder.shopPriceView.append(StringUtils.getMoneyText(context,"¥"+StringUtils.double2(goods.shop_price)));
			holder.purchasePriceView.setVisibility(View.VISIBLE);
			// The purchase price is formatted with double2 and struck through by the paint flag
			// set on the next line.
			holder.purchasePriceView.setText(StringUtils.double2(goods.purchase_price));
			holder.purchasePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
	}

	public GoodsViewHolder createGoodsHolder(ViewGroup viewGroup, int position) {
		final View view = inflater.inflate(R.layout.yy_griditem_all_goods, null);
		final GoodsViewHolder holder = new GoodsViewHolder(view);
		holder.goodsImage = (WebImageView) view.findViewById(R.id.img_goods);
		holder.goodsName = (TextView) view.findViewById(R.id.txt_goods_name);
		holder.shopPriceView = (TextView) view.findViewById(R.id.txt_shop_price);
		holder.purchasePriceView = (TextView) view.findViewById(R.id.txt_purchase_price);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read when the click happens, not when the holder is created,
				// because one holder is rebound to many positions over its lifetime.
				clickListener.onGoodsClick(holder.getAdapterPosition());
			}
		});
		return holder;
	}

	public interface OnGoodsClickListener{
		void onGoodsClick(int position);
	}

    /**
     * Its fields are filled by createGoodsHolder, not by this constructor, so a holder built any
     * other way has null views.
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
    
		WebImageView goodsImage;
		TextView goodsName;
		TextView shopPriceView;
		TextView purchasePriceView;
		public GoodsViewHolder(View itemView) {
        	super(itemView);
		}
	}

	
}
