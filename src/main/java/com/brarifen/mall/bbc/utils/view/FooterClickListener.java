/*
 * Click handler that XListView puts on its footer when pull loading is enabled. A tap starts a
 * load through the list's loadMore.
 */
package com.brarifen.mall.bbc.utils.view;

import android.view.View;

final class FooterClickListener
    implements View.OnClickListener
{
    private XListView listView;

    FooterClickListener(XListView listView)
    {
        this.listView = listView;
    }

    @Override
    public final void onClick(View view)
    {
        this.listView.loadMore();
    }
}
