/*
 * Opens GoodsDetailFragment for the goods image tapped in a comment-mode goods row. The tag's
 * position is resolved through the adapter into group, list and item indexes, and the CartItem at
 * those indexes supplies the goods id and object type passed as arguments.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.CartItem;
import com.brarifen.mall.bbc.utils.model.CartItemList;
import com.brarifen.mall.bbc.utils.model.Cart;

final class CommentGoodsClickListener implements View.OnClickListener {
  private OrderListAdapter adapter;

  CommentGoodsClickListener(OrderListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    int position = Integer.parseInt(v.getTag().toString());
    // Needed before the nested lookup below: it sets groupIndex, childIndex and itemIndex for this
    // position, replacing values left by whichever row was rendered last.
    this.adapter.getItemViewType(position);
    CartItem item = (CartItem) ((CartItemList) ((Cart) this.adapter.groups.get(this.adapter.groupIndex)).getCartItems()
      .get(this.adapter.childIndex)).getItems()
      .get(this.adapter.itemIndex);
    // getItemType supplies the object type and getGoodsId the goods id. A null type throws on
    // equals.
    String objectType = item.getItemType();
    String goodsId = item.getGoodsId();
    // Both branches build the same two arguments, so "product" and other types reach the same
    // screen; the product branch returns early only if the second getItemType call yields
    // "package".
    if (objectType.equals("product")) {
      objectType = item.getItemType();
      if (objectType.equals("package")) {
        return;
      }
      Bundle args = new Bundle();
      args.putString("goods_id", goodsId);
      args.putString("object_type", objectType);
      GoodsDetailFragment fragment = new GoodsDetailFragment();
      fragment.setArguments(args);
      UiHelper.showFragment(((MainActivity) this.adapter.host.getActivity()), fragment);
      return;
    }
    objectType=item.getItemType();
      Bundle args = new Bundle();
      args.putString("goods_id", goodsId);
      args.putString("object_type", objectType);
      GoodsDetailFragment fragment = new GoodsDetailFragment();
      fragment.setArguments(args);
      UiHelper.showFragment(((MainActivity) this.adapter.host.getActivity()), fragment);
  }
}
