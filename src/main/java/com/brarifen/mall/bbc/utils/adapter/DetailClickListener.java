/*
 * Opens OrderDetailFragment for the order whose footer detail button was tapped, passing that
 * order's id and status.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.order.OrderDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Cart;

final class DetailClickListener implements View.OnClickListener {
  private OrderListAdapter adapter;

  DetailClickListener(OrderListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    int position = Integer.parseInt(v.getTag().toString());
    // Only the side effect matters: groupIndex is reset to the tapped row's order, because later
    // getView calls leave it pointing at whatever row they drew last.
    this.adapter.getItemViewType(position);
    Bundle args = new Bundle();
    args.putString("order_id",
      ((Cart) this.adapter.groups.get(this.adapter.groupIndex))
        .getOrderId());
    args.putString("order_status",
      ((Cart) this.adapter.groups.get(this.adapter.groupIndex))
        .getOrderStatus());
    OrderDetailFragment fragment = new OrderDetailFragment();
    fragment.setArguments(args);
    UiHelper
      .showFragment(((MainActivity) this.adapter.host.getActivity()), fragment);
  }
}
