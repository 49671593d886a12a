package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.CopyrightKeys;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 使用声明
 */
final class AboutClickListener implements View.OnClickListener {
	/**
	 * Opens the about page in its description mode.
	 */
	private SettingFragment fragment;
	
	AboutClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		Bundle bundle = new Bundle();
		// AboutFragment reads "type" from its arguments to choose which text to load.
		bundle.putString("type", CopyrightKeys.descriptionKey);

		AboutFragment aboutFragment = new AboutFragment();
		// Arguments are set before the fragment is shown.
		aboutFragment.setArguments(bundle);

		UiHelper.showFragment((MainActivity)fragment.getActivity(), aboutFragment);
	}
}
