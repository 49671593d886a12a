/*
 * Builds the mall's home screen: a pull-to-refresh list whose header holds a banner gallery with
 * position dots, a tips button and four quick-navigation buttons, and whose rows come from
 * HomeListAdapter. On view creation it first draws any replies cached earlier, then requests
 * banners; each request callback caches the body, calls the matching show method and in onFinish
 * starts the next load, so data arrives in the order banner, voice, activity, floor.
 * Pull-to-refresh starts all four loads directly. Connectivity is watched through a broadcast
 * receiver and a bound MobileNetworkService, set up in onCreate and released in onDestroy.
 */
package com.brarifen.mall.bbc.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.service.MobileNetworkService;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.DataCache;
import com.brarifen.mall.bbc.utils.GalleryHelper;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.adapter.HomeAdvAdapter;
import com.brarifen.mall.bbc.utils.adapter.HomeListAdapter;
import com.brarifen.mall.bbc.utils.view.SearchHomeTitleView;
import com.brarifen.mall.bbc.utils.view.XListView;
import com.brarifen.mall.bbc.utils.view.XListViewListener;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeFragment extends Fragment implements XListViewListener{

	private ImageLoader imageLoader;// 图片加载器
	private DisplayImageOptions displayOptions;// 初始化图片加载选项

	/**
	 * Filled in onCreateView in fixed order: category, article, coupon, favorite.
	 */
	private Button[] quickNaviButtons;

	// UI层控件
	ProgressBar loadProgress;
	/**
	 * Header spinner, shown when loading starts and hidden by VoiceRequestCallback when the voice
	 * request ends.
	 */
	ProgressBar itemProgress;

	/**
	 * Visibility is set once from the connectivity check in onCreateView and again by
	 * NetworkChangeReceiver on each change.
	 */
	TextView networkTipView;
	/**
	 * Shown in place of homeContentLayout by NetworkChangeReceiver when no network is available.
	 */
	RelativeLayout noNetworkLayout;
	RelativeLayout homeContentLayout;

	/**
	 * Holds the activities, floors and levelOnes arrays that showActive and showFloor replace
	 * outright.
	 */
	HomeListAdapter homeAdapter;



	XListView listView;
	private Gallery gallery;// 推荐商品图片切换
	private GalleryHelper helper;// scrolls the gallery; stopped in onDestroy
	LinearLayout pointLayout;// 点的布局
	private Button tipsButton;

	/**
	 * Replaced only when a reply has at least one banner, so an empty reply keeps the previous
	 * banners.
	 */
	JSONArray bannerArray;// banner图片数组

	// 缓存工具
	private DataCache dataCache;
	/**
	 * Set by HomeServiceConnection once the bind completes; onDestroy unbinds only when it is
	 * non-null.
	 */
	MobileNetworkService mobileNetworkService;
	
	//目前加载到第几页
	int currentPage = 0;

	// 接口所需参数
	// 每页加载数，页数
	private String pageLimit = "6";
	/**
	 * Sent only by loadBanner, as nPage and pagelimit: page 1 with 6 items.
	 */
	private String pageNumber = "1";
	
	/**
	 * Last network state reported by MobileNetworkService; a change posts a message to handler.
	 */
	boolean networkOnline = true;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
	private ServiceConnection serviceConnection = new HomeServiceConnection(
			this);
	/**
	 * Created with no Looper argument, so its messages run on the thread that builds the fragment.
	 */
	Handler handler = new HomeHandler(this);
	

	// 列表跳转到Banner项目详细
	private AdapterView.OnItemClickListener itemClickListener = new HomeItemClickListener(
			this);

	// 当图片被选中时，设置文本和点为红色
	private AdapterView.OnItemSelectedListener itemSelectedListener = new HomeItemSelectedListener(
			this);

	// 加载Banner数据
	void loadBanner() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);
		String size = CommonUtils.getPatternValue(AppState.imageSize);
		RequestParams params = new RequestParams();
		params.put("picSize", size);
		params.put("nPage", pageNumber);
		params.put("pagelimit", pageLimit);
		// Reply goes to BannerRequestCallback, whose onFinish starts loadVoice.
		client.post(ApiConstants.buildUrl(ApiConstants.bannerListMethod), params,
				new BannerRequestCallback(this));
	}

	// 加载热点数据
	void loadVoice() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);
		String size = CommonUtils.getPatternValue(AppState.imageSize);
		RequestParams params = new RequestParams();
		// Sent with no parameters; VoiceRequestCallback's onFinish then starts loadActive.
		client.post(ApiConstants.buildUrl(ApiConstants.bannerArtIdMethod), params,
				new VoiceRequestCallback(this));
	}

	// 加载活动数据
	void loadActive() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);
		RequestParams params = new RequestParams();
		params.put("position", "index");
		params.put("picSize", "cl");
		// ActiveRequestCallback's onFinish refreshes the adapter and then starts loadFloor.
		client.post(ApiConstants.buildUrl(ApiConstants.activityGetMethod), params,
				new ActiveRequestCallback(this));
	}

	// 加载楼层数据
	void loadFloor() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);
		String size = CommonUtils.getPatternValue(AppState.imageSize);
		RequestParams params = new RequestParams();
		// FloorRequestCallback ends the refresh state when this request finishes.
		client.post(ApiConstants.buildUrl(ApiConstants.columnTotalInfoMethod),
				params, new FloorRequestCallback(this));
	}

	/**
	 * Parses a banner reply from the network or the cache: an object with success and, on success,
	 * a result array; a new HomeAdvAdapter and one dot per banner replace the old ones.
	 */
	void showBanners(String responseString) {
		try {
			JSONObject responseObj = new JSONObject(responseString);
			boolean success = responseObj.getBoolean("success");
			// On failure the server's msg is toasted; a missing success or msg key throws
			// JSONException, which is only printed.
			if (success) {
				if (!responseObj.isNull("result")) {
					JSONArray rootArray = responseObj.getJSONArray("result");
					if (rootArray.length() > 0) {
						bannerArray = rootArray;
						// The adapter and dots need a context, so a detached fragment records
						// bannerArray but draws nothing.
						if (getActivity() != null) {
							HomeAdvAdapter advAdapter = new HomeAdvAdapter(
									bannerArray, imageLoader, displayOptions,
									getActivity());
							gallery.setAdapter(advAdapter);
							// Old dots are cleared so a second reply doesn't add to them; with 3
							// banners the loop adds red, grey, grey, each with a 10 px right
							// margin.
							pointLayout.removeAllViews();
							// 生成点
							for (int i = 0; i < bannerArray.length(); i++) {
								ImageView point = new ImageView(getActivity());
								LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								ps.rightMargin = 10;
								point.setLayoutParams(ps);
								if (i == 0) {
									point.setBackgroundResource(R.drawable.red_d);
								} else {
									point.setBackgroundResource(R.drawable.hui_d);
								}
								pointLayout.addView(point);
							}
						}
					}
				}
			} else {
				String msg = responseObj.getString("msg");
				UiHelper.showToast(getActivity(), msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the tips button from a reply whose result is an object: title becomes the text and
	 * article_id is kept as the button's tag.
	 */
	void showVoice(String responseString) {
		try {
			JSONObject responseObj = new JSONObject(responseString);
			boolean success = responseObj.getBoolean("success");
			if (success) {
				// A null result leaves the previous text and tag in place.
				if (!responseObj.isNull("result")) {
					JSONObject resultObj = responseObj.getJSONObject("result");
					tipsButton.setText(resultObj.getString("title"));
					tipsButton.setTag(resultObj.getString("article_id"));
				}
			} else {
				String msg = responseObj.getString("msg");
				UiHelper.showToast(getActivity(), msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void showActive(String responseString) {
		try {
			// Cleared before parsing, so a failed, empty or malformed reply leaves no stale
			// activities.
			homeAdapter.activities = new JSONArray();
			JSONObject responseObj = new JSONObject(responseString);
			boolean success = responseObj.getBoolean("success");
			if (success) {
				if (!responseObj.isNull("result")) {
					JSONArray rootArray = responseObj.getJSONArray("result");
					if (rootArray != null && rootArray.length() > 0) {
						homeAdapter.activities = rootArray;
					}
				}
			} else {
				String msg = responseObj.getString("msg");
				UiHelper.showToast(getActivity(), msg);
				// On this failure path the main spinner is hidden here; otherwise it stays until
				// the floor request finishes.
				loadProgress.setVisibility(View.INVISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void showFloor(String responseString) {
		try {
			// Both arrays are reset first and then assigned one at a time, so a result with
			// concentration but no column leaves floors filled and levelOnes empty after the
			// JSONException.
			homeAdapter.floors = new JSONArray();
			homeAdapter.levelOnes = new JSONArray();
			JSONObject responseObj = new JSONObject(responseString);
			boolean success = responseObj.getBoolean("success");
			if (success) {
				if (!responseObj.isNull("result")) {
					JSONObject rootObj = responseObj.getJSONObject("result");
					// An empty result object keeps both arrays empty.
					if (rootObj != null && rootObj.length() > 0) {
						homeAdapter.floors = rootObj
								.getJSONArray("concentration");
						homeAdapter.levelOnes = rootObj.getJSONArray("column");
					}
				}
			} else {
				String msg = responseObj.getString("msg");
				UiHelper.showToast(getActivity(), msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		// Shows both spinners and starts all four requests at once; each callback's onFinish also
		// starts the next load in the chain.
		itemProgress.setVisibility(View.VISIBLE);
		loadBanner();
		loadProgress.setVisibility(View.VISIBLE);
		loadVoice();
		loadActive();
		loadFloor();
	}

	/** Loads the page again (retry button, network tip, network back). */
	void reload() {
		onRefresh();
	}

	/**
	 * Empty: load-more is switched off in onCreateView.
	 */
	@Override
	public void onLoadMore(int id) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("HomeFragment:", "onCreate");

		// Registered before any view exists, which is why NetworkChangeReceiver checks
		// networkTipView for null.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(networkReceiver, intentFilter);


		// 判断需要开始启动服务
		if (getActivity() != null) {
			// The service is both started and bound, so it keeps running after the unbind in
			// onDestroy; BIND_AUTO_CREATE creates it if needed.
			Intent startIntent = new Intent(getActivity(),
					MobileNetworkService.class);
			getActivity().startService(startIntent);
			getActivity().bindService(startIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.d("HomeFragment:", "onCreateVeiw");

		final View view = inflater.inflate(R.layout.home, container, false);
		loadProgress = (ProgressBar) view.findViewById(R.id.load_progress);
		networkTipView = (TextView) view.findViewById(R.id.tv_network);
		Button retryButton = (Button) view.findViewById(R.id.btn_network_empaty);
		retryButton.setOnClickListener(new RetryClickListener(this));
		noNetworkLayout = (RelativeLayout) view.findViewById(R.id.empty_no_network);
		homeContentLayout = (RelativeLayout) view.findViewById(R.id.home_content);

		// Counts as connected if any network reports CONNECTED; with no manager or no network info
		// the tip stays visible.
		boolean isConnected = false;
		// 定义网络连接管理器
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();

			if (infos != null && infos.length > 0) // 将获取可用的网络状态的信息在控制台打印出来，这里只是测试过程，通常不会这么做的。
			{
				int i;
				for (i = 0; i < infos.length; i++) {
					System.out.println(i + "===状态===" + infos[i].getState());
					System.out.println(i + "===类型===" + infos[i].getTypeName());
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) // 当连接可用时，跳出循环
					{
						isConnected = true; // 用一个变量表示已找到的连接可用
						break; // 跳出循环，继续执行
					}
				}
			} else {
				isConnected = false; // 当之前获取到的状态信息为空或长度为0时，认为未连接网络
			}
		}
		if (isConnected) {
			networkTipView.setVisibility(View.GONE);

		} else {
			networkTipView.setVisibility(View.VISIBLE);
		}

		networkTipView.setOnClickListener(new NetworkTipClickListener(this));

		// 首页搜索头部
		SearchHomeTitleView searchTitle = (SearchHomeTitleView) view
				.findViewById(R.id.rl_searchtitle);

		// 控制头部按钮显示或隐藏
		searchTitle.searchButton.setVisibility(View.VISIBLE);
		searchTitle.searchButton.setOnClickListener(new SearchOpenClickListener(this));


		listView = (XListView) view.findViewById(R.id.ls);
		// Pull-to-refresh calls onRefresh through the listener set below.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setClickable(true);

		// 监听加载更多数据
		listView.setXListViewListener(this);
		listView.mode = 1;

		// 添加推荐区头部视图
		View headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_recommend, null);
		// The recommend header holds the gallery, tips button, quick-navigation buttons and header
		// spinner looked up below.
		listView.addHeaderView(headView);

		imageLoader = ImageLoader.getInstance();
		// Images show the launcher icon while loading and are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisc(true).build();

		itemProgress = (ProgressBar) headView
				.findViewById(R.id.progressbar_item);
		gallery = (Gallery) headView.findViewById(R.id.adv);

		// Banner选项加载，滑动屏幕，监听点的位置
		gallery.setOnItemClickListener(itemClickListener);
		gallery.setOnItemSelectedListener(itemSelectedListener);
		pointLayout = (LinearLayout) view
				.findViewById(R.id.gallery_point_linear01);

		tipsButton = (Button) headView.findViewById(R.id.tips);

		// 快速导航四个按钮
		quickNaviButtons = new Button[4];
		quickNaviButtons[0] = (Button) headView.findViewById(R.id.quick_navi1);
		quickNaviButtons[1] = (Button) headView.findViewById(R.id.quick_navi2);
		quickNaviButtons[2] = (Button) headView.findViewById(R.id.quick_navi3);
		quickNaviButtons[3] = (Button) headView.findViewById(R.id.quick_navi4);


		quickNaviButtons[0]
				.setOnClickListener(new QuickNaviCategoryClickListener(this));

		quickNaviButtons[1]
				.setOnClickListener(new QuickNaviArticleClickListener(this));

		quickNaviButtons[2]
				.setOnClickListener(new QuickNaviCouponClickListener(this));

		quickNaviButtons[3]
				.setOnClickListener(new QuickNaviFavoriteClickListener(this));


		// Created before any show method runs, because showActive and showFloor write straight
		// into it.
		homeAdapter = new HomeListAdapter(imageLoader, displayOptions, this);
		listView.setAdapter(homeAdapter);

		loadProgress = (ProgressBar) view.findViewById(R.id.load_progress);
		itemProgress.setVisibility(View.VISIBLE);

		if (getActivity() != null) {
			dataCache = DataCache.getInstance(getActivity());
		}

		// Replies cached by earlier requests are drawn first so the screen has content before the
		// network answers; a missing or empty entry is skipped.
		String bannerCache = dataCache.getCache("getBannerlistCache");
		if (!TextUtils.isEmpty(bannerCache)) {
			showBanners(bannerCache);
		}

		// Only banners are requested here; the callback chain then loads voice, activity and floor
		// data.
		loadBanner();// 第一次初始化从网络加载banner数据

		loadProgress.setVisibility(View.INVISIBLE);

		// 图片滚动类
		helper = new GalleryHelper();
		helper.start(gallery);

		String voiceCache = dataCache.getCache("voiceCache");
		if (!TextUtils.isEmpty(voiceCache)) {
			showVoice(voiceCache);
		}

		String activeCache = dataCache.getCache("getActiveCache");
		if (!TextUtils.isEmpty(activeCache)) {
			showActive(activeCache);
		}

		String floorCache = dataCache.getCache("floorListCache");
		if (!TextUtils.isEmpty(floorCache)) {
			showFloor(floorCache);
		}

		return view;
	}


	@Override
	public void onStop() {
		// Stops ImageLoader's loading tasks while the fragment is not visible.
		imageLoader.stop();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		imageLoader.clearMemoryCache();

		// A bind that never completed leaves mobileNetworkService null and is not unbound here.
		if (mobileNetworkService != null) {
			getActivity().unbindService(serviceConnection);
			Log.i("mylog", "执行unbind()");
		}
		getActivity().unregisterReceiver(networkReceiver);
		helper.stop();

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeFragment");
	}

}
