/*
 * Applies the add-favorite reply to the description fragment, which it reaches through the click
 * listener. On success it sets favorited, so DescriptionFavListener stops at its guard on later
 * taps. On failure it shows the server's text from the "message" key.
 */
package com.brarifen.mall.bbc.shop;

import android.view.View;

import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of the add-favorite request. It hides the progress bar itself in every branch, since its
 * finishing callback is empty.
 */
final class FavoriteCallback extends com.loopj.android.http.AsyncHttpResponseHandler{

	private DescriptionFavListener clickListener;
	
	FavoriteCallback(DescriptionFavListener clickListener){
		this.clickListener = clickListener;
	}
	
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		
	}

	@Override
	public void onFailure(Throwable error) {
		System.out.println(error);
		UiHelper.showToast(clickListener.fragment.getActivity(), CommonUtils.empty());
		
		clickListener.fragment.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSuccess(byte[] responseBody) {
		System.out.println(new String(responseBody));
		
		JSONObject dataJson = null;
		try {
			dataJson = new JSONObject(new String(responseBody));
			boolean success = dataJson.getBoolean("success");
			
			if(success) {
				clickListener.fragment.favorited = true;
				UiHelper.showToast(clickListener.fragment.getActivity(), "收藏成功");
			} else {
				// The error text is also kept in fragment.errorMessage. A missing "message" key
				// throws here and goes to the catch below.
				clickListener.fragment.errorMessage = dataJson.getString("message");
				UiHelper.showToast(clickListener.fragment.getActivity(), clickListener.fragment.errorMessage);
			}
			
			clickListener.fragment.progressBar.setVisibility(View.INVISIBLE);
			
		} catch (JSONException e) {
			e.printStackTrace();
			
			// A malformed reply shows no toast, so hiding the bar is its only visible effect.
			clickListener.fragment.progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onFinish() {
		
	}

}
