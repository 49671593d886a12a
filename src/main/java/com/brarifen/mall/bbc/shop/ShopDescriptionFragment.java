/*
 * Shows a store's profile page. It inflates the view, posts store_id and session to the store-info
 * API, and leaves it to ShopInfoCallback to fill in the title, logo, text views and detail list
 * when the reply arrives. The goods, category and share buttons hand off to the shop home in
 * shopDetail, and the favorite button goes through DescriptionFavListener. The fields are
 * package-visible because those listeners and callbacks read and write them directly.
 */
package com.brarifen.mall.bbc.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.view.TitleView;

public final class ShopDescriptionFragment extends android.support.v4.app.Fragment {

	/** 店铺id */
	String storeId;
	
	/** The shop home that opened this page; the goods, category and share buttons act through it. */
	ShopDetailFragment shopDetail;
	
	/**
	 * On a failed request, ShopInfoCallback sets this from the reply's msg and FavoriteCallback
	 * sets it from the reply's message.
	 */
	String errorMessage = null;

	/** 标题 */
	TitleView titleView;
	
	ImageView logoView;//店铺LOGO
	
	TextView areaView;
	TextView businessView;
	TextView favCountView;
	
	private Button goodsButton;
	private Button categoryButton;
	private Button favButton;
	private Button shareButton;
	
	ListView infoList;
	
	/** 收藏 */
	boolean favorited;
	
	ProgressBar progressBar;
	
	/**
	 * The shared ImageLoader singleton; ShopInfoCallback uses it with displayOptions to load the
	 * logo.
	 */
	ImageLoader imageLoader;

	/**
	 * Shows the launcher icon as a stub while the logo loads, and caches the image in memory and
	 * on disc.
	 */
	DisplayImageOptions displayOptions;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = inflater.inflate(R.layout.shop_description, container, false);
		titleView = (TitleView) view.findViewById(R.id.rl_toptitle);
		logoView = (ImageView)view.findViewById(R.id.iv_logo);
		areaView = (TextView)view.findViewById(R.id.tv_area);
		businessView = (TextView)view.findViewById(R.id.tv_major_business);
		favCountView = (TextView)view.findViewById(R.id.tv_fav);
		goodsButton = (Button)view.findViewById(R.id.btn_goods);
		categoryButton = (Button)view.findViewById(R.id.btn_category);
		favButton = (Button)view.findViewById(R.id.btn_fav);
		shareButton = (Button)view.findViewById(R.id.btn_share);
		infoList = (ListView)view.findViewById(R.id.lv_description);
		progressBar = (ProgressBar) view.findViewById(R.id.load_progress);
		
		// A placeholder title, which ShopInfoCallback replaces with the store name, or with an
		// empty title if none is sent.
		titleView.setTitleBar("店铺名称", "back", "home", "1");
		
		progressBar.setVisibility(View.VISIBLE);
		
		imageLoader = ImageLoader.getInstance();

		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher).cacheInMemory(true)
						.cacheOnDisc(true).build();
        
		if(getArguments().containsKey("store_id")){
			this.storeId = getArguments().getString("store_id");
		}

		// Hidden again by ShopInfoCallback when the request ends.
		progressBar.setVisibility(View.VISIBLE);
		
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);
		
		com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
		param.put("session", AppState.session);
		param.put("store_id", this.storeId + "");
		
		String apiUrl  = ApiConstants.buildUrl(ApiConstants.storeInfoMethod);
		System.out.println(":" + apiUrl);
		client.post(apiUrl, param, new ShopInfoCallback(this));
		
		// 返回
		titleView.leftButton.setOnClickListener(new DescriptionBackListener(this));
		// 商品
		goodsButton.setOnClickListener(new DescriptionGoodsListener(this));
		// 分类
		categoryButton.setOnClickListener(new DescriptionCategoryListener(this));
		// 收藏
		favButton.setOnClickListener(new DescriptionFavListener(this));
		// 分享
		shareButton.setOnClickListener(new DescriptionShareListener(this));
    	
		return view;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Reports the start of this page to the analytics library, paired with the end reported in
		// onPause.
		com.umeng.analytics.MobclickAgent.onPageStart("ShopDescriptionFragment");
	}

	@Override
	public final void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("ShopDescriptionFragment");
	}

	@Override
	public final void onStop() {
		// Stops pending image loads when the page stops.
		imageLoader.stop();
		super.onStop();
	}

	@Override
	public final void onDestroy() {
		// Clears the memory cache of the shared singleton, which also drops images cached for
		// other screens.
		imageLoader.clearMemoryCache();
		super.onDestroy();
	}
	
}
