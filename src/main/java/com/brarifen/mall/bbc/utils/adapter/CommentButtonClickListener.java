/*
 * Opens OrderCommentFragment for the order whose comment-mode footer button was tapped, passing
 * its store id, order id and status.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.order.OrderCommentFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Cart;

final class CommentButtonClickListener implements View.OnClickListener {
  private OrderListAdapter adapter;

  CommentButtonClickListener(OrderListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    int position = Integer.parseInt(v.getTag().toString());
    // The result is discarded; the call re-points adapter.groupIndex at the tapped row's order,
    // since getView for later rows changes it and the three reads below depend on it.
    adapter.getItemViewType(position);
    Bundle args = new Bundle();
    args.putString("store_id", ((Cart) adapter.groups.get(adapter.groupIndex)).getStoreId());
    args.putString("order_id", ((Cart) adapter.groups.get(adapter.groupIndex)).getOrderId());
    args.putString("order_status", ((Cart) adapter.groups.get(adapter.groupIndex)).getOrderStatus());
    OrderCommentFragment fragment = new OrderCommentFragment();
    fragment.setArguments(args);
    UiHelper.showFragment(((MainActivity) adapter.host.getActivity()), fragment);
  }
}
