/*
 * Opens a SearchListFragment for a tapped floor cell of HomeListAdapter. The cell's tag, the
 * floor's cat_id, goes in under the same key the brand listener uses.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.listing.SearchListFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

final class HomeCategoryClickListener implements View.OnClickListener {
    private HomeListAdapter adapter;

    HomeCategoryClickListener(HomeListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        String tag = (String) view.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("cat_id", tag);
        SearchListFragment fragment = new SearchListFragment();
        fragment.setArguments(bundle);
        // The host fragment's activity must be a MainActivity, or this cast throws
        // ClassCastException.
        UiHelper.showFragment((MainActivity) adapter.host.getActivity(), fragment);
    }
}
