/*
 * Switches the description fragment to the introduction tab. It selects only the spec button,
 * highlights it, restores the other two tab styles, shows the spec layout with its WebView and
 * calls loadTab.
 */
package com.brarifen.mall.bbc.goods;

import android.view.View;

import com.brarifen.mall.bbc.R;

final class SpecButtonListener implements View.OnClickListener {
    private GoodsDescriptionFragment fragment;

    SpecButtonListener(GoodsDescriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Nothing happens when this tab is already selected, so the introduction is not requested
        // again.
        if (!fragment.specButton.isSelected()) {
            fragment.specButton.setSelected(true);
            fragment.paramButton.setSelected(false);
            fragment.commentButton.setSelected(false);
            fragment.specButton.setBackgroundResource(R.drawable.comm_three_tab01hov);
            fragment.specButton.setTextColor(fragment.getResources().getColor(R.color.white));
            fragment.paramButton.setBackgroundResource(R.drawable.comm_three_tab02);
            fragment.paramButton.setTextColor(fragment.getResources().getColor(R.color.red));
            fragment.commentButton.setBackgroundResource(R.drawable.comm_three_tab03);
            fragment.commentButton.setTextColor(fragment.getResources().getColor(R.color.red));

            fragment.specLayout.setVisibility(View.VISIBLE);
            fragment.paramLayout.setVisibility(View.INVISIBLE);
            fragment.commentLayout.setVisibility(View.INVISIBLE);
            // Called last, so that loadTab sees specButton selected and sends the description
            // request.
            fragment.loadTab();
        }
    }
}
