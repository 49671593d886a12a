/*
 * Shows a store's page: a header with logo, area, main business and favorite count, two rows of up
 * to four goods each, and buttons for goods, categories, favorite, share, search and the full
 * goods list. onCreateView binds every view into package-visible fields, reads store_id from the
 * arguments, then starts three asynchronous POSTs whose callbacks (ShopHeaderCallback,
 * NewGoodsCallback, AllGoodsCallback) write straight into those fields. The view arrays must exist
 * before the loads start, which the order in onCreateView ensures. Each click listener holds this
 * fragment and reads its state, such as storeId and storeName, at click time.
 */
package com.brarifen.mall.bbc.shop;

import static com.brarifen.mall.bbc.constants.ApiConstants.allGoodsMethod;
import static com.brarifen.mall.bbc.constants.ApiConstants.buildUrl;
import static com.brarifen.mall.bbc.constants.ApiConstants.storeInfoMethod;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.ActivityEventListener;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.view.TitleView;

public final class ShopDetailFragment extends Fragment {
	ProgressBar progressBar;
	TitleView titleView;
	ImageView logoView;
	TextView areaView;
	TextView majorBusinessView;
	TextView favCountView;
	private Button goodsButton; //商品
	private Button categoryButton; //分类
	private Button favButton; //关注
	private Button shareButton; //分享
	
	EditText searchEdit;
	private Button searchButton;
	/**
	 * Each row has four cells filled by index from a reply's data array; the arrays are built in
	 * onCreateView.
	 */
	RelativeLayout[] newGoodsLayouts; 
	ImageView[] newGoodsImages;
	TextView[] newGoodsTitles;
	TextView[] newGoodsPrices;
	RelativeLayout[] allGoodsLayouts; 
	ImageView[] allGoodsImages;
	TextView[] allGoodsTitles;
	TextView[] allGoodsPrices;
	
	private Button allGoodsButton;
	
	/**
	 * Read from the store_id argument; sent with every load and passed on by the logo and
	 * all-goods listeners.
	 */
	String storeId;
	/**
	 * Set by ShopHeaderCallback from the store info reply, or to an empty string when the reply
	 * has no store_name.
	 */
	String storeName;
	/**
	 * Logo URL from the store info reply, or an empty string when the reply gives an empty one.
	 */
	String imageUrl;
	/**
	 * Set from the server's "msg" when a request reports success false; the message shown to the
	 * user is this message.
	 */
	String errorMsg = null;
	/**
	 * Shared image loader used by all callbacks; stopped in onStop and its memory cache cleared in
	 * onDestroy.
	 */
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	boolean favorited;
	
	/**
	 * Passed to MainActivity.setCurrentFragment while this fragment is shown, and replaced with
	 * null when it is hidden or destroyed.
	 */
	private ActivityEventListener touchListener = new ShopDetailTouchListener(
			this);

