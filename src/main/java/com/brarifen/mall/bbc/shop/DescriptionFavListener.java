/*
 * Adds the shown store to the user's favorites. Without a login or session it opens the login
 * page, and if the store is already marked favorited it only shows a toast. Otherwise it posts
 * store_id and session to the add-favorite API, and FavoriteCallback handles the reply.
 */
package com.brarifen.mall.bbc.shop;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.order.UserLoginFragment;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * Class 	:	收藏按钮点击监听
 */
final class DescriptionFavListener implements View.OnClickListener {
	
	/**
	 * Package-visible so that FavoriteCallback can reach the fragment through this listener.
	 */
	ShopDescriptionFragment fragment;

	/**
	 * 构造器
	 */
	DescriptionFavListener(ShopDescriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		
		if (!AppState.loggedIn || AppState.session == null) {
			UserLoginFragment loginFragment = new UserLoginFragment();
	        UiHelper.showFragment((MainActivity) fragment.getActivity(),loginFragment);
			return;
		}
    	
		if(fragment.favorited) {
			UiHelper.showToast(fragment.getActivity(), "该商品已经收藏");
			return;
		}
		
		// FavoriteCallback hides this again in each of its branches.
		fragment.progressBar.setVisibility(View.VISIBLE);
		
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);
		// RequestParam 参数
		com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
		param.put("store_id", fragment.storeId);
		param.put("session", AppState.session);
		// 请求接口Url
		String apiUrl  = ApiConstants.buildUrl(ApiConstants.addFavoriteStoreMethod);
		client.post(apiUrl, param, new FavoriteCallback(this));
	}

}
