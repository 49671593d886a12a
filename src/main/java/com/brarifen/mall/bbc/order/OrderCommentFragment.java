/*
 * Screen for rating a store and commenting on the goods of one order. On view creation it reads
 * store_id, order_id and order_status from its arguments and posts to an endpoint chosen by that
 * status. OrderCommentRequestCallback then fills orderInfo, and OrderCommentHandler builds the
 * list adapter from it. A "send" broadcast, received by SendReceiver while the fragment exists,
 * submits the comments using the same shared fields.
 */
package com.brarifen.mall.bbc.order;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.OrderStatus;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.model.OrderCommentInfo;
import com.brarifen.mall.bbc.utils.view.TitleView;

public final class OrderCommentFragment extends android.support.v4.app.Fragment {
	private TitleView titleView;
	/**
	 * These package-private fields are read and written directly by the handler, the request
	 * callback and SendReceiver.
	 */
	ListView listView;
	ProgressBar progressBar;
	String storeId;
	String orderId;
	String orderStatus;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	/**
	 * Stays null until the load request succeeds. SendReceiver reads it, so a "send" broadcast
	 * only makes sense after loading has finished.
	 */
	OrderCommentInfo orderInfo;
	/**
	 * The receiver is registered in onCreate and unregistered in onDestroy, so it only hears
	 * "send" between those two calls.
	 */
	private BroadcastReceiver sendReceiver = new SendReceiver(this);
	/**
	 * The handler is created along with the fragment, so it exists before the request that will
	 * post message 1 to it.
	 */
	Handler handler = new OrderCommentHandler(this);

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(
				R.layout.user_order_comment, container, false);
		// getArguments() must be set with these keys. A null order_status would make the equals
		// call below throw.
		storeId = getArguments().getString("store_id");
		orderId = getArguments().getString("order_id");
		orderStatus = getArguments().getString("order_status");
		titleView = ((TitleView) view
				.findViewById(R.id.rl_toptitle));
		titleView.setTitleBar("发表评价", "back", "", "");
		listView = ((ListView) view.findViewById(R.id.ls));
		progressBar = ((ProgressBar) view.findViewById(R.id.load_progress));
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().showStubImage(
				R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// The progress bar stays visible until the handler builds the adapter or the callback
		// reports a failure.
		progressBar.setVisibility(View.VISIBLE);
		AsyncHttpClient client = new AsyncHttpClient();
		client
				.setTimeout(TimeoutConstants.timeoutMillis);
		RequestParams params = new RequestParams();
		params.put("session", AppState.session);
		params.put("order_id", orderId + "");
		// Only the comment and addition statuses pick an endpoint; any other status leaves url
		// empty.
		String url = "";
		if (orderStatus.equals(OrderStatus.commentStatus))
			url = ApiConstants
					.buildUrl(ApiConstants.setCommentMethod);
		else if (orderStatus.equals(OrderStatus.additionStatus))
			url = ApiConstants
					.buildUrl(ApiConstants.setAdditionMethod);

		// The post runs even when neither status matched and url is still empty.
		client.post(url, params,
				new OrderCommentRequestCallback(this));
		titleView.leftButton.setOnClickListener(new OrderCommentBackClickListener(
				this));
		return view;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("send");
		// A "send" action broadcast to the host activity triggers SendReceiver to submit the
		// comments.
		getActivity().registerReceiver(sendReceiver, intentFilter);
	}

	@Override
	public final void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserOrderCommentFragment");
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserOrderCommentFragment");
	}

	@Override
	public final void onStop() {
		// Stops image loading tasks while the fragment is not visible.
		imageLoader.stop();
		super.onStop();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Must pair with the registration in onCreate; after this, later "send" broadcasts no
		// longer reach this fragment's receiver.
		getActivity().unregisterReceiver(sendReceiver);
		imageLoader.clearMemoryCache();
	}
}
