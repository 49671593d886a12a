/*
 * Requests payment for an order by broadcasting an intent with action "pay" and the tapped row's
 * order index in the adapter's group list as the "index" extra.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.content.Intent;
import android.view.View;

final class OrderListPayClickListener implements View.OnClickListener {
  private OrderListAdapter adapter;

  OrderListPayClickListener(OrderListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    int position = Integer.parseInt(v.getTag().toString());
    this.adapter.getItemViewType(position);
    Intent intent = new Intent();
    intent.setAction("pay");
    intent.putExtra("index", this.adapter.groupIndex);
    this.adapter.host.getActivity().sendBroadcast(intent);
  }
}
