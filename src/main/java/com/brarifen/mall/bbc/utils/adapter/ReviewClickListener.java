/*
 * Opens OrderCommentFragment for the order behind a footer action button, which the adapter
 * attaches only when that order's status equals OrderStatus.commentStatus. The store id, order id
 * and status passed come from the order at adapter.groupIndex.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.order.OrderCommentFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Cart;

final class ReviewClickListener implements View.OnClickListener {
  private OrderListAdapter adapter;

  ReviewClickListener(OrderListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    int position = Integer.parseInt(v.getTag().toString());
    // Recomputes groupIndex from the tapped position; without it the reads below would use
    // whatever order was rendered last.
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
