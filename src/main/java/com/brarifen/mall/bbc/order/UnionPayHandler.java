/*
 * Handles the reply to the "upmp" payment request. On success it reads a trade number from
 * "result" and passes it to UPPayAssistEx.startPay with the fragment's activity. If startPay
 * returns 2 or -1, it shows an install prompt, and in either case it then reloads the order
 * detail. A "success" false reply shows its "msg". Transport failures and unparsable replies hide
 * the progress bar.
 */
package com.brarifen.mall.bbc.order;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.unionpay.UPPayAssistEx;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class UnionPayHandler extends AsyncHttpResponseHandler {
	
	final OrderDetailFragment fragment;
	
	UnionPayHandler(OrderDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onProgress(int bytesWritten, int totalSize) {
		
	}

	@Override
	public final void onFailure(Throwable error) {
		System.out.println(error);
		
		UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
		
		fragment.progressBar.setVisibility(View.INVISIBLE);	
	}

	@Override
	public final void onSuccess(byte[] content) {
		System.out.println(new String(content));
		
		JSONObject jsonObject;
		
		try {
			jsonObject = new JSONObject(new String(content));
			
			boolean success = jsonObject.getBoolean("success");

			if(success){
				JSONObject resultObject = jsonObject.getJSONObject("result");
				
				String tn = resultObject.getString("");
				
				Log.e("trade_no", ":" + tn);
				
				// When the fragment is detached, the trade number is dropped: no payment starts
				// and no reload happens.
				if(fragment.getActivity() != null){
					int result = UPPayAssistEx.startPay(fragment.getActivity(), null, null, tn, "");
					
					// The prompt's negative button uses InstallDialogCancelListener, and its
					// positive button only dismisses the dialog.
					if(result == 2 || result == -1){
						AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
						builder.setTitle("");
						builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
						builder.setNegativeButton("", new InstallDialogCancelListener(this));
						builder.setPositiveButton("", new InstallDialogDismissListener(this));						
						builder.create().show();
					}
					
					// The order is reloaded after every startPay call, whether or not the install
					// prompt appeared.
					fragment.loadOrderDetail();					
				}				
			}else{
				String message = jsonObject.getString("msg");
				
				UiHelper.showToast(fragment.getActivity(), message);
				
				fragment.progressBar.setVisibility(View.INVISIBLE);	
			}
		} catch (JSONException e) {
			fragment.progressBar.setVisibility(View.INVISIBLE);	
			e.printStackTrace();
		}		
	}

	@Override
	public final void onFinish() {
		
	}
}
