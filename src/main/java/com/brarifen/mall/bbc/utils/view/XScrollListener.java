/*
 * Adds nothing to AbsListView.OnScrollListener; XListView tests its stored scroll listener against
 * this type.
 */
package com.brarifen.mall.bbc.utils.view;

import android.widget.AbsListView;

public abstract interface XScrollListener extends AbsListView.OnScrollListener
{
}
