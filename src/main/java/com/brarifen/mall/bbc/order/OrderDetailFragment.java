/*
 * Shows one order's details. onCreateView reads "order_id" and "order_status" from the arguments
 * and builds a ListView with a consignee header and, for some statuses, a cost footer. It then
 * posts the order-detail request, and OrderDetailLoadHandler fills the order field and signals the
 * handler. A receiver registered in onCreate and unregistered in onDestroy turns three broadcast
 * actions into pay, confirm-receipt and call-seller operations. Fields are package-visible so
 * those helper classes can update the views and the order. While the fragment is shown, its
 * pay-result listener is set on MainActivity.
 */
package com.brarifen.mall.bbc.order;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.ActivityEventListener;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.OrderStatus;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.model.Cart;
import com.brarifen.mall.bbc.utils.view.TitleView;

public final class OrderDetailFragment extends android.support.v4.app.Fragment {

	/**
	 * Id sent with each detail request. It is set from the arguments and overwritten by
	 * OrderDetailReceiver when a pay or receive broadcast arrives.
	 */
	String orderId;
	
	private String orderStatus;
	
	ProgressBar progressBar;	
	
	TitleView titleView;
	
	RelativeLayout cancelView;
	
	ListView listView;
	
	TextView shipView;
	
	RelativeLayout callView;
	private Button cancelCallButton;
	private Button confirmCallButton;
	
	TextView userNameView;
	TextView phoneView;
	TextView addressView;
	TextView zipView;
	
	TextView costView;
	
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	
	/**
	 * Replaced with a new Cart by OrderDetailLoadHandler on each successful reply, and null before
	 * the first one. OrderDetailReceiver, CallPhoneClickListener and UnionPayHandler read it
	 * through the fragment.
	 */
	Cart order;
	
	private BroadcastReceiver payReceiver;
	
	private ActivityEventListener payResultCallback;
	
	private View.OnClickListener cancelOrderListener;
	private View.OnClickListener showPanelListener;
	private View.OnClickListener hidePanelListener;
	
	/**
	 * The listeners are built here because each needs this fragment; onCreateView attaches them to
	 * the views.
	 */
	public OrderDetailFragment(){
		payReceiver = new OrderDetailReceiver(this);
		payResultCallback = new PayResultListener(this);
		cancelOrderListener = new CancelOrderListener(this);
		showPanelListener = new ShowPanelListener(this);
		hidePanelListener = new HidePanelListener(this);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		((MainActivity)getActivity()).setCurrentFragment(payResultCallback);
		
		View rootView = inflater.inflate(R.layout.user_order_detail, container, false);
		
		// getArguments() must not be null. A missing "order_status" yields null, which the footer
		// check below treats like the statuses that get no footer.
		orderId = getArguments().getString("order_id");		
		orderStatus = getArguments().getString("order_status");
		
		Log.d("", "0----" + orderId);
		Log.d("", "0----" + orderStatus);
		
		titleView = (TitleView)rootView.findViewById(R.id.rl_toptitle);
		
		listView = (ListView)rootView.findViewById(R.id.ls);
		
		progressBar = (ProgressBar)rootView.findViewById(R.id.load_progress);
		
		//ListView头部
		
		LayoutInflater headerInflater = LayoutInflater.from(getActivity());
		
		View headerView = headerInflater.inflate(R.layout.user_order_detail_head, null);
		
		// On Android releases before 4.4, ListView headers and footers must be added before
		// setAdapter is called.
		listView.addHeaderView(headerView);
		
		userNameView = (TextView)headerView.findViewById(R.id.user_name);
		phoneView = (TextView)headerView.findViewById(R.id.phone);
		addressView = (TextView)headerView.findViewById(R.id.address);
		zipView = (TextView)headerView.findViewById(R.id.zip);
		
		View cancelOrderButton = headerView.findViewById(R.id.btn_cancel_order);
		cancelOrderButton.setOnClickListener(showPanelListener);
		// The cancel-order button is made visible only for the unpaid status; otherwise it keeps
		// the visibility set in the layout.
		if(OrderStatus.nopayedStatus.equals(orderStatus)){
			cancelOrderButton.setVisibility(View.VISIBLE);
		}
		
		//ListView底部
		
		if(orderStatus == null
			|| orderStatus.equals("")
			|| orderStatus.equals(OrderStatus.nopayedStatus)
			|| orderStatus.equals(OrderStatus.shipStatus)
			|| orderStatus.equals(OrderStatus.shippedStatus)){		
		}else{		
			// Only statuses other than null, empty, unpaid, ship and shipped reach this branch.
			// shipView and costView therefore stay null for those statuses.
			View footerView = headerInflater.inflate(R.layout.user_order_detail_footer, null);
			
			listView.addFooterView(footerView);		
			
			shipView = (TextView)rootView.findViewById(R.id.ship);
			
			costView = (TextView)footerView.findViewById(R.id.cost);		
		}
		
		// The call panel's cancel button hides the panel, and its confirm button uses
		// DismissClickListener.
		callView = (RelativeLayout)rootView.findViewById(R.id.call_view);
		
		cancelCallButton = (Button)callView.findViewById(R.id.btn_cancle);
		cancelCallButton.setOnClickListener(cancelCallClickListener);
		
		confirmCallButton = (Button)callView.findViewById(R.id.btn_ok);
		confirmCallButton.setOnClickListener(confirmCallClickListener);
		
		//取消订单窗口		
		
		cancelView = (RelativeLayout)rootView.findViewById(R.id.view_cancel);
		// Both panels reuse the ids btn_cancle and btn_ok, so each lookup is scoped to its own
		// panel view.
		cancelView.findViewById(R.id.btn_cancle).setOnClickListener(hidePanelListener);
		cancelView.findViewById(R.id.btn_ok).setOnClickListener(cancelOrderListener);
		
		imageLoader = ImageLoader.getInstance();
    	// Images show the launcher icon while loading and are cached in memory and on disc.
    	displayOptions = (new DisplayImageOptions.Builder())
    		.showStubImage(R.drawable.ic_launcher)
    		.cacheInMemory(true)
			.cacheOnDisc(true)
    		.build();
		
		// The load handlers hide the progress bar on failure or on a "success" false reply.
		progressBar.setVisibility(View.VISIBLE);		
		
		loadOrderDetail();		
		
		titleView.leftButton.setOnClickListener(new OrderDetailBackClickListener(this));
		
		return rootView;
	}
  
