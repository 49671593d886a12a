/*
 * Opens the goods detail screen when a goods row's logo is tapped. It reads the row index from the
 * view's tag, takes the goods id and object type from that Profile in the adapter's list, and
 * shows a GoodsDetailFragment through the host's activity.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Profile;

final class GoodsItemClickListener implements View.OnClickListener {
    private GoodsListAdapter adapter;

    GoodsItemClickListener(GoodsListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        // The tag is the Integer row index GoodsListAdapter puts on the logo. The list is read at
        // click time, so after setData the index points into the new list.
        int position = Integer.parseInt(view.getTag().toString());
        Bundle bundle = new Bundle();
        String goodsId = ((Profile) adapter.goodsList.get(position)).getMemberName();
        bundle.putString("goods_id", goodsId);
        String objectType = ((Profile) adapter.goodsList.get(position)).getMemberAddress();
        bundle.putString("object_type", objectType);
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        fragment.setArguments(bundle);
        UiHelper.showFragment((MainActivity) adapter.host.getActivity(), fragment);
    }
}
