/*
 * Opens a SearchListFragment for a tapped brand icon in a HomeListAdapter column row. The icon's
 * tag is passed under the cat_id key.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.listing.SearchListFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

final class HomeBrandClickListener implements View.OnClickListener {
    private HomeListAdapter adapter;

    HomeBrandClickListener(HomeListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        // The cast needs a String tag; HomeListAdapter sets it from the brand's col_id.
        String tag = (String) view.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("cat_id", tag);
        SearchListFragment fragment = new SearchListFragment();
        fragment.setArguments(bundle);
        UiHelper.showFragment((MainActivity) adapter.host.getActivity(), fragment);
    }
}
