/*
 * Handles the server reply to a logout request sent from the settings page. When the reply parses,
 * it shows the server's msg and wipes the saved login data from the user_info preferences and the
 * matching AppState fields. It then removes the top fragment of one MainActivity back stack and
 * hands control to UiHelper.backToAccount. Network failures and replies without msg are only
 * printed, so the local login state stays as it was.
 */
package com.brarifen.mall.bbc.order;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.UiHelper;

import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

final class  LogoutCallback extends AsyncHttpResponseHandler {
	private SettingFragment owner;
    LogoutCallback(SettingFragment settingFragment) {
		this.owner = settingFragment;
	}
    
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		
	}

	@Override
	public void onFailure(Throwable throwable) {
		System.out.println(throwable);
	}

	@Override
	public void onSuccess(byte[] responseBody) {
		try {
			System.out.println(new String(responseBody));
			JSONObject responseJson = new JSONObject(new String(responseBody));
			// The whole cleanup runs only while the fragment is still attached; once it is
			// detached, a successful reply leaves preferences and AppState unchanged.
			if(this.owner.getActivity()!= null){
				//显示返回的提示信息
		        UiHelper.showToast(owner.getActivity(), responseJson.getString("msg"));
		        //清除存储的值
		        android.support.v4.app.FragmentActivity activity = owner.getActivity();
				SharedPreferences sp = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();//得到编辑器，用于存入和读取配置
				
				editor.putString("USER_ID", "");
				editor.putString("SESSION_ID", "");
				editor.putString("USER_NAME", "");
				editor.putString("SEX", "");
				editor.putString("REAL_NAME", "");
				editor.putString("USER_PASSWORD", "");
				editor.putString("POINT", "");
				editor.putString("ADVANCE", "");
				editor.putString("MEMBER_LV_NAME", "");
				editor.putBoolean("IS_LOGIN", false);
				editor.putBoolean("IS_AUTO", false);
				// commit writes synchronously, so the cleared values are stored before any
				// navigation starts.
				editor.commit();//提交配置信息
				
				//重置静态变量
				AppState.session = null;
				AppState.userId = null;
				AppState.userName = null;
				AppState.sex = null;
				AppState.realName = null;
				AppState.userPassword = null;
				AppState.point = null;
				AppState.advance = null;
				AppState.memberLvName = null;
				AppState.loggedIn = false;
				AppState.isAutoLogin = false;

				//弹出当前栈顶
				MainActivity act = (MainActivity) this.owner.getActivity();
				// Index 4 selects one fixed back stack whatever tab is current; the popped
				// fragment is then removed from the fragment manager so the stack and the shown
				// fragments stay in step.
				Stack fragmentBackstack = act.getBackStacks()[4];
				android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) fragmentBackstack.pop();
				this.owner.getFragmentManager()
						.beginTransaction()
						.remove(fragment)
						.commit();
				UiHelper.backToAccount(act);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		
	}

   
}
