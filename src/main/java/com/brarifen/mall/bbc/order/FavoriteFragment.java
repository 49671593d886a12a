/*
 * Shows the user's favourites for the session in AppState as two tabbed XListView lists, goods and
 * shops, each filled page by page from the server. reload resets the selected tab's page to 1 and
 * calls loadGoods or loadShops. Those post the session, page and page size with a callback that
 * passes results to handler, and onLoadMore asks for further pages. The progress bar's visibility
 * doubles as a busy flag: load-more and FavoriteReceiver's delete broadcasts only start a request
 * when it is hidden. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.brarifen.mall.bbc.order;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.adapter.FavoriteGoodsAdapter;
import com.brarifen.mall.bbc.utils.adapter.FavoriteShopAdapter;
import com.brarifen.mall.bbc.utils.view.TitleView;
import com.brarifen.mall.bbc.utils.view.XListView;
import com.brarifen.mall.bbc.utils.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏页面
 *
 */
public final class FavoriteFragment extends android.support.v4.app.Fragment implements XListViewListener{
	private TitleView titleView;
	Button shopButton ;
	Button goodsButton ;
	XListView goodsList ;
	XListView shopList ;
	ProgressBar progressBar ;
	FavoriteShopAdapter shopAdapter ;
	FavoriteGoodsAdapter goodsAdapter ;
	/**
	 * Raw backing lists created in onCreateView and handed to the adapters there; they are null
	 * until then.
	 */
	List shops ;
	List goods ;
	//imageloader
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Page numbers start at 1. reload and the delete handlers reset them to 1, and each request
	 * sends the selected tab's counter as nPage.
	 */
	int goodsPage = 1 ;
	int shopPage = 1 ;
	/**
	 * Sent as pagelimit with every list request, so each page holds up to ten items.
	 */
	int pageLimit = 10 ;
	/**
	 * Both are built with this fragment as owner when the fragment is constructed, so the receiver
	 * exists before onCreate registers it.
	 */
	private BroadcastReceiver receiver  = new FavoriteReceiver(this) ;
	Handler handler = new FavoriteListHandler(this);
	
	/**
	 * Restarts the selected tab from page 1. Load-more is switched off first so the list cannot
	 * ask for another page while the first one loads. If neither button is selected, nothing is
	 * requested.
	 */
	final void reload(){
		if(goodsButton.isSelected()){
			goodsPage = 1 ;
			goodsList.setPullLoadEnable(false);
			loadGoods();
		}else if(shopButton.isSelected()){
			shopPage = 1 ;
			shopList.setPullLoadEnable(false);
			loadShops();
		}
	}
	
	/**
	 * The endpoint and nPage follow whichever tab is selected. With goods selected it posts
	 * goodsPage to the goods method; with shops selected it posts shopPage to the store method. In
	 * both cases the reply goes to FavoriteShopsCallback.
	 */
	final void loadShops(){
		com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient () ;
		httpClient.setTimeout(TimeoutConstants.timeoutMillis) ;
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams() ;
		requestParams.put("session", AppState.session) ;
		requestParams.put("pagelimit", pageLimit +"") ;
		requestParams.put("picSize", CommonUtils.getPatternValue(AppState.imageSize)) ;
		String url = "" ;
		if(goodsButton.isSelected()){
			requestParams.put("nPage",goodsPage +"") ;
			url = ApiConstants.buildUrl(ApiConstants.favoriteGoodsMethod);
		}else if(shopButton.isSelected()){
			requestParams.put("nPage", shopPage+"") ;
			url = ApiConstants.buildUrl(ApiConstants.favoriteStoreMethod);
		}
		httpClient.post(url, requestParams, new FavoriteShopsCallback(this));
	}
	
	/**
	 * Always requests the goods endpoint at goodsPage, whatever tab is selected.
	 * FavoriteGoodsCallback parses the reply and sends the rows to handler.
	 */
	final void loadGoods(){
		com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient () ;
		httpClient.setTimeout(TimeoutConstants.timeoutMillis) ;
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams() ;
		requestParams.put("session", AppState.session) ;
		requestParams.put("nPage", goodsPage +"") ;
		requestParams.put("pagelimit", pageLimit +"") ;
		requestParams.put("picSize", CommonUtils.getPatternValue(AppState.imageSize)) ;
        httpClient.post(ApiConstants.buildUrl(ApiConstants.favoriteGoodsMethod), requestParams, new FavoriteGoodsCallback(this));
	}
	
