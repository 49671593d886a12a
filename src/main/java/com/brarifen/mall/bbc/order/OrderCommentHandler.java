/*
 * Builds the comment list adapter once the load callback has filled orderInfo, then hides the
 * progress bar. It handles only message 1, sent by OrderCommentRequestCallback.
 */
package com.brarifen.mall.bbc.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brarifen.mall.bbc.utils.adapter.OrderCommentAdapter;

final class OrderCommentHandler extends Handler {
	private OrderCommentFragment fragment;

	OrderCommentHandler(OrderCommentFragment fragment) {
		this.fragment = fragment;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// A null activity means the fragment is no longer attached, so the view is left
			// untouched.
			if (fragment.getActivity() != null) {
				OrderCommentAdapter adapter = new OrderCommentAdapter(fragment,
						fragment.orderInfo, fragment.imageLoader,
						fragment.displayOptions);
				fragment.listView.setAdapter(adapter);
				fragment.progressBar.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}
}
