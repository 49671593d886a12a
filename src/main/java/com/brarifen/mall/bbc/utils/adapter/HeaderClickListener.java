/*
 * Handles taps on the arrow in an order header row and picks the destination from the order's own
 * status. Orders awaiting a comment or follow-up comment go to OrderCommentFragment with store id,
 * order id and status; any other status goes to OrderDetailFragment.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.OrderStatus;
import com.brarifen.mall.bbc.order.OrderCommentFragment;
import com.brarifen.mall.bbc.order.OrderDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Cart;

final class HeaderClickListener implements View.OnClickListener {
  private OrderListAdapter adapter;

  HeaderClickListener(OrderListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    int position = Integer.parseInt(v.getTag().toString());
    // Restores adapter.groupIndex to this header's order; the position tag alone does not identify
    // the order, and the field may have been changed by other rows' rendering.
    adapter.getItemViewType(position);
    // getOrderStatus must not be null here, because equals is called on its result.
    if (((Cart) adapter.groups.get(adapter.groupIndex)).getOrderStatus().equals(OrderStatus.commentStatus)
      || ((Cart) adapter.groups.get(adapter.groupIndex)).getOrderStatus().equals(OrderStatus.additionStatus)) {
      Bundle args = new Bundle();
      args.putString("store_id", ((Cart) adapter.groups.get(adapter.groupIndex)).getStoreId());
      args.putString("order_id", ((Cart) adapter.groups.get(adapter.groupIndex)).getOrderId());
      args.putString("order_status", ((Cart) adapter.groups.get(adapter.groupIndex)).getOrderStatus());

      OrderCommentFragment fragment = new OrderCommentFragment();
      fragment.setArguments(args);
      // The cast requires the host fragment to be attached to a MainActivity; any other activity
      // throws ClassCastException.
      UiHelper.showFragment(((MainActivity) adapter.host.getActivity()), fragment);
    } else {
      // The detail screen gets no store_id, unlike the comment branch above.
      Bundle args = new Bundle();
      args.putString(
        "order_id",
        ((Cart) adapter.groups.get(adapter.groupIndex))
          .getOrderId());
      args.putString(
        "order_status",
        ((Cart) adapter.groups.get(adapter.groupIndex))
          .getOrderStatus());
      OrderDetailFragment fragment = new OrderDetailFragment();
      fragment.setArguments(args);
      UiHelper.showFragment(((MainActivity) adapter.host.getActivity()), fragment);
    }
  }
}