	//加载订单详情数据
	
	final void loadOrderDetail(){
		// A new client is created for each call and posts the session and order id.
		// ReceiveOrderHandler and UnionPayHandler also call this method to refresh the order after
		// their requests.
		AsyncHttpClient client = new AsyncHttpClient();	    	
        
		client.setTimeout(TimeoutConstants.timeoutMillis);

		RequestParams params = new RequestParams();
		params.put("session", AppState.session);
		// Appending "" sends the text "null" when orderId is null, instead of throwing.
		params.put("order_id", orderId + "");
		client.post(ApiConstants.buildUrl(ApiConstants.orderDetailMethod),
				params, new OrderDetailLoadHandler(this));
	}
	
	@Override
	public final void onHiddenChanged(boolean isHidden){
		// While the fragment is hidden, the activity's listener is cleared so PayResultListener
		// gets no intents.
		if(!isHidden){
			((MainActivity)getActivity()).setCurrentFragment(payResultCallback);
		}else{
			((MainActivity)getActivity()).setCurrentFragment(null);
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter payFilter = new IntentFilter();
		payFilter.addAction("detailpay");
		payFilter.addAction("detailreceive");
		payFilter.addAction("detailwaitdelivery");
		
		// The receiver stays registered from onCreate until onDestroy, so broadcasts still arrive
		// while the fragment is hidden or stopped.
		getActivity().registerReceiver(payReceiver, payFilter);		
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("UserOrderDetailFragment");
	}

	@Override
	public final void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("UserOrderDetailFragment");
	}
	
	@Override
	public final void onStop(){	
		// Stops pending image loads and clears the activity listener before the base onStop runs.
		imageLoader.stop();
		
		((MainActivity)getActivity()).setCurrentFragment(null);
		
		super.onStop();		
	}
	
	@Override
	public final void onDestroy(){	
		super.onDestroy();
		
		// Pairs with the registration in onCreate and uses the same activity.
		getActivity().unregisterReceiver(payReceiver);
		
		imageLoader.clearMemoryCache();
	}
	
	private View.OnClickListener cancelCallClickListener = new HideCallViewListener(this);
	private View.OnClickListener confirmCallClickListener = new DismissClickListener(this);
	
	/**
	 * Receives message 1 from OrderDetailLoadHandler and message 5 from AlipayPayHandler.
	 */
	Handler handler = new OrderDetailHandler(this);	
}
