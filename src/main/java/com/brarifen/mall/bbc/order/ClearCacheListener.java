/*
 * Click handler on the settings page that empties the memory and disc caches of the owning
 * fragment's imageLoader, then shows a success toast.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;
import android.view.View.OnClickListener;

import com.brarifen.mall.bbc.utils.UiHelper;

final class  ClearCacheListener implements OnClickListener {
	private SettingFragment owner;
	ClearCacheListener(SettingFragment settingFragment) {
		this.owner = settingFragment;
	}

	public final void onClick(View view) {
		//清楚缓存
		this.owner.imageLoader.clearMemoryCache();
		this.owner.imageLoader.clearDiscCache();
		UiHelper.showToast(owner.getActivity(), "清除缓存成功");
	}
}
