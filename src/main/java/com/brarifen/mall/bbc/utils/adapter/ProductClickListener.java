package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.CategoryNode;
import com.brarifen.mall.bbc.utils.model.Profile;

/**
 * Opens the goods detail page for the tapped image, whose tag holds its list position.
 */
final class ProductClickListener implements View.OnClickListener {

    private CartAdapter adapter;

    ProductClickListener(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {

        // Recomputes shopIndex and goodsIndex from the tag; the tag must be a goods row, or
        // goodsIndex is -1.
        adapter.locate(Integer.parseInt(
                v.getTag().toString()
        ));

        Profile goods = (Profile) ((CategoryNode) adapter.shops.get(adapter.shopIndex))
                .getChildren().get(adapter.goodsIndex);
        String format = goods.getMemberZip();
        String goods_id = goods.getMemberName();

        // Both branches open the same page; the only difference is that for "product" an object
        // type of "package" opens nothing.
        if (format.equals("product")) {

            String object_type = goods.getMemberCreateTime();
            if (object_type.equals("package")) return;

            Bundle bundle = new Bundle();
            bundle.putString("goods_id", goods_id);
            bundle.putString("object_type",object_type);

            GoodsDetailFragment radFragment = new GoodsDetailFragment();
            radFragment.setArguments(bundle);
            // The host of the fragment must be a MainActivity, or the cast throws.
            UiHelper.showFragment((MainActivity) this.adapter.fragment.getActivity(), radFragment);

        } else {

            String object_type = goods.getMemberCreateTime();

            Bundle bundle = new Bundle();
            bundle.putString("goods_id", goods_id);
            bundle.putString("object_type",object_type);

            GoodsDetailFragment radFragment = new GoodsDetailFragment();
            radFragment.setArguments(bundle);
            UiHelper.showFragment((MainActivity) this.adapter.fragment.getActivity(), radFragment);
        }
    }
}
