/*
 * Opens the goods detail page for a tapped row in the favorite goods list. It maps the list
 * position to the fragment's goods list and passes two strings from that Profile as arguments to a
 * new GoodsDetailFragment.
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Profile;

final class GoodsItemClickListener implements AdapterView.OnItemClickListener {

    private FavoriteFragment fragment;

    GoodsItemClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view,
                                  int position, long id) {
        try {
            // Adapter positions are offset by one from the goods list, so tapping position 3 opens
            // goods index 2.
            adapter.getItemAtPosition(position - 1);
            Log.i("listview", "" + adapter.getItemAtPosition(position - 1));
            Bundle args = new Bundle();
            // The Profile values from getMemberName and getMemberAddress are passed as goods_id
            // and object_type to the detail page.
            args.putString("goods_id", ((Profile) this.fragment.goods.get(position - 1)).getMemberName());
            args.putString("object_type", ((Profile) this.fragment.goods.get(position - 1)).getMemberAddress());

            GoodsDetailFragment goodsDetail = new GoodsDetailFragment();
            goodsDetail.setArguments(args);

            UiHelper.showFragment((MainActivity) this.fragment.getActivity(), goodsDetail);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
