/*
 * Shows a paged list of customer service phone numbers, with a confirmation panel for calling one.
 * loadPhoneNumbers posts page and pageSize to the server. HotlineCallback parses the reply and
 * sends it to handler, and HotlineHandler adds the rows and advances page. The progress bar
 * doubles as a busy flag: onRefresh and onLoadMore only start a request while it is hidden, and
 * each reply path hides it again. Tapping a row fills and shows callView, whose buttons dial or
 * dismiss.
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.view.TitleView;
import com.brarifen.mall.bbc.utils.view.XListView;
import com.brarifen.mall.bbc.utils.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.Fragment;

public final class HotlineFragment extends Fragment implements XListViewListener{
	
	XListView listView;// 列表
	ArrayAdapter adapter;// 列表适配
	/**
	 * The handler adds to this same list, so notifyDataSetChanged on the adapter shows the new
	 * rows.
	 */
	List phoneNumbers;// 要显示的数据
	ProgressBar progressBar;// 查询进度条
	// 分页查询参数
	int page = 1;// 页数
	/**
	 * Also the threshold for more pages: a reply shorter than this disables load-more.
	 */
	int pageSize = 10;// 每页行数
	
	/**
	 * Set by HotlineItemClickListener when a row is tapped and read by HotlineCallListener when
	 * the call is confirmed.
	 */
	String selectedPhone;
	
	private TitleView titleView;
	
	private Button cancelButton;
	private Button confirmButton;
	/**
	 * Confirmation panel shown by a row tap and hidden by either of its buttons.
	 */
	RelativeLayout callView;
	TextView hotlineText;
	TextView phoneNumberText;
	// 拨号确认框事件------取消
	private View.OnClickListener cancelListener = new HotlineCancelListener(this);
	// 拨号确认框事件-----确认
	private View.OnClickListener callListener = new HotlineCallListener(this);
	
	// 手机号码列表查询回调
	Handler handler = new HotlineHandler(this);
	
	/**
	 * 查询手机号码
	 */
	private void loadPhoneNumbers() {
		// Each request gets a new client, and the callback carries this fragment so the reply can
		// reach its fields.
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(TimeoutConstants.timeoutMillis);
		
		RequestParams params = new RequestParams();
		// page is sent as nPage. After a full page the handler has already moved it on, so
		// load-more fetches the next page.
		params.put("nPage", page + "");
		params.put("pagelimit", pageSize + "");
		
		String callUrl = ApiConstants.buildUrl(ApiConstants.cusPhoneListMethod);
		httpClient.post(callUrl, params, new HotlineCallback(this));
	}

	@Override
	public void onRefresh() {
		// 刷新
		if(progressBar.getVisibility() != View.VISIBLE){
			progressBar.setVisibility(View.VISIBLE);
			// Load-more stays off during a refresh; the handler turns it back on only if the first
			// page comes back full.
			listView.setPullLoadEnable(false);
			page = 1;
			loadPhoneNumbers();
		}
	}
	
	@Override
	public void onLoadMore(int mode) {
		// 加载
		if(progressBar.getVisibility() != View.VISIBLE){
			progressBar.setVisibility(View.VISIBLE);
			// page is not reset here; it already points past the last full page.
			loadPhoneNumbers();
		}
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = inflater.inflate(R.layout.user_receiveaddress, container, false);
		listView = (XListView) layout.findViewById(R.id.ls);
		progressBar = (ProgressBar) layout.findViewById(R.id.load_progress);
		titleView = (TitleView) layout.findViewById(R.id.rl_toptitle);
		titleView.setTitleBar("客服热线", "back", "", "");
		
		// The bar starts visible, so pull actions are ignored until the first reply is handled.
		progressBar.setVisibility(View.VISIBLE);
		listView.setPullLoadEnable(false);
		phoneNumbers = new ArrayList();
		adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_expandable_list_item_1, phoneNumbers);
		listView.setAdapter(adapter); 
		// The first page is requested here, as soon as the list and adapter are ready.
		loadPhoneNumbers();
		
		callView = (RelativeLayout) layout.findViewById(R.id.call_view);
		cancelButton = (Button) callView.findViewById(R.id.btn_cancle);
		cancelButton.setOnClickListener(cancelListener);
		confirmButton = (Button) callView.findViewById(R.id.btn_ok);
		confirmButton.setOnClickListener(callListener);
		
		phoneNumberText = (TextView) callView.findViewById(R.id.phonenum);
		hotlineText = (TextView) callView.findViewById(R.id.hotline);
		titleView.leftButton.setOnClickListener(new HotlineBackListener(this));
		listView.setClickable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new HotlineItemClickListener(this));
		
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this page to the analytics library under this name; onPause ends the same page.
		MobclickAgent.onPageStart("UserCustomerServiceHotlineFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserCustomerServiceHotlineFragment");
	}
}
