/*
 * Shows the user's saved receiving addresses as a paged list with pull-to-refresh and load-more.
 * Each load posts the session, the page number and the page size. ReceiveAddressListHandler then
 * replaces or appends items, advances page and sets load-more. The visible progress bar serves as
 * a busy flag, and the refresh action broadcast reloads from page 1.
 */
package com.brarifen.mall.bbc.order;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import android.support.v4.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.adapter.AddressAdapter;
import com.brarifen.mall.bbc.utils.view.TitleView;
import com.brarifen.mall.bbc.utils.view.XListView;
import com.brarifen.mall.bbc.utils.view.XListViewListener;

import java.util.ArrayList;

/**
 * 收货地址管理列表
 * 
 * */
public final class ReceiveAddressFragment extends Fragment implements
		XListViewListener {

	XListView listView;
	AddressAdapter adapter;
	/**
	 * Shared with adapter and filled by ReceiveAddressListHandler, which clears it only when page
	 * 1 arrives.
	 */
	ArrayList items;
	ProgressBar progressBar;
	private TitleView titleView;
	/**
	 * The next page to request, starting at 1; the handler advances it only after a full page.
	 */
	int page = 1;
	/**
	 * A reply with at least this many items turns load-more on: 10 items on page 1 move page to 2,
	 * while 7 items turn load-more off.
	 */
	int pageSize = 10;
	String type = "";

	private BroadcastReceiver refreshReceiver = new ReceiveAddressRefreshReceiver(
			this);

	Handler handler = new ReceiveAddressListHandler(this);

	private void loadData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);
		RequestParams map = new RequestParams();
		map.put("session", AppState.session);
		map.put("nPage", "" + page);
		map.put("pagelimit", "" + pageSize);
		client.post(ApiConstants.buildUrl(ApiConstants.addressListMethod),
				map, new AddressListCallback(this));

	}

	@Override
	public void onRefresh() {
		refresh();
	}

	// After a failed load the list leaves its refresh and load-more states and shows what it has
	void finishLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	public void refresh() {
		// A visible progress bar means a load is already running, so a second refresh is dropped.
		if (progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);

			page = 1;
			listView.setPullLoadEnable(false);
			loadData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			if (getArguments().containsKey("type")) {
				type = getArguments().getString("type");
			}
		}

		View rootView = inflater.inflate(R.layout.user_receiveaddress,
				container, false);
		listView = (XListView) rootView.findViewById(R.id.ls);

		progressBar = (ProgressBar) rootView
				.findViewById(R.id.load_progress);

		titleView = (TitleView) rootView
				.findViewById(R.id.rl_toptitle);

		titleView.setTitleBar("地址管理", "back", "add", "");

		// Shown before the first load, so pulls during that load are ignored by refresh and
		// onLoadMore.
		progressBar.setVisibility(View.VISIBLE);

		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);

		items = new ArrayList();
		adapter = new AddressAdapter(this, items);

		listView.setAdapter(adapter);

		loadData();

		titleView.rightButton.setOnClickListener(new AddAddressClickListener(this));

		titleView.leftButton.setOnClickListener(new AddressBackClickListener(this));

		// 控制列表可以点击
		listView.setClickable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AddressItemClickListener(this));
		return rootView;
	}

	@Override
	public void onLoadMore(int mode) {
		// Requests the current page value, which the handler has already moved past the last full
		// page.
		if (progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
			loadData();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppState.addressRefreshAction);

		// Paired with unregisterReceiver in onDestroy; the receiver calls refresh when the form
		// broadcasts after an add, edit or delete.
		getActivity().registerReceiver(refreshReceiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserReceiveAddressFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserReceiveAddressFragment");
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

}
