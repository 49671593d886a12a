/*
 * Opens a GoodsDetailFragment for the cart goods whose logo was clicked. The position tag goes
 * through CartAdapter.locate to find the Profile. getMemberName() and getMemberCreateTime() are
 * passed as goods_id and object_type, and UiHelper.showFragment shows the fragment on the host
 * activity.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.CartShop;
import com.brarifen.mall.bbc.utils.model.Profile;

final class ProductClickListener implements View.OnClickListener {

    private CartAdapter adapter;

    ProductClickListener(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {

        // locate sets shopIndex and goodsIndex, which the lookup below reads at once.
        adapter.locate(Integer.parseInt(
                v.getTag().toString()
        ));

        Profile goods = (Profile) ((CartShop) adapter.shops.get(adapter.shopIndex))
                .getChildren().get(adapter.goodsIndex);
        String type = goods.getMemberZip();
        String goodsId = goods.getMemberName();

        // For a "product" goods, an object type of "package" returns without navigating. Any other
        // type, and every goods whose getMemberZip() is not "product", opens the detail page with
        // the same two arguments.
        if (type.equals("product")) {

            String objectType = goods.getMemberCreateTime();
            if (objectType.equals("package")) return;

            Bundle bundle = new Bundle();
            bundle.putString("goods_id", goodsId);
            bundle.putString("object_type",objectType);

            GoodsDetailFragment fragment = new GoodsDetailFragment();
            fragment.setArguments(bundle);
            // The host activity is cast to MainActivity; any other activity class throws
            // ClassCastException.
            UiHelper.showFragment((MainActivity) this.adapter.fragment.getActivity(), fragment);

        } else {

            String objectType = goods.getMemberCreateTime();

            Bundle bundle = new Bundle();
            bundle.putString("goods_id", goodsId);
            bundle.putString("object_type",objectType);

            GoodsDetailFragment fragment = new GoodsDetailFragment();
            fragment.setArguments(bundle);
            UiHelper.showFragment((MainActivity) this.adapter.fragment.getActivity(), fragment);
        }
    }
}
