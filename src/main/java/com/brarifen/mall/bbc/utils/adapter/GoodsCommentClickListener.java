/*
 * Opens the goods detail screen from a goods logo on the order comment list, passing the goods'
 * getMemberName value as "goods_id" to a new GoodsDetailFragment.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Profile;

final class GoodsCommentClickListener implements View.OnClickListener {

    private OrderCommentAdapter adapter;

    GoodsCommentClickListener(OrderCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // 根据tag获取position
        int position = Integer.parseInt(v.getTag().toString());
        // 更新goodsIndex
        this.adapter.getItemViewType(position);
        // The logo tag is the list row, not the goods index. The getItemViewType call above sets
        // goodsIndex as a side effect, for example row 1 gives goodsIndex 0, and this line reads
        // it.
        final Profile goods = (Profile) this.adapter.orderData.getGoods().get(this.adapter.goodsIndex);
        // 创建参数
        Bundle args = new Bundle();
        args.putString("goods_id", goods.getMemberName());
        final GoodsDetailFragment f = new GoodsDetailFragment();
        f.setArguments(args);
        // 切换Fragment
        UiHelper.showFragment(((MainActivity) this.adapter.context.getActivity()), f);
    }

}
