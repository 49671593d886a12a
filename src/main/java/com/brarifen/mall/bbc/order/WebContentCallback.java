/*
 * Loads HTML content for the about page into the owning fragment's webView. The reply's result
 * field is itself a JSON string whose text field holds the HTML. On success false the server msg
 * is shown as a toast, and on network failure the CommonUtils.empty text is toasted.
 */
package com.brarifen.mall.bbc.order;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

// 获取成功，从网站获取信息并加载显示
final class  WebContentCallback extends AsyncHttpResponseHandler {
	private AboutFragment owner;
	 WebContentCallback(AboutFragment  aboutFragment) {
		this.owner = aboutFragment;
	}

	@Override
	public final void onProgress(int bytesWritten, int totalSize) {
	}

	@Override
	public final void onFailure(Throwable throwable) {
		System.out.println(throwable);
		UiHelper.showToast(owner.getActivity(), CommonUtils.empty());
	}

	@Override
	public final void onSuccess(byte[] responseBody) {
		System.out.println(new String(responseBody));
		JSONObject responseJson = null;

		try {
			responseJson = new JSONObject(new String(responseBody));

			// success and msg are both read before branching, so a reply lacking either throws
			// JSONException and shows nothing.
			boolean successFlag = responseJson.getBoolean("success");

			System.out.println(":" + successFlag);

			String msg = responseJson.getString("msg");

			System.out.println(":" + msg);

			if (successFlag) {
				String resultString = responseJson.getString("result");
				JSONObject resultJson = new JSONObject(resultString);

				resultString = resultJson.getString("text");
				Log.i("tag-------", resultString.toString());

				// With null base and history URLs the string is loaded as UTF-8 HTML text;
				// JavaScript is switched on only after this load call.
				owner.webView.loadDataWithBaseURL(null, resultString, "text/html", "utf-8", null);
				owner.webView.getSettings().setJavaScriptEnabled(true);



			} else {
				UiHelper.showToast(owner.getActivity(), msg);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFinish() {
	}
}
