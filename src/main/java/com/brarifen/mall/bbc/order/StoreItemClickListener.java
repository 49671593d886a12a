/*
 * Opens the shop detail page for a tapped row in the favorite shops list. It maps the list
 * position to the fragment's shops list and passes that shop's store id to a new
 * ShopDetailFragment.
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.shop.ShopDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.ShopItem;

final class StoreItemClickListener implements AdapterView.OnItemClickListener {
    //外部类
    private FavoriteFragment fragment;

    StoreItemClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view,
                                  int position, long id) {
        try {
            // List positions are offset by one, so position 1 selects shops index 0. A tap on
            // position 0 gives index -1, which throws and is swallowed by the catch below.
            adapter.getItemAtPosition(position - 1);
            Bundle args = new Bundle();
            // Only the store id is passed; the detail page gets nothing else from the favorites
            // list.
            args.putString("store_id", ((ShopItem) this.fragment.shops.get(position - 1)).getStoreId());

            ShopDetailFragment shopFragment = new ShopDetailFragment();
            shopFragment.setArguments(args);

            UiHelper.showFragment((MainActivity) this.fragment.getActivity(), shopFragment);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
