/*
 * Opens the goods list of one activity when its row is clicked. The listener reads the ActiveInfo
 * at its fixed index in the adapter's items. It passes the act id as the "act_id" string argument
 * of a new GoodsListFragment and shows it in the host's activity, which must be a MainActivity.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.fragment.GoodsListFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.ActiveInfo;

final class ActivityClickListener implements View.OnClickListener {

    /**
     * Fixed at construction, so it must still match the item's place in items when the click
     * happens.
     */
    private final int index;
    private ActiveAdapter adapter;

    ActivityClickListener(ActiveAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // 创建参数
        Bundle args = new Bundle();
        args.putString("act_id", ((ActiveInfo) this.adapter.items.get(this.index)).getActId().toString());
        final GoodsListFragment f = new GoodsListFragment();
        f.setArguments(args);
        // 切换Fragment
        UiHelper.showFragment(((MainActivity) this.adapter.host.getActivity()), f);
    }

}
