/*
 * Gets intents forwarded through ActivityEventListener and shows the "pay_result" extra in a
 * dialog. On "success" it also broadcasts "payrefresh". Touch events do nothing, and onKeyDown
 * always returns false.
 */
package com.brarifen.mall.bbc.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brarifen.mall.bbc.ActivityEventListener;

final class PayResultListener implements ActivityEventListener {

	private OrderDetailFragment fragment;
	
	PayResultListener(OrderDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onNewIntent(Intent intent) {
		if(intent != null){
			Bundle bundle = intent.getExtras();
			
			// The intent must carry extras with "pay_result". Values are compared
			// case-insensitively, so "SUCCESS" matches "success". Any other value keeps the
			// initial title.
			String result = bundle.getString("pay_result");
			
			String title = "";
			
			if (result.equalsIgnoreCase("success")) {
				title = "";
			} else if (result.equalsIgnoreCase("fail")) {
				title = "";
			} else if (result.equalsIgnoreCase("cancel")) {
				title = "用户取消了支付";
			}
			
			// When the fragment is detached, neither the dialog nor the refresh broadcast happens.
			if(fragment.getActivity() != null){
				AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
				builder.setTitle("");
				builder.setMessage(title);
				builder.setInverseBackgroundForced(true);
				builder.setNegativeButton("", new PayResultDialogDismissListener(this));
				builder.create().show();
				
				// The refresh broadcast is sent only for a success result, after the dialog is
				// shown.
				if(result.equalsIgnoreCase("success")){
					Intent payIntent = new Intent();
					payIntent.setAction("payrefresh");
					fragment.getActivity().sendBroadcast(payIntent);
				}					
			}			
		}			
	}

	@Override
	public final void onTouchEvent(MotionEvent event) {
		
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}		
}
