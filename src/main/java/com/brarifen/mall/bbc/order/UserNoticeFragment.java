/*
 * Paged list of site notices with pull-to-refresh and pull-to-load. loadNotices posts the current
 * page and page size, NoticeRequestCallback parses the reply, and NoticeListHandler updates
 * notices, page and the list's load-more switch. The visible progress bar serves as the in-flight
 * flag: refresh and load-more requests are ignored while it shows, and every response path hides
 * it.
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.adapter.NoticeAdapter;
import com.brarifen.mall.bbc.utils.view.TitleView;
import com.brarifen.mall.bbc.utils.view.XListView;
import com.brarifen.mall.bbc.utils.view.XListViewListener;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;

import java.util.ArrayList;
import java.util.List;

public final class UserNoticeFragment extends android.support.v4.app.Fragment implements
		XListViewListener {
	private TitleView titleView;
	XListView listView;
	NoticeAdapter adapter;
	/**
	 * The adapter is bound to this same list object, so the handler changes its contents in place
	 * and then calls notifyDataSetChanged.
	 */
	List notices;
	ProgressBar progressBar;
	/**
	 * page is the next page to request. It starts at 1, resets to 1 on refresh, and the handler
	 * advances it only after a full page of pageLimit items.
	 */
	int page = 1;
	int pageLimit = 10;
	Handler handler = new NoticeListHandler(this);

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		onCreate(savedInstanceState);
		View view = inflater.inflate(
				R.layout.user_notice, container, false);
		titleView = ((TitleView) view
				.findViewById(R.id.rl_title));
		listView = ((XListView) view.findViewById(R.id.ls));
		progressBar = ((ProgressBar) view.findViewById(R.id.load_progress));
		titleView.setTitleBar("站内通知", "back", "", "");
		progressBar.setVisibility(View.VISIBLE);
		listView.setXListViewListener(this);
		// Pull-to-load stays off until the handler sees a full first page.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		notices = new ArrayList();
		adapter = new NoticeAdapter(this, notices);
		listView.setAdapter(adapter);
		loadNotices();
		titleView.leftButton.setOnClickListener(new NoticeBackClickListener(this));
		listView.setClickable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new NoticeItemClickListener(this));
		return view;
	}

	private void loadNotices() {
		AsyncHttpClient client = new AsyncHttpClient();
		client
				.setTimeout(TimeoutConstants.timeoutMillis);
		RequestParams params = new RequestParams();
		params.put("session", AppState.session);
		// Page numbers go out as strings; for example, after one full first page the next
		// load-more sends nPage "2" and pagelimit "10".
		params.put("nPage", page + "");
		params.put("pagelimit", pageLimit + "");
		client.post(ApiConstants
				.buildUrl(ApiConstants.shopNoticeMethod), params,
				new NoticeRequestCallback(this));
	}

	@Override
	public final void onLoadMore(int mode) {
		// A visible progress bar means a request is still pending, so overlapping loads are
		// skipped.
		if (progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
			loadNotices();
		}
	}

	@Override
	public final void onRefresh() {
		if (progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
			// Resetting page to 1 makes the handler replace the rows instead of appending to them.
			// Disabling pull-to-load stops a load-more from starting before the new first page
			// arrives.
			page = 1;
			listView.setPullLoadEnable(false);
			loadNotices();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserNoticeFragment");
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserNoticeFragment");
	}

	@Override
	public final void onStop() {
		super.onStop();
	}
}
