/*
 * Opens a GoodsListFragment for a tapped activity banner. It passes the view's tag as act_id and
 * shows the fragment through the HomeListAdapter host's activity, which must be a MainActivity.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.fragment.GoodsListFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

final class HomeActiveClickListener implements View.OnClickListener {
    private HomeListAdapter adapter;

    HomeActiveClickListener(HomeListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        // The tag is the activity's act_id set in HomeListAdapter; toString accepts any tag type,
        // but a null tag throws.
        String actId = view.getTag().toString();
        Bundle bundle = new Bundle();
        bundle.putString("act_id", actId);
        GoodsListFragment fragment = new GoodsListFragment();
        fragment.setArguments(bundle);
        UiHelper.showFragment((MainActivity) adapter.host.getActivity(), fragment);
    }
}
