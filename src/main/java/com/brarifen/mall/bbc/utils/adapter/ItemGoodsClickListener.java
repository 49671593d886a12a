/*
 * Opens GoodsDetailFragment for the goods image tapped in a regular, non-comment goods row,
 * passing the item's goods id and object type. It turns the image's position tag into group, list
 * and item indexes through the adapter and reads the CartItem stored there.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Cart;
import com.brarifen.mall.bbc.utils.model.CartItem;
import com.brarifen.mall.bbc.utils.model.CartItemList;

final class ItemGoodsClickListener implements View.OnClickListener {
  private OrderListAdapter adapter;

  ItemGoodsClickListener(OrderListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    int position = Integer.parseInt(v.getTag().toString());
    // Must run first: it fills groupIndex, childIndex and itemIndex for this position, which the
    // chained get calls below index with; stale values would pick another row's item.
    this.adapter.getItemViewType(position);
    CartItem item = (CartItem) ((CartItemList) ((Cart) this.adapter.groups.get(this.adapter.groupIndex)).getCartItems()
      .get(this.adapter.childIndex)).getItems()
      .get(this.adapter.itemIndex);
    // getItemType supplies the object type and getGoodsId the goods id. A null type throws on
    // equals.
    String objectType = item.getItemType();
    String goodsId = item.getGoodsId();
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
    // Any type other than "product" falls through to here and gets the same goods_id and
    // object_type arguments.
    objectType=item.getItemType();
      Bundle args = new Bundle();
      args.putString("goods_id", goodsId);
      args.putString("object_type", objectType);
      GoodsDetailFragment fragment = new GoodsDetailFragment();
      fragment.setArguments(args);
      UiHelper.showFragment(((MainActivity) this.adapter.host.getActivity()), fragment);
  }
}
