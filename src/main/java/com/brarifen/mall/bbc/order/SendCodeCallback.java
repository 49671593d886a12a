/*
 * Handles the reply to the verification code request. A reply with success true starts the
 * one-second resend countdown and disables the get-code button. A false success or a network
 * failure posts message 2 with an error text. onFinish hides the loading overlay whatever the
 * outcome.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

final class  SendCodeCallback extends AsyncHttpResponseHandler {
	private PasswordRecoveryFragment owner;
    SendCodeCallback(PasswordRecoveryFragment fragment) {
		this.owner = fragment;
	}
    
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		
	}

	@Override
	public void onFailure(Throwable throwable) {
		System.out.println(throwable);
		// errorMessage must be set before posting 2, because the handler reads it only when it
		// processes the message.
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
			if (responseJson.getBoolean("success")) {
				UiHelper.showToast(owner.getActivity(), "短信验证码已经发送至手机" + owner.mobile + "请注意查收");
				this.owner.timer = new Timer();
				// A new Timer is made on each success; with zero delay the first tick lowers the
				// count to 119 at once.
				this.owner.timer.schedule(new PasswordRecoveryCountdownTask(this.owner), 0L, 1000L);
				owner.acquireCodeButton.setClickable(false);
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
