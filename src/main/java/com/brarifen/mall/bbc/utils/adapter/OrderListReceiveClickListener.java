/*
 * Confirms receipt of an order by broadcasting an intent with action "receive" and, as the "index"
 * extra, the group index recomputed from the button's tag.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.content.Intent;
import android.view.View;

final class OrderListReceiveClickListener implements View.OnClickListener {
  private OrderListAdapter adapter;

  OrderListReceiveClickListener(OrderListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    int position = Integer.parseInt(v.getTag().toString());
    this.adapter.getItemViewType(position);

    Intent intent = new Intent();
    intent.setAction("receive");
    intent.putExtra("index", this.adapter.groupIndex);
    this.adapter.host.getActivity().sendBroadcast(intent);
  }
}
