/*
 * A no-op callback that subclasses override to hear TabSwitcher's old and new tab index.
 */
package com.brarifen.mall.bbc.utils.adapter;

public class TabChangeListener {
    public void onTabChanged(int fromIndex, int toIndex) {
    }
}
