package com.brarifen.mall.bbc.utils.view;

/**
 * onRefresh runs when the header is released past its height. onLoadMore runs when a footer
 * load starts.
 */
public abstract interface XListViewListener
{
    public abstract void onLoadMore(int offset);

    public abstract void onRefresh();
}
