/*
 * Handles the get-code tap on the password recovery page. It stores the trimmed phone number on
 * the fragment and validates it. Then it either reports the problem through the fragment's handler
 * or posts a verification code request, whose reply SendCodeCallback handles.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class  GetCodeClickListener implements OnClickListener {
	private PasswordRecoveryFragment owner;
	GetCodeClickListener(PasswordRecoveryFragment fragment) {
		this.owner = fragment;
	}

	public final void onClick(View view) {
		//获取手机号
		owner.mobile = owner.phoneEdit.getText().toString().trim();
		
		boolean canSend = false;
        // 验证手机号是否合法
		// 匹配正则表达式
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,3,5-9])|(170))\\d{8}$");
		// The pattern accepts exactly 11 digits: a three-character prefix plus eight digits, so
		// 13812345678 passes as 13, then 8, then 12345678.
		Matcher m = p.matcher(owner.phoneEdit.getText().toString().trim());
		
        //若手机为空，则提示手机号为空
		if (owner.phoneEdit.getText().toString().trim().equals("")) {
			
			// Empty input is tested before the pattern so it gets its own message code 4, which
			// the handler shows as the empty-number toast, instead of the invalid-format code 9.
			Message msg = new Message();
			msg.what = 4;
			owner.handler.sendMessage(msg);
		
		//若手机号不合法，则提示手机号不合法
		} else if (!m.matches()) {
			
			Message msg = new Message();
			msg.what = 9;
			owner.handler.sendMessage(msg);
		//手机号合法，标志可以发送验证码	
		} else {
			canSend = true;
		}
        
		//合法则发送验证码
		if (canSend) {
			// The loading layout stays visible until SendCodeCallback.onFinish hides it, whatever
			// the reply.
			owner.loadingLayout.setVisibility(View.VISIBLE);
					
					AsyncHttpClient client = new AsyncHttpClient();
					client.setTimeout(TimeoutConstants.timeoutMillis);
					RequestParams params = new RequestParams();
					params.put("session", AppState.session);
					params.put("mobile",owner.mobile);
					params.put("type", "recove");
					client.post(ApiConstants.buildUrl(ApiConstants.cellphoneCodeMethod),params, new SendCodeCallback(owner));

		}
	}
}
