/*
 * Handles the server's reply to a comment submission for OrderCommentFragment. Every parsed reply
 * shows its "msg" and hides the progress bar. Only a reply with "success" true then navigates back
 * through UiHelper.goBack. Transport failures show a toast and also hide the bar.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentSubmitCallback extends AsyncHttpResponseHandler {

	private OrderCommentFragment fragment;
	
	CommentSubmitCallback(OrderCommentFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onProgress(int bytesWritten, int totalSize) {
		
	}

	@Override
	public final void onFailure(Throwable error) {
		System.out.println(error);
		
		UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
		
		fragment.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onSuccess(byte[] content) {
		System.out.println(new String(content));
		
		JSONObject jsonObject;
		
		try {
			jsonObject = new JSONObject(new String(content));
			
			boolean success = jsonObject.getBoolean("success");
			
			System.out.println(":" + success);
			
			// "msg" is read before success is checked. A reply without it throws into the catch,
			// which only prints the trace, so no toast appears and the bar stays visible.
			String message = jsonObject.getString("msg");
			
			UiHelper.showToast(fragment.getActivity(), message);
			
			fragment.progressBar.setVisibility(View.INVISIBLE);
			
			if(success){
				// getActivity() is cast to MainActivity because that is the type goBack takes.
				UiHelper.goBack((MainActivity)fragment.getActivity());
			}
						
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

	@Override
	public final void onFinish() {
		
	}

}
