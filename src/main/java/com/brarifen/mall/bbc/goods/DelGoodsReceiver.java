/*
 * Resets the detail fragment's favourite button to the por_collect_hov image and favState to 0
 * when a "delgoods" broadcast arrives. FavCallback makes the same change after a successful
 * delete, so a delete made elsewhere in the app leaves this page in the same state.
 */
package com.brarifen.mall.bbc.goods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarifen.mall.bbc.R;

final class DelGoodsReceiver extends BroadcastReceiver{

    private GoodsDetailFragment fragment;
    DelGoodsReceiver(GoodsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        //取消收藏
        if(action.equals("delgoods")){
            fragment.favButton.setBackgroundResource(R.drawable.por_collect_hov);
            fragment.favState=0;
        }
    }
}
