/*
 * Sends the goods list's title-bar back button to UiHelper.goBack, casting the hosting activity to
 * MainActivity for the navigation call.
 */
package com.brarifen.mall.bbc.shop;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class BackClickListener implements View.OnClickListener
{
	private GoodsListFragment fragment;
	BackClickListener(GoodsListFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public final void onClick(View v)
	{
		UiHelper.goBack((MainActivity) fragment.getActivity());
	}
}