	/**
	 * Pull-to-refresh is turned off on both lists in onCreateView, so nothing calls for work here.
	 */
	@Override
	public final void onRefresh() {
	}
	
	// Ends load-more on both lists once a page request is over
	final void finishLoading(){
		goodsList.stopLoadMore();
		shopList.stopLoadMore();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View favoriteView = inflater.inflate(R.layout.user_favorite, container, false);
		titleView = (TitleView) favoriteView.findViewById(R.id.rl_toptitle);
		titleView.setTitleBar("我的收藏", "back", "refresh", "");
		//顶部菜单
		shopButton = (Button) favoriteView.findViewById(R.id.btn_shop) ;
		goodsButton = (Button) favoriteView.findViewById(R.id.btn_goods) ;
		//商品正文
		goodsList = (XListView) favoriteView.findViewById(R.id.ls_goods);
		goodsList.setXListViewListener(this);
		goodsList.setPullRefreshEnable(false);
		goodsList.setPullLoadEnable(false);
		//门店正文
		shopList = (XListView) favoriteView.findViewById(R.id.ls_shop);
		shopList.setXListViewListener(this);
		shopList.setPullRefreshEnable(false);
		shopList.setPullLoadEnable(false);
		
		progressBar = (ProgressBar) favoriteView.findViewById(R.id.load_progress) ;
		//初始化图片加载器
        imageLoader = ImageLoader.getInstance();
        // Shows the launcher icon as a placeholder until an image arrives and keeps loaded images
        // in memory. Both adapters share these options.
        displayOptions = new DisplayImageOptions.Builder()
	        .showStubImage(R.drawable.ic_launcher)
	        .cacheInMemory(true)
	        .cacheInMemory(true)
	        .build();
		shops = new ArrayList();
		goods = new ArrayList();
		
		// Starts on the goods tab, so the reload below calls loadGoods. The progress bar is shown
		// first because that initial request counts as in flight.
		goodsButton.setSelected(true);
		goodsList.setVisibility(View.VISIBLE);
		shopButton.setSelected(false);
		shopList.setVisibility(View.GONE);
		
		progressBar.setVisibility(View.VISIBLE);
		shopAdapter = new FavoriteShopAdapter(this, shops, imageLoader, displayOptions);
		shopList.setAdapter(shopAdapter);
		
		goodsAdapter = new FavoriteGoodsAdapter(this, goods, imageLoader, displayOptions);
		goodsList.setAdapter(goodsAdapter);
		
		// The request is asynchronous, so the click listeners below are attached before its reply
		// is handled.
		reload() ;
		//直向导航
		titleView.leftButton.setOnClickListener(new FavoriteBackClickListener(this));
		titleView.rightButton.setOnClickListener(new FavoriteRefreshClickListener (this));
		shopButton.setOnClickListener(new FavoriteShopTabClickListener (this));
		goodsButton.setOnClickListener(new FavoriteGoodsTabClickListener (this));

		shopList.setClickable(true);
		shopList.setXListViewListener(this);
		shopList.setOnItemClickListener(new StoreItemClickListener (this));

		goodsList.setClickable(true);
		goodsList.setXListViewListener(this);
		goodsList.setOnItemClickListener(new GoodsItemClickListener (this));
		
		return favoriteView;
	}

	@Override
	public final void onLoadMore(int mode) {
		// A visible progress bar marks a pending request, so a load-more that arrives meanwhile is
		// ignored. Showing the bar before the request makes a second call refuse too. Page
		// counters are not changed here.
		if(progressBar.getVisibility() != View.VISIBLE){
			progressBar.setVisibility(View.VISIBLE);
			
			if(goodsButton.isSelected()){
				loadGoods() ;
			}else if(shopButton.isSelected()){
				loadShops() ;
			}
		}
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		//注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("delshop");
		filter.addAction("delgoods");
		getActivity().registerReceiver(receiver,filter);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// The page name passed here must match the one ended in onPause for the start/end pair to
		// line up.
		MobclickAgent.onPageStart("UserFavorityFragment");
	}
	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserFavorityFragment");
	}
	@Override
	public final void onStop(){
		// Stops pending image loads once the fragment is no longer visible.
		imageLoader.stop();
		super.onStop();
	}
	@Override
	public final void onDestroy(){
		imageLoader.clearMemoryCache();
	    // Matches the registration in onCreate. Leaving it registered would leak the receiver and
	    // its reference to this fragment.
	    getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}
	
}
