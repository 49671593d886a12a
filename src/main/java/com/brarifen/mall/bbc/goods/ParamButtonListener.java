/*
 * Switches the description fragment to its parameter tab. It marks only the parameter button
 * selected, gives it the highlighted background and white text, resets the other two tab styles,
 * shows only the parameter layout and calls loadTab.
 */
package com.brarifen.mall.bbc.goods;

import android.view.View;

import com.brarifen.mall.bbc.R;

final class ParamButtonListener implements View.OnClickListener {
    private GoodsDescriptionFragment fragment;

    ParamButtonListener(GoodsDescriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Clicking the current tab again is ignored, so no duplicate parameter request is sent.
        if (!fragment.paramButton.isSelected()) {
            fragment.specButton.setSelected(false);
            fragment.paramButton.setSelected(true);
            fragment.commentButton.setSelected(false);
            fragment.specButton.setBackgroundResource(R.drawable.comm_three_tab01);
            fragment.specButton.setTextColor(fragment.getResources().getColor(R.color.red));
            fragment.paramButton.setBackgroundResource(R.drawable.comm_three_tab02hov);
            fragment.paramButton.setTextColor(fragment.getResources().getColor(R.color.white));
            fragment.commentButton.setBackgroundResource(R.drawable.comm_three_tab03);
            fragment.commentButton.setTextColor(fragment.getResources().getColor(R.color.red));

            fragment.specLayout.setVisibility(View.INVISIBLE);
            fragment.paramLayout.setVisibility(View.VISIBLE);
            fragment.commentLayout.setVisibility(View.INVISIBLE);
            // The selection must be set first, because loadTab picks the parameter request from
            // paramButton.isSelected().
            fragment.loadTab();
        }
    }
}
