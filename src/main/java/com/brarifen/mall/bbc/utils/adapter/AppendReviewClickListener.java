/*
 * Opens OrderCommentFragment for the order behind a footer action button, which the adapter wires
 * up only when that order's status equals OrderStatus.additionStatus. The row position comes from
 * the button's tag and is mapped back to an order through the adapter's shared indexes.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.order.OrderCommentFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Cart;

final class AppendReviewClickListener implements View.OnClickListener {
  private OrderListAdapter adapter;

  AppendReviewClickListener(OrderListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    int position = Integer.parseInt(v.getTag().toString());
    // Called for its side effect: it resets groupIndex to this row's order, which rendering other
    // rows overwrites.
    this.adapter.getItemViewType(position);
    Bundle args = new Bundle();
    args.putString("store_id",
      ((Cart) this.adapter.groups
        .get(this.adapter.groupIndex))
        .getStoreId());
    args.putString("order_id",
      ((Cart) this.adapter.groups
        .get(this.adapter.groupIndex))
        .getOrderId());
    args.putString("order_status",
      ((Cart) this.adapter.groups
        .get(this.adapter.groupIndex))
        .getOrderStatus());
    OrderCommentFragment fragment = new OrderCommentFragment();
    fragment.setArguments(args);
    UiHelper.showFragment(((MainActivity) this.adapter.host
      .getActivity()), fragment);
  }
}
