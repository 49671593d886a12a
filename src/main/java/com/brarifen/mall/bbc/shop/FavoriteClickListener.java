/*
 * Handles the store's favorite button. A logged-in user who has not favorited the store yet starts
 * a POST to the add-favorite API, while an already favorited store only gets a toast. A user
 * without a session is sent to the login screen. The reply goes to FavoriteResponseHandler, which
 * reaches the store back through this listener's store field.
 */
package com.brarifen.mall.bbc.shop;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.order.UserLoginFragment;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.UiHelper;

final class FavoriteClickListener implements View.OnClickListener
{
	ShopDetailFragment store;
	FavoriteClickListener(ShopDetailFragment store){
		this.store=store;
	}
	@Override
	public final void onClick(View v)
	{
		// Both the login flag and a non-null session are required, because the session is sent as
		// a request parameter.
		if (AppState.loggedIn&&AppState.session!=null)
		{
			if (store.favorited)
			{
				UiHelper.showToast(store.getActivity(), "该店铺已经收藏");
			}
			else
			{
				// The progress bar stays visible until FavoriteResponseHandler hides it on
				// success, on failure or on a parse error.
				store.progressBar.setVisibility(View.VISIBLE);
				AsyncHttpClient client= new AsyncHttpClient();
				client.setTimeout(TimeoutConstants.timeoutMillis);
				RequestParams params=new RequestParams();
				params.put("store_id", store.storeId);
				params.put("session", AppState.session);
				client.post(ApiConstants.buildUrl(ApiConstants.addFavoriteStoreMethod), params, new FavoriteResponseHandler(this));
			}
		}
		else
		{
			UserLoginFragment loginFragment=new UserLoginFragment();
			UiHelper.showFragment((MainActivity) store.getActivity(), loginFragment);
		}
	}
}