	/**
	 * 加载店铺信息
	 */
	final void loadShopInfo() {
		progressBar.setVisibility(View.VISIBLE);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);
		RequestParams params = new RequestParams();
		// Concatenating with an empty string turns a null storeId into the text "null" rather than
		// throwing.
		params.put("store_id", "" + storeId);
		String url = buildUrl(storeInfoMethod);
		System.out.println(":" + url);
		// The reply fills the header views through ShopHeaderCallback.
		client.post(url, params, new ShopHeaderCallback(this));
	}

	/**
	 * 加载新品
	 */
	final void loadNewGoods() {
		// Each load turns the progress bar on, and its callback turns it off when the request ends. With three
		// loads running at once, the first one to finish hides the bar.
		progressBar.setVisibility(View.VISIBLE);
		// All four cells are hidden first; the callback shows only those it has data for, so a
		// shorter reply leaves the rest hidden.
		for (int i = 0; i < 4; i++)
			newGoodsLayouts[i].setVisibility(View.GONE);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);
		RequestParams params = new RequestParams();
		params.put("store_id", "" + storeId);
		// 每页显示条数
		params.put("pagelimit", "4");
		// Image size is derived from the app-wide AppState.imageSize setting.
		params.put("picSize", CommonUtils.getPatternValue(AppState.imageSize));
		// Both goods rows call allGoodsMethod; the all-goods request differs only by adding
		// orderby and by the callback that renders it.
		String url = buildUrl(allGoodsMethod);
		System.out.println(":" + url);
		client.post(url, params, new NewGoodsCallback(this));
	}

	final void loadAllGoods() {
		progressBar.setVisibility(View.VISIBLE);
		for (int i = 0; i < 4; i++)
			allGoodsLayouts[i].setVisibility(View.GONE);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);
		RequestParams params = new RequestParams();
		params.put("store_id", "" + storeId);
		// 每页显示条数
		params.put("pagelimit", "4");
		// 排序方式
		params.put("orderby", "13");

		params.put("picSize", CommonUtils.getPatternValue(AppState.imageSize));

		String url = buildUrl(allGoodsMethod);
		System.out.println(":" + url);
		client.post(url, params, new AllGoodsCallback(this));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((MainActivity) getActivity()).setCurrentFragment(touchListener);
		super.onCreate(savedInstanceState);
		
		// The layout must supply every id looked up below; a missing id leaves a null field that
		// later throws when used.
		View view = inflater.inflate(R.layout.shop_detail, container, false);
		ShareSDK.initSDK(getActivity()); //分享的初始化
		titleView = (TitleView) view.findViewById(R.id.rl_toptitle);
		logoView = (ImageView) view.findViewById(R.id.iv_logo);
		areaView = (TextView) view.findViewById(R.id.tv_area);
		majorBusinessView = (TextView) view.findViewById(R.id.tv_major_business);
		favCountView = (TextView) view.findViewById(R.id.tv_fav);
		goodsButton = (Button) view.findViewById(R.id.btn_goods);
		categoryButton = (Button) view.findViewById(R.id.btn_category);
		favButton = (Button) view.findViewById(R.id.btn_fav);
		shareButton = (Button) view.findViewById(R.id.btn_share);

		searchEdit = (EditText) view.findViewById(R.id.et_search_shop);
		searchButton = (Button) view.findViewById(R.id.btn_search);

		newGoodsLayouts = new RelativeLayout[4];
		newGoodsLayouts[0] = (RelativeLayout) view
				.findViewById(R.id.rl_goods_new1);
		newGoodsLayouts[1] = (RelativeLayout) view
				.findViewById(R.id.rl_goods_new2);
		newGoodsLayouts[2] = (RelativeLayout) view
				.findViewById(R.id.rl_goods_new3);
		newGoodsLayouts[3] = (RelativeLayout) view
				.findViewById(R.id.rl_goods_new4);

		newGoodsImages = new ImageView[4];
		newGoodsImages[0] = (ImageView) view.findViewById(R.id.goods_new_logo1);
		newGoodsImages[1] = (ImageView) view.findViewById(R.id.goods_new_logo2);
		newGoodsImages[2] = (ImageView) view.findViewById(R.id.goods_new_logo3);
		newGoodsImages[3] = (ImageView) view.findViewById(R.id.goods_new_logo4);

		newGoodsTitles = new TextView[4];
		newGoodsTitles[0] = (TextView) view
				.findViewById(R.id.goods_new_title1);
		newGoodsTitles[1] = (TextView) view
				.findViewById(R.id.goods_new_title2);
		newGoodsTitles[2] = (TextView) view
				.findViewById(R.id.goods_new_title3);
		newGoodsTitles[3] = (TextView) view
				.findViewById(R.id.goods_new_title4);

		newGoodsPrices = new TextView[4];
		newGoodsPrices[0] = (TextView) view
				.findViewById(R.id.goods_new_price1);
		newGoodsPrices[1] = (TextView) view
				.findViewById(R.id.goods_new_price2);
		newGoodsPrices[2] = (TextView) view
				.findViewById(R.id.goods_new_price3);
		newGoodsPrices[3] = (TextView) view
				.findViewById(R.id.goods_new_price4);

		allGoodsLayouts = new RelativeLayout[4];
		allGoodsLayouts[0] = (RelativeLayout) view
				.findViewById(R.id.rl_goods_all1);
		allGoodsLayouts[1] = (RelativeLayout) view
				.findViewById(R.id.rl_goods_all2);
		allGoodsLayouts[2] = (RelativeLayout) view
				.findViewById(R.id.rl_goods_all3);
		allGoodsLayouts[3] = (RelativeLayout) view
				.findViewById(R.id.rl_goods_all4);

		allGoodsImages = new ImageView[4];
		allGoodsImages[0] = (ImageView) view.findViewById(R.id.goods_all_logo1);
		allGoodsImages[1] = (ImageView) view.findViewById(R.id.goods_all_logo2);
		allGoodsImages[2] = (ImageView) view.findViewById(R.id.goods_all_logo3);
		allGoodsImages[3] = (ImageView) view.findViewById(R.id.goods_all_logo4);

		allGoodsTitles = new TextView[4];
		allGoodsTitles[0] = (TextView) view.findViewById(R.id.goods_all_title1);
		allGoodsTitles[1] = (TextView) view.findViewById(R.id.goods_all_title2);
		allGoodsTitles[2] = (TextView) view.findViewById(R.id.goods_all_title3);
		allGoodsTitles[3] = (TextView) view.findViewById(R.id.goods_all_title4);
		
		allGoodsPrices = new TextView[4];
		allGoodsPrices[0] = (TextView) view
				.findViewById(R.id.goods_all_price1);
		allGoodsPrices[1] = (TextView) view
				.findViewById(R.id.goods_all_price2);
		allGoodsPrices[2] = (TextView) view
				.findViewById(R.id.goods_all_price3);
		allGoodsPrices[3] = (TextView) view
				.findViewById(R.id.goods_all_price4);

		allGoodsButton = (Button) view.findViewById(R.id.btn_goods_all);

		progressBar = (ProgressBar) view.findViewById(R.id.load_progress);
		// The title starts empty and is filled with the store name once ShopHeaderCallback
		// succeeds.
		titleView.setTitleBar("", "back", "refresh", "1");
		progressBar.setVisibility(View.VISIBLE);
		imageLoader = ImageLoader.getInstance();
		// A stub image shows while each image loads, and results are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisc(true).build();

		// Without a store_id argument storeId stays null, and every request sends "null" as the
		// store id.
		if(getArguments().containsKey("store_id"))
		storeId = getArguments().getString("store_id");
		// The three requests run at once and their replies can arrive in any order; each fills
		// only its own views.
		loadShopInfo();
		loadNewGoods();
		loadAllGoods();

		// The refresh button reruns the three loads.
		titleView.leftButton.setOnClickListener(new TitleBackClickListener(this));
		titleView.rightButton.setOnClickListener(new TitleRefreshClickListener(this));
		logoView.setOnClickListener(new StoreLogoClickListener(this));
		goodsButton.setOnClickListener(new StoreGoodsClickListener(this));
		categoryButton.setOnClickListener(new StoreCategoryClickListener(this));
		favButton.setOnClickListener(new FavoriteClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
		allGoodsButton.setOnClickListener(new AllGoodsButtonClickListener(this));
		return view;
	}

	@Override
	public final void onHiddenChanged(boolean hidden) {
		// Only the visible fragment stays registered with MainActivity, so a hidden one stops
		// receiving its events.
		if (!hidden)
			((MainActivity) getActivity())
					.setCurrentFragment(touchListener);
		else
			((MainActivity) getActivity()).setCurrentFragment(null);
	}

	@Override
	public final void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShopDetailFragment");

	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShopDetailFragment");

	}

	@Override
	public final void onStop() {
		// Stops pending image loads before the fragment stops.
		this.imageLoader.stop();
		super.onStop();
	}

	@Override
	public final void onDestroy() {
		((MainActivity) getActivity()).setCurrentFragment(null);
		this.imageLoader.clearMemoryCache();
		ShareSDK.stopSDK();
		super.onDestroy();
	}
}
