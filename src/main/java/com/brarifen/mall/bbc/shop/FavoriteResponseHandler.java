/*
 * Handles the add-favorite reply for the store held by FavoriteClickListener. It parses the JSON
 * and then either marks the store favorited or shows the server's message. Every path, including a
 * network failure and a malformed body, hides the progress bar that the click listener made
 * visible.
 */
package com.brarifen.mall.bbc.shop;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class FavoriteResponseHandler extends AsyncHttpResponseHandler
{
	private FavoriteClickListener listener;
	FavoriteResponseHandler(FavoriteClickListener listener){
		this.listener=listener;
	}
	@Override
	public final void onFinish()
	{

	}
	@Override
	public final void onFailure(Throwable error)
	{
		System.out.println(error);
		UiHelper.showToast(listener.store.getActivity(), CommonUtils.empty());
		listener.store.progressBar.setVisibility(View.INVISIBLE);
	}
	@Override
	public final void onSuccess(byte[] responseBody)
	{
		System.out.println(new String(responseBody));
		try
		{
			JSONObject json=new JSONObject(new String(responseBody));
			// getBoolean throws JSONException when "success" is missing, so that case goes to the
			// catch, which only hides the progress bar.
			boolean success=json.getBoolean("success");
			if (success)
			{
				// Setting favorited makes later clicks show the already-favorited toast instead of
				// sending another request.
				listener.store.favorited = true;
				UiHelper.showToast(listener.store.getActivity(), "收藏成功"); 
			}
			else
			{
				// On a false result the server's "message" is kept in errorMsg and shown. A
				// missing "message" key throws and goes to the catch.
				listener.store.errorMsg = json.getString("message");
				UiHelper.showToast(listener.store.getActivity(), listener.store.errorMsg);
			}
			
			listener.store.progressBar.setVisibility(View.INVISIBLE);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			listener.store.progressBar.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public final void onProgress(int bytesWritten, int totalSize)
	{

	}
}
