/*
 * Renders one order as a flat list: a header row with the store name and status, one row per goods
 * item, and a footer. The footer shows either the price summary with a pay or confirm-receipt
 * button, or the order id and times. getItemViewType maps a position to its row kind and, as a
 * side effect, writes groupIndex and itemIndex. getView and GoodsClickListener read those two
 * fields right after calling it. The fields hold only the most recent lookup, so that call must
 * come right before any read of them. Button taps go to listeners that broadcast intents carrying
 * the order id, if any.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.OrderStatus;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.model.Cart;
import com.brarifen.mall.bbc.utils.model.CartItem;
import com.brarifen.mall.bbc.utils.model.CartItemList;

import java.util.List;

import android.support.v4.app.Fragment;

public final class OrderDetailAdapter extends BaseAdapter {
	private DisplayImageOptions displayOptions;
	Cart order;
	Fragment host;
	private ImageLoader imageLoader;
	/**
	 * -1 when the last lookup was a header or footer; otherwise the index into
	 * order.getCartItems().
	 */
	int groupIndex;
	/**
	 * Index inside the group's items for a goods row, or -1 for a header or footer.
	 */
	int itemIndex;

	public OrderDetailAdapter(Fragment host, Cart order, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		this.host = host;
		this.order = order;
	
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}

	@Override
	public int getCount() {
		// The 2 covers the one header row and the footer; one group of 3 items gives 5 rows,
		// positions 0 through 4.
		int count = 2;
		for (int i = 0; i < order.getCartItems().size(); i++) {
			count += ((CartItemList) order.getCartItems().get(i)).getItems().size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// 0: group header, 1: goods row (sets groupIndex/itemIndex), 2: footer
	@Override
	public int getItemViewType(int position) {
		// -1 marks that no group matched, which then becomes the footer.
		int type = -1;
		List<CartItemList> groups = order.getCartItems();
		// position1 is the header position of the current group; its items occupy position1+1
		// through position2. With groups of sizes 2 and 3, group 0 covers 0..2 and group 1 covers
		// 3..5; position 2 is group 0's last goods row, so only the first group gets a header row.
		for (int groupId = 0, position1 = 0; groupId < groups.size(); groupId++) {
			int position2 = position1
					+ ((CartItemList) groups.get(groupId)).getItems().size();
			if (position == position1) {
				type = 0;
				groupIndex = groupId;
				itemIndex = -1;
				break;
			} else if (position > position1 && position <= position2) {
				type = 1;
				groupIndex = groupId;
				itemIndex = position - position1 - 1;
				break;
			}
			position1 = position2;
		}
		// Any position past the last goods row becomes the footer, as does every position when
		// there are no groups; with an empty order, getCount is 2 and both rows are footers.
		if (type == -1) {
			type = 2;
			groupIndex = -1;
			itemIndex = -1;
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(host.getActivity());
		// This call must come before case 1 reads groupIndex and itemIndex.
		int type = getItemViewType(position);
		final View view;
		switch (type) {
		case 0:
			view = inflater.inflate(R.layout.user_order_detail_item_head,
					null);
			TextView name = (TextView)view.findViewById(R.id.name);
			TextView status = (TextView)view.findViewById(R.id.status);

			name.setText(order.getStoreName());
			// An empty status, or one matching none of the four constants, leaves the status text
			// as the layout defines it.
			if(!order.getOrderStatus().equals("")){
				if(order.getOrderStatus().equals(OrderStatus.nopayedStatus)){
					status.setText("待付款");
					status.setTextColor(host.getResources().getColor(R.color.red));
			}else if(order.getOrderStatus().equals(OrderStatus.shipStatus)){
				status.setText("待发货");
				status.setTextColor(host.getResources().getColor(R.color.red));
		}else if(order.getOrderStatus().equals(OrderStatus.shippedStatus)){
			status.setText("待收货");
			status.setTextColor(host.getResources().getColor(R.color.red));
	}else if(order.getOrderStatus().equals(OrderStatus.finishStatus)){
		status.setText("已完成");
		status.setTextColor(host.getResources().getColor(R.color.green));
}
			}
			
			break;
		case 1:
			view = inflater.inflate(R.layout.user_order_detail_item, null);
			CartItem goods = (CartItem) ((CartItemList) order.getCartItems().get(groupIndex)).getItems()
					.get(itemIndex);
			ImageView goodslogo = (ImageView) view
					.findViewById(R.id.goodslogo);
			TextView goodsname = (TextView) view.findViewById(R.id.goodsname);
			TextView amount = (TextView) view.findViewById(R.id.amount);
			TextView nums = (TextView) view.findViewById(R.id.nums);
			float cellHeight;
			float cellWidth;
			
				// The width and height come from the placeholder drawable set in the layout, so
				// the row keeps a fixed image box before the real image loads.
				cellHeight = goodslogo.getDrawable()
						.getIntrinsicHeight();
				cellWidth = goodslogo.getDrawable()
						.getIntrinsicWidth();
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodslogo
					.getLayoutParams();
			layoutParams.width = (int) cellWidth;
			layoutParams.height = (int) cellHeight;
			goodslogo.setLayoutParams(layoutParams);
		
			// The position tag lets GoodsClickListener run getItemViewType again and recover the
			// same group and item indexes.
			goodslogo.setTag(position);
			
			// An empty image string shows the bundled pro07 drawable instead of starting a load.
			if (goods.getImage().length() > 0) {
				imageLoader.displayImage(goods.getImage(), goodslogo,
						displayOptions);
			} else {
				goodslogo.setImageDrawable(host.getResources().getDrawable(R.drawable.pro07));
			}
			
			goodslogo.setOnClickListener(new GoodsClickListener(this));
			goodsname.setText(goods.getName());
			amount.setText("￥" + CommonUtils.formatPrice(goods.getAmount()));
			nums.setText("数量："+goods.getItemQuantity());
			break;
		case 2:
			// Unpaid and shipped orders get the price footer, whose single button is pay for
			// unpaid and confirm receipt for shipped.
			if (order.getOrderStatus().equals(OrderStatus.nopayedStatus)||order.getOrderStatus().equals(OrderStatus.shippedStatus)) {
				view = inflater.inflate(R.layout.user_order_detail_item_footer1, null);
				TextView priceship = (TextView) view.findViewById(R.id.ship);
				TextView pricediscount = (TextView) view.findViewById(R.id.discount);
				TextView total = (TextView) view.findViewById(R.id.total);
				Button action =(Button) view.findViewById(R.id.action);
				
				priceship.setText("￥" + CommonUtils.formatPrice(order.getShippingCost().getCost()));
				pricediscount.setText("￥" + CommonUtils.formatPrice(order.getDiscountValue()));
				total.setText("￥" + CommonUtils.formatPrice(order.getTotalAmount()));
				if (order.getOrderStatus().equals(OrderStatus.nopayedStatus)) {
					action.setText("去付款");
					action.setOnClickListener(new PayClickListener(
							this));
				} else {
					action.setText("确认收货");
					action.setOnClickListener(new ReceiveClickListener(
							this));
				}
			} else {
				// All other statuses get the info footer; the pay-id line is always hidden here.
				view = inflater.inflate(R.layout.user_order_detail_item_footer, null);
				TextView orderIdText = (TextView) view
						.findViewById(R.id.order_id);
				TextView payIdText = (TextView) view
						.findViewById(R.id.order_pay_id);
				payIdText.setVisibility(View.GONE);
				TextView createTimeText = (TextView) view
						.findViewById(R.id.create_time);
				TextView payTimeText = (TextView) view
						.findViewById(R.id.pay_time);
				Button action =(Button) view.findViewById(R.id.action);
				orderIdText.setText("订单号："+order.getOrderId());
				createTimeText.setText("下单时间："+order.getCreateTime());
				payTimeText.setText("付款时间："+order.getPayTime());
				// The action button is wired only for shipStatus orders and hidden for every other
				// status that reaches this footer.
				if (order.getOrderStatus().equals(OrderStatus.shipStatus)) {
					action.setOnClickListener(new WaitDeliveryClickListener(
							this));
				} else {
					action.setVisibility(View.GONE);
				}
			}
			
			break;
		// getItemViewType returns only 0, 1 or 2, so this branch is not reached.
		default:
			view = convertView;
			break;
		}

		return view;
	}
}
