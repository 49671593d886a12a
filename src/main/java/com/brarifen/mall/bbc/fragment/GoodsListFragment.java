/*
 * Shows a paged goods list for an activity (act_id argument) or a channel (channel_type argument),
 * with the endpoint chosen in loadData. It uses the same busy-flag scheme as the activity list: a
 * visible progress bar blocks new loads until GoodsResponseCallback or GoodsListHandler hides it.
 * The callback parses each reply and posts it to handler, which merges rows into items and
 * advances page. Pull-to-refresh resets page to 1. The fragment needs an arguments bundle.
 */
package com.brarifen.mall.bbc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brarifen.mall.bbc.utils.adapter.ActiveGoodsListAdapter;
import com.brarifen.mall.bbc.utils.view.TitleView;
import com.brarifen.mall.bbc.utils.view.XListView;
import com.brarifen.mall.bbc.utils.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public final class GoodsListFragment extends android.support.v4.app.Fragment implements
		XListViewListener {

	TitleView titleView;

	ProgressBar progressBar;

	XListView listView;

	/**
	 * Holds "" when no act_id was passed. A non-empty value selects the gallery endpoint and makes
	 * the callback read object_type.
	 */
	String activityId;

	private String channelType;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * One-based page number; GoodsListHandler raises it after a full page, and onRefresh resets it
	 * to 1.
	 */
	int page = 1;

	/**
	 * A reply with at least 10 rows enables loading the next page.
	 */
	int pageLimit = 10;
	
	List items;

	ActiveGoodsListAdapter adapter = null;
	
	Handler handler = new GoodsListHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		View view = inflater.inflate(R.layout.active_goodslist, container, false);
		titleView = (TitleView) view.findViewById(R.id.rl_toptitle);
		progressBar = (ProgressBar) view.findViewById(R.id.load_progress);
		listView = (XListView) view.findViewById(R.id.ls);
		// Unlike the activity list, pull-to-refresh is on here and handled by onRefresh.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.mode = 1;

		this.imageLoader = ImageLoader.getInstance();

		this.displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisc(true)
				.build();

		progressBar.setVisibility(View.VISIBLE);

		items = new ArrayList();
		adapter = new ActiveGoodsListAdapter(this, items, imageLoader,
				displayOptions);

		this.listView.setAdapter(adapter);

		// getArguments() must not be null here. Missing keys become "" so the equals checks in
		// loadData cannot throw.
		if (getArguments().getString("act_id") != null) {
			activityId = getArguments().getString("act_id");
		} else {
			activityId = "";
		}
		if (getArguments().getString("channel_type") != null) {
			channelType = getArguments().getString("channel_type");
		} else {
			channelType = "";
		}
		// Runs only after both ids are set, because loadData reads them.
		loadData();

		titleView.leftButton.setOnClickListener(new GoodsTitleBackListener(this));

		return view;
	}

	/**
	 * act_id takes precedence: with act_id "12" and any channel_type, only act_id is sent, to the
	 * gallery endpoint. channel_type is used only when act_id is "". If both are "", url stays "".
	 */
	private void loadData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);

		RequestParams params = new RequestParams();

		String url = "";
		String picSize = CommonUtils.getPatternValue(AppState.imageSize);

		params.put("nPage", page + "");
		params.put("pagelimit", pageLimit + "");
		params.put("picSize", picSize);

		if (!activityId.equals("")) {
			params.put("act_id", activityId);
			url = ApiConstants.buildUrl(ApiConstants.galleryGetMethod);
		} else {
			if (!channelType.equals("")) {
				params.put("channel_type", channelType);
				url = ApiConstants.buildUrl(ApiConstants.channelListMethod);
			}
		}
		System.out.println(url);
		client.post(url, params, new GoodsResponseCallback(this));
	}

	@Override
	public final void onLoadMore(int index) {
		// Ignores load-more while a request is in flight.
		if (this.progressBar.getVisibility() != View.VISIBLE) {
			this.progressBar.setVisibility(View.VISIBLE);
			loadData();
		}
	}

	@Override
	public final void onRefresh() {
		// A refresh during a running load is dropped, not queued.
		if (this.progressBar.getVisibility() != View.VISIBLE) {
			this.progressBar.setVisibility(View.VISIBLE);
			// Pull-load stays off until the first page shows whether more exist.
			this.listView.setPullLoadEnable(false);
			this.page = 1;
			loadData();
		}
	}
	
	@Override
	public final void onDestroy() {
		if (adapter != null) {
			adapter.state = 1;
		}
		this.imageLoader.clearMemoryCache();
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActiveGoodsFragment");
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActiveGoodsFragment");
	}

	@Override
	public final void onStop() {
		this.imageLoader.stop();
		super.onStop();
	}
}
