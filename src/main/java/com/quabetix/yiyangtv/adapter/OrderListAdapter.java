/*
 * Builds the order list: each row shows a status label, the order's goods in an embedded list, a
 * goods count with the total, and up to two action buttons. getView picks the label and buttons
 * from order_status, or, for orders not at status 1, from the first goods item's order_status and
 * refund_check_status. Each button reports its current label and the row position to an
 * OrderItemActionListener.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.component.NoScrollListView;
import com.quabetix.yiyangtv.protocol.GOODS;
import com.quabetix.yiyangtv.protocol.ORDER;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {

	private ArrayList<ORDER> orders;
	private Context context;
	/**
	 * Holds the row currently being bound. The four button helpers write through it, so getView
	 * assigns it before calling any of them.
	 */
	private OrderViewHolder holder;
	private LayoutInflater inflater;
	private OrderGoodsAdapter goodsAdapter;
	private OrderItemActionListener listener;

	public OrderListAdapter(Context context, ArrayList<ORDER> orders) {
		this.orders = orders;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/** 显示灰色样式的左侧按钮 */
	private void setLeftButtonGray(String text) {
		holder.leftButton.setVisibility(View.VISIBLE);
		holder.leftButton.setText(text);
		holder.leftButton
		.setBackgroundResource(R.drawable.yy_bg_white_line_gray_circle);
		holder.leftButton.setTextColor(context.getResources().getColor(
				R.color.txt_gray));
	}

	/** 显示灰色样式的右侧按钮 */
	private void setRightButtonGray(String text) {
		holder.rightButton.setVisibility(View.VISIBLE);
		holder.rightButton.setText(text);
		holder.rightButton
		.setBackgroundResource(R.drawable.yy_bg_white_line_gray_circle);
		holder.rightButton.setTextColor(context.getResources().getColor(
				R.color.txt_gray));
	}

	/** 显示蓝色样式的左侧按钮 */
	private void setLeftButtonBlue(String text) {
		holder.leftButton.setVisibility(View.VISIBLE);
		holder.leftButton.setText(text);
		holder.leftButton.setBackgroundResource(R.drawable.yy_bg_blue_circle);
		holder.leftButton.setTextColor(context.getResources().getColor(
				R.color.white));
	}

	/** 显示蓝色样式的右侧按钮 */
	private void setRightButtonBlue(String text) {
		holder.rightButton.setVisibility(View.VISIBLE);
		holder.rightButton.setText(text);
		holder.rightButton.setBackgroundResource(R.drawable.yy_bg_blue_circle);
		holder.rightButton.setTextColor(context.getResources().getColor(
				R.color.white));
	}

	/**
	 * Must be set before any row button can be clicked, because the click handlers call it
	 * directly.
	 */
	public void setOnButtonListener(OrderItemActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new OrderViewHolder();
			convertView = inflater.inflate(R.layout.yy_listitem_order_list,
					null);
			convertView.setTag(holder);
			holder.stateText = (TextView) convertView
					.findViewById(R.id.txt_order_state);
			holder.sumPriceText = (TextView) convertView
					.findViewById(R.id.txt_sum_price);
			holder.rightButton = (TextView) convertView
					.findViewById(R.id.txt_right_btn);
			holder.leftButton = (TextView) convertView
					.findViewById(R.id.txt_left_btn);
			holder.goodsList = (NoScrollListView) convertView
					.findViewById(R.id.lv_goods);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		final ORDER order = orders.get(position);

		// A fresh OrderGoodsAdapter is built on each bind, so the inner list shows this order's
		// goods even in a recycled row.
		goodsAdapter = new OrderGoodsAdapter(context, order.goods_list);
		holder.goodsList.setAdapter(goodsAdapter);

		String orderStateText = "";

		// Both buttons start hidden and only the status branches below show the ones they need, so
		// a recycled row never keeps a button from another order.
		holder.leftButton.setVisibility(View.GONE);
		holder.rightButton.setVisibility(View.GONE);
		
		// The embedded goods list is made non-interactive so it takes no presses or clicks of its
		// own.
		holder.goodsList.setClickable(false);
		holder.goodsList.setPressed(false);
		holder.goodsList.setEnabled(false);

		// Sums buy_goods_number over all goods; quantities 2 and 3 give 共5件商品, followed by
		// goods_amount to two decimals.
		int goodsNum = 0;
		for (int i = 0; i < order.goods_list.size(); i++) {
			goodsNum += order.goods_list.get(i).buy_goods_number;
		}

		holder.sumPriceText.setText("共" + goodsNum + "件商品" + "\t\t合计:\t¥"
				+ StringUtils.double2(order.goods_amount));
		// Status 1 (awaiting payment) comes from the order itself. Every other state is read from
		// the first goods item, so goods_list must hold at least one entry.
		if (order.order_status == 1) {
			// 等待买家付款
			orderStateText = "等待买家付款";
			setRightButtonBlue("付款");
			setLeftButtonGray("取消订单");
		} else {
			GOODS goods = order.goods_list.get(0);
			switch (goods.order_status) {
			case 2:
				// 等待卖家发货
				
				if(order.pay_id == 4){
					setRightButtonGray("取消订单");
				}else{
					setRightButtonGray("申请退款");
				}
				
				orderStateText = "等待卖家发货";
				break;
			case 3:
				// 卖家已经发货
				orderStateText = "卖家已发货";
				setLeftButtonBlue("查看物流");
				setRightButtonBlue("确认收货");

				break;
			case 4:
				// 订单完成
				orderStateText = "订单已完成";
				setRightButtonGray("删除");
				// The review button appears only when the first item's is_comment is 0.
				if (goods.is_comment == 0) {
					setLeftButtonGray("评价");
				}
				break;
			case 5:
				// 订单关闭
				orderStateText = "订单已关闭";
				setRightButtonGray("删除");
				break;
			case 6:
				orderStateText = "退货退款处理中";
				// For a return, code 1 offers cancelling it or entering shipping details, and
				// codes 2 to 4 offer tracking. Codes 4 and 5 replace the label with success or
				// failure.
				switch (goods.refund_check_status) {
				case 1:
					setLeftButtonGray("取消退货");
					setRightButtonBlue("填写物流");
					break;
				case 2:
					setRightButtonGray("查看物流");
					break;
				case 3:
					setRightButtonGray("查看物流");
					break;
				case 4:
					// 退货成功
					orderStateText = "退货成功";
					setRightButtonGray("查看物流");
					break;
				case 5:
					// 退货失败
					orderStateText = "退货失败";
					break;
				}
				break;
			case 7:
				// Statuses 7 and 9 share this mapping: code 1 and any unlisted code show a refund
				// in progress with a cancel button, 4 shows success, and 6 shows failure with
				// confirm receipt.
				switch (goods.refund_check_status) {
				case 1:
					orderStateText = "退款处理中";
					setRightButtonGray("取消退款");
					break;
				case 4:
					orderStateText = "退款成功";
					break;
				case 6:
					orderStateText = "退款失败";
					setRightButtonBlue("确认收货");
					break;
				default:
					orderStateText = "退款处理中";
					setRightButtonGray("取消退款");
				}
				break;
			case 8:
				orderStateText = "换货处理中";
				// For an exchange, codes 3, 4, 5 and 7 show no buttons. Codes 9 and 10 replace the
				// label with exchange success or rejected.
				switch (goods.refund_check_status) {
				case 1:
					setLeftButtonGray("取消换货");
					setRightButtonBlue("填写物流");
					break;
				case 2:
					setLeftButtonGray("确认收货");
					setRightButtonBlue("查看物流");
					break;
				case 3:
					break;
				case 4:
					break;
				case 5:
					break;
				case 7:
					break;
				case 8:
					setRightButtonBlue("确认收货");
					setLeftButtonGray("查看物流");
					break;
				case 9:
					orderStateText = "换货成功";
					setRightButtonGray("查看物流");
					break;
				case 10:
					orderStateText = "拒绝换货";
					break;
				}
				break;
				case 9:
					switch (goods.refund_check_status) {
					case 1:
						orderStateText = "退款处理中";
						setRightButtonGray("取消退款");
						break;
					case 4:
						orderStateText = "退款成功";
						break;
					case 6:
						orderStateText = "退款失败";
						setRightButtonBlue("确认收货");
						break;
					default:
						orderStateText = "退款处理中";
						setRightButtonGray("取消退款");
					}
					break;
			}
		}

		// The labels are read after the branch, so each click hands the listener the text shown
		// for this row together with its position.
		final String leftButtonText = holder.leftButton.getText().toString();
		final String rightButtonText = holder.rightButton.getText().toString();
		holder.stateText.setText(orderStateText);
		holder.leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				listener.clickLeftBtn(leftButtonText, position);
			}
		});
		holder.rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				listener.clickRightBtn(rightButtonText, position);
			}
		});
		return convertView;
	}

	public interface OrderItemActionListener {
		public void clickLeftBtn(String text, int position);

		public void clickRightBtn(String text, int position);
	}

	class OrderViewHolder {
		TextView stateText;
		TextView sumPriceText;
		NoScrollListView goodsList;
		TextView leftButton;
		TextView rightButton;
	}
}
