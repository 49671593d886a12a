/*
 * Shows the user's coupons page by page and, when opened with a shopIndex argument, lets the user
 * pick one for that shop. loadCoupons posts the session, page, pageSize and the invalid flag.
 * CouponCallback parses the reply, and CouponHandler applies it and advances page. The progress
 * bar is the busy flag checked by onLoadMore and the refresh button. The package-private fields
 * are the state shared with those helper classes.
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
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.adapter.CouponAdapter;
import com.brarifen.mall.bbc.utils.view.TitleView;
import com.brarifen.mall.bbc.utils.view.XListView;
import com.brarifen.mall.bbc.utils.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.Fragment;

public final class UserCouponFragment extends Fragment implements XListViewListener {
	XListView listView;// 列表
	CouponAdapter adapter;// 列表适配
	List coupons;// 要显示的数据
	ProgressBar progressBar;// 查询进度条
	// 分页查询参数
	int page = 1;// 页数
	/**
	 * Also the threshold for more pages: a reply shorter than this disables load-more.
	 */
	int pageSize = 10;// 每页行数
	/**
	 * Sent as isinvalid on each request; nothing in this class changes it.
	 */
	private String invalidFlag = "N";//Y失效、N有效
	private TitleView titleView;
	/**
	 * -1 means no shop was passed, and CouponItemClickListener only selects a coupon when this has
	 * been set.
	 */
	int shopIndex = -1;
	
	// 优惠券列表查询回调
	Handler handler = new CouponHandler(this);
	
	/**
	 * 查询优惠券
	 */
	final void loadCoupons() {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(TimeoutConstants.timeoutMillis);

		RequestParams params = new RequestParams();
		// AppState.session is read when each request is built, so every page uses the current
		// session.
		params.put("session", AppState.session);
		params.put("nPage", page + "");
		params.put("pagelimit", pageSize + "");
		params.put("isinvalid", invalidFlag);

		String callUrl = ApiConstants.buildUrl(ApiConstants.couponListMethod);
		httpClient.post(callUrl, params, new CouponCallback(this));
	}
	
	/**
	 * Pull-to-refresh is disabled in onCreateView, so refreshing goes through
	 * CouponRefreshListener instead.
	 */
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore(int mode) {
		// 加载
		if(progressBar.getVisibility() != View.VISIBLE){
			progressBar.setVisibility(View.VISIBLE);
			loadCoupons();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = inflater.inflate(R.layout.user_coupon, container, false);
		// The argument is optional; without it, shopIndex keeps -1.
		if(getArguments() != null && getArguments().containsKey("shopIndex")){
			shopIndex = getArguments().getInt("shopIndex");
		}
		listView = (XListView) layout.findViewById(R.id.ls);
		listView.setXListViewListener(this);
		// Both pull actions start disabled. The handler enables load-more after a full page, and
		// refresh comes from the title bar's right button.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);// 不显示头部
		progressBar = (ProgressBar) layout.findViewById(R.id.load_progress);
		titleView = (TitleView) layout.findViewById(R.id.rl_toptitle);
		titleView.setTitleBar("我的优惠券", "back", "refresh", "");
		// Visible from the start, so load-more and refresh are ignored until the first reply is
		// handled.
		progressBar.setVisibility(View.VISIBLE);
		coupons = new ArrayList();
		// The adapter gets the same list that the handler fills, so its rows follow each page.
		adapter = new CouponAdapter(this,coupons);
		listView.setAdapter(adapter);
		loadCoupons();
		titleView.leftButton.setOnClickListener(new CouponBackListener(this));
		titleView.rightButton.setOnClickListener(new CouponRefreshListener(this));
		listView.setClickable(true);
		listView.setOnItemClickListener(new CouponItemClickListener(this));
		return layout;
	}

	/**
	 * Reports this page to the analytics library when shown; onPause reports leaving it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserCouponFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserCouponFragment");
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
