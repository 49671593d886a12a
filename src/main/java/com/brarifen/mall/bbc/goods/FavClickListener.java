/*
 * Toggles the favourite for the goods shown in GoodsDetailFragment. A user who is not logged in is
 * sent to UserLoginFragment. Otherwise favState picks the request: above zero sends a delete, zero
 * or below sends an add. Each request is a POST of session and goods_id to the URL ApiConstants
 * builds for that method. This class only reads favState; the callbacks reach the fragment through
 * this listener's fragment field.
 */
package com.brarifen.mall.bbc.goods;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.order.UserLoginFragment;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.UiHelper;

final class FavClickListener implements View.OnClickListener{

    /**
     * Left package-visible because FavCallback and AddFavoriteCallback read the fragment through
     * it.
     */
    GoodsDetailFragment fragment;
    FavClickListener(GoodsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A user counts as logged in only when the flag is set and a session exists;
        // BuyNowClickListener uses the same test.
        if(!(AppState.loggedIn && AppState.session!=null)){
            UserLoginFragment loginFragment=new UserLoginFragment();
            UiHelper.showFragment((MainActivity)this.fragment.getActivity(), loginFragment);
        }else{
            // Delete replies go to FavCallback; add replies go to AddFavoriteCallback, which reports
            // through messageHandler.
            if (fragment.favState > 0) {
                AsyncHttpClient httpClient = new AsyncHttpClient();
                // Each click builds its own client with the shared timeout, so requests do not
                // share state between clicks.
                httpClient.setTimeout(TimeoutConstants.timeoutMillis);
                RequestParams params = new RequestParams();
                params.put("session", AppState.session);
                params.put("goods_id", fragment.goodsId);
                String apiUrl = ApiConstants.buildUrl(ApiConstants.delFavoriteGoodsMethod);
                httpClient.post(apiUrl, params, new FavCallback(this));
            } else {
                AsyncHttpClient httpClient = new AsyncHttpClient();
                httpClient.setTimeout(TimeoutConstants.timeoutMillis);
                RequestParams params = new RequestParams();
                params.put("goods_id", this.fragment.goodsId);
                params.put("session", AppState.session);
                String apiUrl = ApiConstants.buildUrl(ApiConstants.addFavoriteGoodsMethod);
                httpClient.post(apiUrl, params, new AddFavoriteCallback(this));
            }
        }
    }

}
