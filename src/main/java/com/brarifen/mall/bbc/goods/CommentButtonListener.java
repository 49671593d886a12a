/*
 * Switches the description fragment to its comment tab. It marks only the comment button selected,
 * gives it the highlighted background and white text, resets the other two tab styles, shows only
 * the comment layout and then calls loadTab.
 */
package com.brarifen.mall.bbc.goods;

import android.view.View;

import com.brarifen.mall.bbc.R;

final class CommentButtonListener implements View.OnClickListener {
    private GoodsDescriptionFragment fragment;

    CommentButtonListener(GoodsDescriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Clicking the tab that is already selected does nothing, so repeated clicks do not
        // restart the comment list.
        if (!fragment.commentButton.isSelected()) {
            fragment.specButton.setSelected(false);
            fragment.paramButton.setSelected(false);
            fragment.commentButton.setSelected(true);
            fragment.specButton.setBackgroundResource(R.drawable.comm_three_tab01);
            fragment.specButton.setTextColor(fragment.getResources().getColor(R.color.red));
            fragment.paramButton.setBackgroundResource(R.drawable.comm_three_tab02);
            fragment.paramButton.setTextColor(fragment.getResources().getColor(R.color.red));
            fragment.commentButton.setBackgroundResource(R.drawable.comm_three_tab03hov);
            fragment.commentButton.setTextColor(fragment.getResources().getColor(R.color.white));

            fragment.specLayout.setVisibility(View.INVISIBLE);
            fragment.paramLayout.setVisibility(View.INVISIBLE);
            fragment.commentLayout.setVisibility(View.VISIBLE);
            // loadTab picks its request from the selected flags set above, so they must be set
            // before this call. For this tab it also restarts the list at page 1.
            fragment.loadTab();
        }
    }
}
