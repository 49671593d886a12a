/*
 * Broadcasts a "delgoodscart" intent carrying the shop and goods indices of the clicked cart row,
 * then shows the adapter's delete layer.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class DeleteGoodsClickListener implements View.OnClickListener {

    private CartAdapter adapter;

    DeleteGoodsClickListener(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {

        Bundle bundle = new Bundle();
        // The tag is the list position set in getView; locate writes the indices read on the next
        // lines, and a null or non-numeric tag throws here.
        adapter.locate(Integer.parseInt(v.getTag().toString()));
        bundle.putInt("shopindex", adapter.shopIndex);
        bundle.putInt("goodsindex", adapter.goodsIndex);

        Intent intent = new Intent();
        intent.setAction("delgoodscart");
        intent.putExtras(bundle);
        this.adapter.fragment.getActivity().sendBroadcast(intent);

        this.adapter.deleteLayer.setVisibility(View.VISIBLE);
    }
}
