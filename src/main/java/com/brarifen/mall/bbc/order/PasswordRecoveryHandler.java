/*
 * Turns numbered messages into UI changes on the handler's thread. Code 2 shows errorMessage and 3
 * redraws the countdown label. Codes 4 and 9 report an empty or malformed phone number, and 1
 * stops the timer and goes back.
 */
package com.brarifen.mall.bbc.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class  PasswordRecoveryHandler extends Handler {
	private PasswordRecoveryFragment owner;
    PasswordRecoveryHandler(PasswordRecoveryFragment fragment) {
		this.owner = fragment;
	}
    
    public final void handleMessage(Message message) {
    	switch (message.what) {
    	case 1:
    		owner.loadingLayout.setVisibility(View.INVISIBLE);
    		UiHelper.showToast(owner.getActivity(), "验证成功");
    		if(owner.timer != null){
    			owner.timer.cancel();
    			owner.timer = null;
    		}
    		MainActivity act = (MainActivity) owner.getActivity();
			UiHelper.goBack(act);
    		break;
    	case 2:
    		this.owner.loadingLayout.setVisibility(View.INVISIBLE);
    		UiHelper.showToast(this.owner.getActivity(), owner.errorMessage);
    		break;
    	case 3:
    		this.owner.loadingLayout.setVisibility(View.INVISIBLE);
    		// At zero the timer is cancelled, the get-code button is enabled again and the counter
    		// reset, so the label shows 120; counting from 120 reaches zero after 119 seconds
    		// because the first tick fires at once.
    		if (this.owner.countdown == 0) {
    			this.owner.timer.cancel();
    			this.owner.acquireCodeButton.setClickable(true);
    			this.owner.countdown = 120;
    			owner.reacquireCodeButton.setText(new StringBuilder(String.valueOf(owner.countdown)).append("\u79d2\u540e\u91cd\u65b0\u53d1\u9001").toString());
    			return;
    		}
    		owner.reacquireCodeButton.setText(new StringBuilder(String.valueOf(owner.countdown)).append("\u79d2\u540e\u91cd\u65b0\u53d1\u9001").toString());
    		return;
    	case 4:
    		UiHelper.showToast(owner.getActivity(), "手机号不能为空！");
    		break;
    	case 9:
    		UiHelper.showToast(owner.getActivity(), "手机号格式不正确");
    		break;
    	default:
    		return;
    	}
    }
}
