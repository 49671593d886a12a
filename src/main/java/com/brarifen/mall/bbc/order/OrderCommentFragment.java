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

import com.c.a.a.a_2;
import com.c.a.a.n;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.a.b_2;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.OrderStatus;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.model.OrderCommentInfo;
import com.brarifen.mall.bbc.utils.view.TitleView;

/**
 * Comment form for one order; loads the order's items and rating types, then submits on a "send"
 * broadcast.
 */
public final class OrderCommentFragment extends android.support.v4.app.Fragment {
	private TitleView titleView;
	ListView listView;
	ProgressBar progressBar;
	String storeId;
	String orderId;
	String orderStatus;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	OrderCommentInfo orderInfo;
	private BroadcastReceiver sendReceiver = new SendReceiver(this);
	Handler handler = new OrderCommentHandler(this);

	@Override
	public final View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		super.onCreate(paramBundle);
		View localView = paramLayoutInflater.inflate(
				R.layout.user_order_comment, paramViewGroup, false);
		// store_id, order_id and order_status come from the arguments and must be present;
		// order_status is compared below.
		storeId = getArguments().getString("store_id");
		orderId = getArguments().getString("order_id");
		orderStatus = getArguments().getString("order_status");
		titleView = ((TitleView) localView
				.findViewById(R.id.rl_toptitle));
		titleView.setTitleBar("发表评价", "back", "", "");
		listView = ((ListView) localView.findViewById(R.id.ls));
		progressBar = ((ProgressBar) localView.findViewById(R.id.load_progress));
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().showStubImage(
				R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).build();
		progressBar.setVisibility(View.VISIBLE);
		a_2 localAsyncHttpClient = new a_2();
		localAsyncHttpClient
				.a(TimeoutConstants.timeoutMillis);
		n localRequestParams = new n();
		localRequestParams.a("session", AppState.session);
		localRequestParams.a("order_id", orderId + "");
		// Only the comment and addition statuses pick an endpoint; any other status leaves method
		// empty.
		String method = "";
		if (orderStatus.equals(OrderStatus.commentStatus))
			method = ApiConstants
					.buildUrl(ApiConstants.setCommentMethod);
		else if (orderStatus.equals(OrderStatus.additionStatus))
			method = ApiConstants
					.buildUrl(ApiConstants.setAdditionMethod);

		localAsyncHttpClient.a(method, localRequestParams,
				new OrderCommentRequestCallback(this));
		titleView.leftButton.setOnClickListener(new OrderCommentBackClickListener(
				this));
		return localView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("send");
		getActivity().registerReceiver(sendReceiver, intentFilter);
	}

	@Override
	public final void onResume() {
		super.onResume();
		b_2.a("UserOrderCommentFragment");
	}

	@Override
	public final void onPause() {
		super.onPause();
		b_2.b("UserOrderCommentFragment");
	}

	@Override
	public final void onStop() {
		// The image loader is stopped before the base teardown runs.
		imageLoader.stop();
		super.onStop();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(sendReceiver);
		imageLoader.clearMemoryCache();
	}
}
