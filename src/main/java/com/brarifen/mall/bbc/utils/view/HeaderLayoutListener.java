/*
 * Runs after the header's first layout to copy the header content's height into
 * XListView.headerHeight. It then unregisters itself, so later layouts leave the value alone.
 */
package com.brarifen.mall.bbc.utils.view;

import android.view.ViewTreeObserver;

final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private XListView listView;

    HeaderLayoutListener(XListView listView)
    {
        this.listView = listView;
    }

    @Override
    public final void onGlobalLayout()
    {
        this.listView.headerHeight = this.listView.headerContent.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
