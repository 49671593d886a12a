/*
 * Cancels the delete confirmation by making deletePanel invisible; no item is removed and no
 * request is sent.
 */
package com.brarifen.mall.bbc.checkout;

import android.view.View;

final class HideDeletePanelListener implements View.OnClickListener
{
    private CartFragment fragment;

    HideDeletePanelListener(final CartFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        fragment.deletePanel.setVisibility(View.INVISIBLE);
    }
}
