/*
 * Handles the reply to the SMS code check. A success true reply shows a toast and then branches on
 * the fragment's actFlag. The security flow swaps the current screen for ModifyPasswordFragment.
 * The recovery flow posts the stored mobile to the recover endpoint and lets SendPasswordCallback
 * finish. A false success or a network failure reports an error through handler message 2.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

final class  VerifyCodeCallback extends AsyncHttpResponseHandler {
	private PasswordRecoveryFragment owner;
    VerifyCodeCallback(PasswordRecoveryFragment fragment) {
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
			if (responseJson.getBoolean("success")) {
				UiHelper.showToast(owner.getActivity(), "验证成功");
			
            	//若是安全中心设置找回密码时候调用，则跳至设置新密码页面
            	if(owner.actFlag.equals("security")){
					ModifyPasswordFragment fragment = new ModifyPasswordFragment();
					MainActivity act = (MainActivity) owner.getActivity();
					int currentTabIndex = act.getTabController().getCurrentTab();
					// The back stack of the tab now showing is picked by its index, so the swap
					// touches only that tab.
					Stack fragmentBackstack = act.getBackStacks()[currentTabIndex];
					android.support.v4.app.FragmentTransaction fragmentTransaction = act.getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(act.getTabController().getContentId(), fragment);
					fragmentTransaction.commit();
					// Popping then pushing keeps the stack depth unchanged, with the new fragment
					// in place of the previous top entry.
					fragmentBackstack.pop();
					fragmentBackstack.push(fragment);
            		
            	}else{
            		
							AsyncHttpClient client = new AsyncHttpClient();
							client.setTimeout(TimeoutConstants.timeoutMillis);
							RequestParams params = new RequestParams();
							params.put("mobile",owner.mobile);
							// This chained request sends only the mobile; its outcome, including
							// any error message, is handled by SendPasswordCallback.
							client.post(ApiConstants.buildUrl(ApiConstants.recoverMethod),params, new SendPasswordCallback(owner));
            		
            	}
            	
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
