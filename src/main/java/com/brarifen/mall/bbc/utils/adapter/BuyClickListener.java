/*
 * Opens the goods detail screen from the buy button of a group-buy row. The button's tag holds the
 * list index, which picks the Profile whose getMemberName and getMemberAddress values become the
 * "goods_id" and "object_type" arguments of a new GoodsDetailFragment.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Profile;

final class BuyClickListener implements View.OnClickListener {

    private ActiveGoodsListAdapter adapter;

    BuyClickListener(ActiveGoodsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // 根据tag获取position
        int position = Integer.parseInt(v.getTag().toString());

        // The tag must be an integer string; ActiveGoodsListAdapter sets it to the row position,
        // which in group-buy mode equals the list index.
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
