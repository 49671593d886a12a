/*
 * Handles the reply to a goods delete. The server's msg is shown as a toast and, whenever the JSON
 * parses, the goods list is reloaded from page 1.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

final class GoodsDeleteHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private FavoriteFragment owner ;

	GoodsDeleteHandler(FavoriteFragment owner){
		this.owner = owner ;
	}
	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(byte[] response) {
		System.out.println(new String(response));
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(new String(response));	
    	    boolean success = jsonObject.getBoolean("success");
    	    System.out.println(":"+success);
    	    String message = jsonObject.getString("msg");
    	    System.out.println(":"+message);
            // On success the progress bar stays visible through the reload that follows, which
            // keeps load-more and other deletes blocked. On a rejected delete it is hidden before
            // the reload.
            if(success){
      		  	UiHelper.showToast(owner.getActivity(), message);
			}else{
				UiHelper.showToast(owner.getActivity(), message) ;
				owner.progressBar.setVisibility(View.INVISIBLE);
			}
            owner.goodsList.setPullLoadEnable(false);
            owner.goodsPage = 1 ;
            owner.loadGoods() ;
		} catch (JSONException e) {
			owner.progressBar.setVisibility(View.INVISIBLE);
			e.printStackTrace();
		}
	}
	@Override
	public final void onFailure(Throwable error) {
		System.out.println(error) ;
        UiHelper.showToast(owner.getActivity(), CommonUtils.empty());
        owner.progressBar.setVisibility(View.INVISIBLE);
	}
	@Override
    public final void onProgress(int bytesWritten, int totalSize) {
    }

	@Override
	public final void onFinish() {
		
	}

}
