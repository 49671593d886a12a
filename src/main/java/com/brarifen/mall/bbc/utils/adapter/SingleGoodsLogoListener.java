/*
 * Opens the goods detail screen from the logo of a group-buy row, with the same arguments as the
 * buy button: getMemberName as "goods_id" and getMemberAddress as "object_type".
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Profile;

final class SingleGoodsLogoListener implements View.OnClickListener {

    private ActiveGoodsListAdapter adapter;

    SingleGoodsLogoListener(ActiveGoodsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // 根据tag获取position
        int position = Integer.parseInt(v.getTag().toString());
        // Group-buy rows hold one goods each, so the row position in the tag is the list index.
        final Profile goods = (Profile) this.adapter.goodsList.get(position);
        // 创建参数
        Bundle args = new Bundle();
        args.putString("goods_id", goods.getMemberName());
        args.putString("object_type", goods.getMemberAddress());
        final GoodsDetailFragment f = new GoodsDetailFragment();
        f.setArguments(args);
        // 切换Fragment
        UiHelper.showFragment(((MainActivity) this.adapter.context.getActivity()), f);
    }

}
