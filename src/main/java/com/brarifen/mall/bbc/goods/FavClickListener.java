package com.brarifen.mall.bbc.goods;

import android.view.View;

import com.c.a.a.a_2;
import com.c.a.a.n;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.order.UserLoginFragment;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * Guests go to the login screen. Otherwise favState decides between the delete request and the add
 * request.
 */
final class FavClickListener implements View.OnClickListener{

    GoodsDetailFragment fragment;
    FavClickListener(GoodsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A user with loggedIn set but a null session is treated as a guest.
        if(!(AppState.loggedIn && AppState.session!=null)){
            UserLoginFragment loginFragment=new UserLoginFragment();
            UiHelper.showFragment((MainActivity)this.fragment.getActivity(), loginFragment);
        }else{
            // Delete replies go to FavCallback; add replies go to AddCartCallback, which reports
            // through messageHandler.
            if (fragment.favState > 0) {
                a_2 httpClient = new a_2();
                httpClient.a(TimeoutConstants.timeoutMillis);
                n params = new n();
                params.a("session", AppState.session);
                params.a("goods_id", fragment.goodsId);
                String apiUrl = ApiConstants.buildUrl(ApiConstants.delFavoriteGoodsMethod);
                httpClient.a(apiUrl, params, new FavCallback(this));
            } else {
                a_2 httpClient = new a_2();
                httpClient.a(TimeoutConstants.timeoutMillis);
                n params = new n();
                params.a("goods_id", this.fragment.goodsId);
                params.a("session", AppState.session);
                String apiUrl = ApiConstants.buildUrl(ApiConstants.addFavoriteGoodsMethod);
                httpClient.a(apiUrl, params, new AddCartCallback(this));
            }
        }
    }

}
