/*
 * Handles the "delshop" and "delgoods" broadcasts the fragment registers for. Each posts a delete
 * of the store or goods id taken from the intent extras. ShopDeleteHandler or GoodsDeleteHandler
 * then reports the result and reloads the list.
 */
package com.brarifen.mall.bbc.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;

//接收器
final class FavoriteReceiver extends BroadcastReceiver{
	private FavoriteFragment owner ;
	FavoriteReceiver(FavoriteFragment owner){
		this.owner = owner ;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("delshop")){
			// A visible progress bar means a request is pending, so the broadcast is dropped and
			// nothing is deleted. Otherwise the bar is shown first, which holds off list loads and
			// further deletes until a handler hides it.
			if(owner.progressBar.getVisibility() != View.VISIBLE){
				owner.progressBar.setVisibility(View.VISIBLE);
				Bundle b = intent.getExtras();
				com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient () ;
				httpClient.setTimeout(TimeoutConstants.timeoutMillis) ;
				com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams() ;
				requestParams.put("session", AppState.session) ;
				requestParams.put("store_id", b.getString("store_id")) ;
				httpClient.post(ApiConstants.buildUrl(ApiConstants.delFavoriteStoreMethod), requestParams, new ShopDeleteHandler(owner));
			}
		}else if(action.equals("delgoods")){
			// Same busy guard as for shops; here the goods id goes to the goods delete method.
			if(owner.progressBar.getVisibility() != View.VISIBLE){
				owner.progressBar.setVisibility(View.VISIBLE);
				Bundle b = intent.getExtras();
				com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient () ;
				httpClient.setTimeout(TimeoutConstants.timeoutMillis) ;
				com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams() ;
				requestParams.put("session", AppState.session) ;
				requestParams.put("goods_id", b.getString("goods_id")) ;
				httpClient.post(ApiConstants.buildUrl(ApiConstants.delFavoriteGoodsMethod), requestParams, new GoodsDeleteHandler(owner));
			}
		}
	}
}
