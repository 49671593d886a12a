/*
 * Shows a paged list of activities fetched by HTTP POST. onCreateView wires the title buttons,
 * list and adapter, shows the progress bar and starts the first load. The progress bar's
 * visibility works as the busy flag: load-more, the refresh button and the "refreshactive"
 * broadcast start a load only while it is hidden, and the response paths hide it again.
 * ActiveResponseCallback parses each reply and posts the page to handler (ActiveHandler), which
 * merges it into items and advances page.
 */
package com.brarifen.mall.bbc.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.adapter.ActiveAdapter;
import com.brarifen.mall.bbc.utils.view.TitleView;
import com.brarifen.mall.bbc.utils.view.XListView;
import com.brarifen.mall.bbc.utils.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表界面
 */
public final class ActiveFragment extends android.support.v4.app.Fragment implements
		XListViewListener {

	private TitleView titleView;
	ProgressBar progressBar;
	XListView listView;
	/**
	 * One-based page number sent as nPage; ActiveHandler raises it after a full page, and the
	 * refresh paths reset it to 1.
	 */
	int page = 1;
	/**
	 * A reply holding at least this many rows (5) is taken to mean another page may exist.
	 */
	int pageLimit = 5;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private BroadcastReceiver refreshReceiver = new ActiveReceiver(this);

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * The same list instance is handed to the adapter, and ActiveHandler clears and appends to it
	 * in place, so it must not be replaced after onCreateView.
	 */
	List items;
	ActiveAdapter adapter;

	private AdapterView.OnItemClickListener itemClickListener = new ActiveItemClickListener(
			this);

	/**
	 * Receives parsed pages from ActiveResponseCallback as messages with what 1.
	 */
	Handler handler = new ActiveHandler(this);

	/**
	 * Pull-to-refresh is disabled in onCreateView, so reloads come from the title refresh button
	 * or the broadcast, which both reset page to 1.
	 */
	@Override
	public final void onRefresh() {
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("TAG", "ActiveFragment____onCreateView");

		View view = inflater.inflate(R.layout.active, container, false);
		titleView = (TitleView) view.findViewById(R.id.rl_toptitle);
		titleView.leftButton.setOnClickListener(new TitleBackListener(this));
		titleView.rightButton.setOnClickListener(new TitleRefreshListener(this));
		progressBar = (ProgressBar) view.findViewById(R.id.load_progress);
		listView = (XListView) view.findViewById(R.id.ls);
		// Pull-load starts off and is switched on by ActiveHandler only after a full page arrives.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.mode = 1;

		titleView.setTitleBar(getResources().getString(R.string.active_title), "back", "refresh",
				"");

		this.imageLoader = ImageLoader.getInstance();

		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisc(true)
				.build();

		// Must exist before loadData runs, because the handler writes replies into it.
		items = new ArrayList();
		adapter = new ActiveAdapter(this, items, imageLoader, displayOptions);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(itemClickListener);

		// Marks the first request as in flight, so other triggers wait until a callback hides the
		// bar.
		progressBar.setVisibility(View.VISIBLE);

		loadData();

		return view;
	}

	/**
	 * Sends the current page and pageLimit, for example nPage=1 and pagelimit=5 on first load. It
	 * neither checks nor sets the progress bar, so callers show the bar first and the callback or
	 * handler hides it.
	 */
	final void loadData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);
		String url = ApiConstants.buildUrl(ApiConstants.activityGetMethod);

		RequestParams params = new RequestParams();
		String picSize = CommonUtils.getPatternValue(AppState.imageSize);

		params.put("picSize", picSize);
		params.put("nPage", page + "");
		params.put("pagelimit", pageLimit + "");
		params.put("position", "activity");

		client.post(url, params, new ActiveResponseCallback(this));
	}

	@Override
	public final void onLoadMore(int index) {
		// Skips the request while one is already running, so the same page is not fetched twice.
		if (this.progressBar.getVisibility() != View.VISIBLE) {
			this.progressBar.setVisibility(View.VISIBLE);
			loadData();
		}
	}
	@Override
	public final void onStop() {
		this.imageLoader.stop();
		super.onStop();
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		IntentFilter filter = new IntentFilter();
		filter.addAction("refreshactive");
		// Registered on the host activity, so onDestroy must unregister from that same activity.
		getActivity().registerReceiver(this.refreshReceiver, filter);
	}

	@Override
	public final void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActiveFragment");
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActiveFragment");
	}

	@Override
	public final void onDestroy() {
		this.imageLoader.clearMemoryCache();
		getActivity().unregisterReceiver(this.refreshReceiver);
		super.onDestroy();
	}
}
