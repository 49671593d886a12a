/*
 * Handles replies to both registration requests, the verification-code send and the signup, and
 * tells them apart by the action string given at construction. Each outcome becomes a message code
 * for the fragment's RegisterHandler. A successful signup also saves the returned member data to
 * the user_info preferences and to AppState, and marks the user logged in. onFinish, which the
 * loopj handler calls after success or failure, hides the progress overlay.
 */
package com.brarifen.mall.bbc.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterResponseCallback extends AsyncHttpResponseHandler {

	private UserRegisterFragment registerFragment;
	/**
	 * The API method name; it is compared with ApiConstants.cellphoneCodeMethod and signupMethod
	 * to choose the message code.
	 */
	private final String action;

	RegisterResponseCallback(UserRegisterFragment registerFragment,
			String action) {
		this.registerFragment = registerFragment;
		this.action = action;
	}

	@Override
	public final void onProgress(int bytesWritten, int totalSize) {
	}

	@Override
	public final void onFailure(Throwable error) {
		System.out.println(error);
		// A network failure posts no message, so no countdown starts and the fragment's state is
		// left unchanged.
		UiHelper.showToast(registerFragment.getActivity(), CommonUtils.empty());
	}

	@Override
	public final void onSuccess(byte[] responseBody) {
		try {
			JSONObject json = new JSONObject(new String(responseBody));
			boolean success = json.getBoolean("success");
			if (success) {
				Message msg = new Message();
				// A successful code send maps to 12. Every other action maps to 10, but only
				// signup stores member data.
				if (action.equals(ApiConstants.cellphoneCodeMethod)) {
					msg.what = 12;
				} else {
					if (action.equals(ApiConstants.signupMethod)) {
						JSONObject result = json.getJSONObject("result");
						// If the fragment is no longer attached, nothing is saved and no message
						// is sent; onFinish still runs.
						if (registerFragment.getActivity() == null) {
							return;
						}
						SharedPreferences.Editor editor = registerFragment.getActivity()
								.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
						editor.putString("USER_ID", result.getString("member_id"));
						editor.putString("SESSION_ID", result.getString("session"));
						editor.putString("USER_NAME", result.getString("uname"));
						editor.putString("SEX", result.getString("sex"));
						editor.putString("REAL_NAME", result.getString("name"));
						// Any stored password is dropped, matching AppState.userPassword being set
						// to null below.
						editor.remove("USER_PASSWORD");
						editor.putString("POINT", result.getString("point"));
						editor.putString("ADVANCE", result.getString("advance"));
						editor.putString("MEMBER_LV_NAME",
								result.getString("member_lv_name"));
						editor.putBoolean("IS_LOGIN", true);
						// commit writes synchronously, so the preferences are on disk before
						// AppState changes.
						editor.commit();
						AppState.session = result.getString("session");
						AppState.userId = result.getString("member_id");
						AppState.userName = result.getString("uname");
						AppState.sex = result.getString("sex");
						AppState.realName = result.getString("name");
						AppState.userPassword = null;
						AppState.point = result.getString("point");
						AppState.advance = result.getString("advance");
						AppState.memberLvName = result.getString("member_lv_name");
						AppState.loggedIn = true;
					}
					msg.what = 10;
				}
				registerFragment.handler.sendMessage(msg);
			} else {
				// Stored on the fragment before the message is posted, so the handler finds it
				// when it shows the toast.
				registerFragment.errorMessage = json.getString("msg");
				Message msg = new Message();
				// A failed code send maps to 13 and a failed signup to 11. Any other action posts
				// code 0, which the handler ignores.
				if (action.equals(ApiConstants.cellphoneCodeMethod)) {
					msg.what = 13;
				} else if (action.equals(ApiConstants.cellphoneCodeMethod)) {
					msg.what = 15;
				} else if (action.equals(ApiConstants.signupMethod)) {
						msg.what = 11;
					}
				registerFragment.handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			// A malformed body or a missing key posts no message; only onFinish reacts.
			e.printStackTrace();
		}
	}

	@Override
	public final void onFinish() {
		registerFragment.progressLayout.setVisibility(View.INVISIBLE);
	}

}
