package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import com.c.a.a.a_2;
import com.c.a.a.g;
import com.c.a.a.n;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

final class  VerifyCodeCallback extends g {
	private PasswordRecoveryFragment owner;
    VerifyCodeCallback(PasswordRecoveryFragment fragment) {
		this.owner = fragment;
	}
    
	@Override
	public void a(int i, int j) {
		
	}

	@Override
	public void a(Throwable throwable) {
		System.out.println(throwable);
		this.owner.errorMessage = CommonUtils.empty();
		Message msg = new Message();
		msg.what = 2;
		this.owner.handler.sendMessage(msg);
	}

	@Override
	public void a(byte[] abyte0) {
		System.out.println(new String(abyte0));
		JSONObject responseJson = null;
		try {
			responseJson = new JSONObject(new String(abyte0));
			if (responseJson.getBoolean("success")) {
				UiHelper.showToast(owner.getActivity(), "验证成功");
			
            	//若是安全中心设置找回密码时候调用，则跳至设置新密码页面
            	if(owner.actFlag.equals("security")){
					ModifyPasswordFragment fragment = new ModifyPasswordFragment();
					MainActivity act = (MainActivity) owner.getActivity();
					int currentTabIndex = act.getTabController().getCurrentTab();
					Stack fragmentBackstack = act.getBackStacks()[currentTabIndex];
					android.support.v4.app.FragmentTransaction fragmentTransaction = act.getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(act.getTabController().getContentId(), fragment);
					fragmentTransaction.commit();
					fragmentBackstack.pop();
					fragmentBackstack.push(fragment);
            		
            	}else{
            		
							a_2 client = new a_2();
							client.a(TimeoutConstants.timeoutMillis);
							n para = new n();
							para.a("mobile",owner.mobile);
							client.a(ApiConstants.buildUrl(ApiConstants.recoverMethod),para, new SendPasswordCallback(owner));
            		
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
	public void b() {
		this.owner.loadingLayout.setVisibility(View.INVISIBLE);
	}

   
}
