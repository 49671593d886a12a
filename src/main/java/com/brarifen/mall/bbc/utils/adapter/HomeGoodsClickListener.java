/*
 * Opens a GoodsDetailFragment for a tapped goods icon in a HomeListAdapter column row. The icon's
 * String tag, taken from the goods col_id, is passed as goods_id.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

final class HomeGoodsClickListener implements View.OnClickListener {
    private HomeListAdapter adapter;

    HomeGoodsClickListener(HomeListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        String tag = (String) view.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", tag);
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        fragment.setArguments(bundle);
        // No object_type argument is passed here, unlike in GoodsItemClickListener.
        UiHelper.showFragment((MainActivity) adapter.host.getActivity(), fragment);
    }
}
