/*
 * Broadcasts an "eidtgoodscart" intent with the shop and goods indices of the clicked quantity
 * label, then shows the adapter's edit layer.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class EditGoodsClickListener implements View.OnClickListener {

    private CartAdapter adapter;

    EditGoodsClickListener(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // Without a tag nothing happens: no broadcast is sent and the edit layer keeps its
        // visibility.
        if (v.getTag() != null) {
            Bundle bundle = new Bundle();
            adapter.locate(Integer.parseInt(v.getTag().toString()));
            bundle.putInt("shopindex", this.adapter.shopIndex);
            bundle.putInt("goodsindex", this.adapter.goodsIndex);
            Intent intent = new Intent();
            intent.setAction("eidtgoodscart");
            intent.putExtras(bundle);
            this.adapter.fragment.getActivity()
                    .sendBroadcast(intent);

            this.adapter.editLayer.setVisibility(View.VISIBLE);
        }
    }
}
