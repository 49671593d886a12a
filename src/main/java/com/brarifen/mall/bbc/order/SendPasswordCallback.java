/*
 * Handles the reply to the password recovery request that is sent after a successful code check.
 * On success true it hides the loading overlay, tells the user the password went to the stored
 * mobile, and navigates back. Otherwise the server msg, or on network failure the
 * CommonUtils.empty text, is shown through handler message 2.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class  SendPasswordCallback extends AsyncHttpResponseHandler {
	private PasswordRecoveryFragment owner;
    SendPasswordCallback(PasswordRecoveryFragment fragment) {
		this.owner = fragment;
	}
    
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		
	}

	@Override
	public void onFailure(Throwable throwable) {
		System.out.println(throwable);
		this.owner.errorMessage = CommonUtils.empty();
		Message msg = new Message();
		msg.what = 2;
		this.owner.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(byte[] responseBody) {
		System.out.println(new String(responseBody));
		JSONObject responseJson = null;
		try {
			responseJson = new JSONObject(new String(responseBody));
			// A reply without success or msg throws JSONException, which is only printed, so the
			// user sees no message; onFinish still hides the overlay.
			if (responseJson.getBoolean("success")) {
				owner.loadingLayout.setVisibility(View.INVISIBLE);
				UiHelper.showToast(owner.getActivity(), "密码已经发送至手机" + owner.mobile + "请注意查收");
				 MainActivity act = (MainActivity) owner.getActivity();
				UiHelper.goBack(act);
			} else {
				//获取错误信息
				this.owner.errorMessage = responseJson.getString("msg");
				Message msg = new Message();
				msg.what = 2;
				this.owner.handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		this.owner.loadingLayout.setVisibility(View.INVISIBLE);
	}

   
}
