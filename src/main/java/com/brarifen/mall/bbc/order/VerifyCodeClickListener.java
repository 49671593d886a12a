/*
 * Handles the confirm tap on the password recovery page. An empty code field gets a toast.
 * Otherwise the code and the fragment's stored mobile are posted to the code check endpoint, and
 * VerifyCodeCallback handles the reply.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;
import android.view.View.OnClickListener;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.UiHelper;

final class  VerifyCodeClickListener implements OnClickListener {
	private PasswordRecoveryFragment owner;
	VerifyCodeClickListener(PasswordRecoveryFragment fragment) {
		this.owner = fragment;
	}

	public final void onClick(View view) {
		// 判断各项条件是否符合要求,并做出提示
		if (owner.codeEdit.getText().toString().equals("")) {
			UiHelper.showToast(owner.getActivity(), "验证码不能为空！");
			return;
		} else {
			// 访问网路并且获得返回信息
			try {
				
				AsyncHttpClient client = new AsyncHttpClient();
				client.setTimeout(TimeoutConstants.timeoutMillis);
				RequestParams params = new RequestParams();
				
				params.put("cellphonevcode", owner.codeEdit.getText().toString());
				params.put("mobile", owner.mobile);
				client.post(ApiConstants.buildUrl(ApiConstants.checkCellphoneCodeMethod), params, new VerifyCodeCallback(owner));
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
