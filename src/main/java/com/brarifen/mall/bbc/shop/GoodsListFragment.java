/*
 * Shows a paged list of a store's goods, either for one store category or for a keyword search,
 * with buttons that re-sort by popularity, sales or price. onCreateView reads the arguments, wires
 * the title bar, sort buttons and row clicks, then requests page one through loadGoods.
 * GoodsListResponseHandler parses each reply into Profile rows and passes them to
 * GoodsListHandler. That handler appends the rows, advances currentPage and enables pull-to-load
 * when a full page arrives. The visible progress bar acts as a busy flag: sort, refresh and
 * load-more start no request while it shows, and every reply path hides it.
 */
package com.brarifen.mall.bbc.shop;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.NumericCodes;
import com.brarifen.mall.bbc.constants.SearchCategoryKeys;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.adapter.GoodsListAdapter;
import com.brarifen.mall.bbc.utils.view.TitleView;
import com.brarifen.mall.bbc.utils.view.XListView;
import com.brarifen.mall.bbc.utils.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.Fragment;

public final class GoodsListFragment extends Fragment implements
		XListViewListener
{
	XListView listView;
	/**
	 * Next page to request. The sort and refresh listeners reset it to 1, and GoodsListHandler
	 * increments it only after a full page.
	 */
	int currentPage = 1;
	/**
	 * A reply with at least this many rows is taken to mean that more pages may exist.
	 */
	int pageSize = 10;
	/**
	 * List of Profile rows shared with the adapter. GoodsListHandler changes it and then calls
	 * notifyDataSetChanged.
	 */
	List goodsList;
	GoodsListAdapter goodsAdapter = null;
	private TitleView titleView;
	/**
	 * Chooses the request: storeCateKey asks for one category's goods, storeSearchKey for a
	 * keyword search within the store.
	 */
	String viewFlag;
	private String storeId;
	private String storeName;
	private int catId;
	private String searchKey;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	ProgressBar progressBar;
	RelativeLayout goodsLayout;
	LinearLayout orderByLayout;
	/**
	 * Sort code sent as "orderby". The sort listeners set it from NumericCodes, and refresh and
	 * load-more reuse it unchanged.
	 */
	String orderBy;
	Button popularityButton;
	Button salesCountButton;
	Button priceButton;

	/**
	 * Created together with the fragment, so a reply can post its parsed rows to be applied by
	 * GoodsListHandler.
	 */
	Handler goodsHandler = new GoodsListHandler(this);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View layout = inflater.inflate(R.layout.shop_goodslist, container,
				false);
		// Each argument falls back to a default when absent: an empty string, or 0 for cat_id.
		// getArguments() must not be null, so the fragment has to be created with setArguments.
		if (getArguments().containsKey("viewflag"))
		{
			viewFlag = getArguments().getString("viewflag");
		}
		else
		{
			viewFlag = "";
		}
		if (getArguments().containsKey("cat_id"))
		{
			catId = getArguments().getInt("cat_id");
		}
		else
		{
			catId = 0;
		}
		if (getArguments().containsKey("store_id"))// 从shopdetailfragment传过来
		{
			storeId = getArguments().getString("store_id");
		}
		else
		{
			storeId = "";
		}
		if (getArguments().containsKey("store_name"))// 从shopdetailfragment传过来
		{
			storeName = getArguments().getString("store_name");
		}
		else
		{
			storeName = "";
		}
		if (getArguments().containsKey("searchkey"))// 从shopdetailfragment传过来
		{
			searchKey = getArguments().getString("searchkey");
		}
		else
		{
			searchKey = "";
		}
		progressBar =(ProgressBar) layout.findViewById(R.id.load_progress);
		goodsLayout = (RelativeLayout) layout.findViewById(R.id.rl_goods);
		listView = (XListView) layout.findViewById(R.id.lsgoods);
		listView.setXListViewListener(this);
		// Pull-to-load stays off until GoodsListHandler receives a full first page, and
		// pull-to-refresh stays off throughout.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.mode=1;
		orderByLayout = (LinearLayout) layout
				.findViewById(R.id.line_goods_orderby);
		popularityButton = (Button) layout
				.findViewById(R.id.btn_goods_popularity);
		salesCountButton = (Button) layout
				.findViewById(R.id.btn_goods_salescount);
		priceButton = (Button) layout.findViewById(R.id.btn_goods_price);
		titleView = (TitleView) layout.findViewById(R.id.rl_title_shopgoods);
		titleView.setTitleBar(storeName, "back", "refresh", "1");
		titleView.leftButton.setOnClickListener(new BackClickListener(this));
		titleView.rightButton.setOnClickListener(new RefreshClickListener(this));
		popularityButton.setOnClickListener(new PopularitySortClickListener(
				this));
		salesCountButton.setOnClickListener(new SalesSortClickListener(this));
		priceButton.setOnClickListener(new PriceSortClickListener(this));
		listView.setClickable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new GoodsItemClickListener(this));
		// Only a goods search, or a viewFlag ending with storeCateKey, starts sorted by
		// popularity. Otherwise orderBy keeps its initial null.
		if (viewFlag.equals(SearchCategoryKeys.searchGoodsKey)
				|| viewFlag.endsWith(SearchCategoryKeys.storeCateKey))
		{
			orderBy = NumericCodes.popularityOrder;
		}
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
		// The adapter is bound to the same list object that GoodsListHandler appends to, so later
		// pages appear without building a new adapter.
		currentPage = 1;
		progressBar.setVisibility(View.VISIBLE);
		goodsList = new ArrayList();
		goodsAdapter = new GoodsListAdapter(this, goodsList,
				imageLoader, displayOptions);
		listView.setAdapter(goodsAdapter);
		// The first request is sent while the progress bar is visible, so sort and refresh taps
		// are ignored until it returns.
		loadGoods(currentPage, orderBy);
		return layout;
	}

	@Override
	public final void onRefresh()
	{
	}

	@Override
	public final void onLoadMore(int id)
	{
		// A visible progress bar means a request is in flight, so a second load-more is dropped
		// instead of fetching the same page twice.
		if (progressBar.getVisibility() == View.VISIBLE)
		{

		}
		else
		{
			progressBar.setVisibility(View.VISIBLE);
			loadGoods(currentPage, orderBy);
		}
	}

	/**
	 * Builds and posts one page request and hands the reply to GoodsListResponseHandler. The
	 * parameters shadow the fields of the same name, so callers pass currentPage and orderBy
	 * explicitly.
	 */
	void loadGoods(int currentPage, String orderBy)
	{
		AsyncHttpClient http = new AsyncHttpClient();
		http.setTimeout(TimeoutConstants.timeoutMillis);
		RequestParams params = new RequestParams();
		String url = "";
		// A category listing sends custom_cat_id with the store id. A store search sends the
		// trimmed key that SearchClickListener passed in.
		if (viewFlag.equals(SearchCategoryKeys.storeCateKey))
		{
			params.put("custom_cat_id", String.valueOf(catId));
			params.put("store_id", storeId);
			url = ApiConstants.buildUrl(ApiConstants.goodsByCatMethod);
		}

		else if (viewFlag.equals(SearchCategoryKeys.storeSearchKey))
		{
			params.put("store_id", storeId);
			params.put("key", searchKey);
			url = ApiConstants.buildUrl(ApiConstants.shopGoodsSearchMethod);
		}
		Log.v("Tag", url);
		// Example: page 2 with pageSize 10 sends pagelimit=10 and nPage=2.
		params.put("pagelimit", String.valueOf(pageSize));
		params.put("nPage", String.valueOf(currentPage));
		params.put("orderby", orderBy);
		// picSize is derived from the app-wide image size setting through
		// CommonUtils.getPatternValue.
		params.put("picSize",
				CommonUtils.getPatternValue(AppState.imageSize));
		http.post(url, params, new GoodsListResponseHandler(this));

	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Page start here is paired with page end in onPause, so the analytics agent can time this
		// screen.
		com.umeng.analytics.MobclickAgent.onPageStart("ShopGoodsListFragment");
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("ShopGoodsListFragment");
	}

	@Override
	public final void onStop()
	{
		// Stopping the image loader halts pending image loads while the screen is not visible.
		this.imageLoader.stop();
		super.onStop();
	}

	@Override
	public final void onDestroy()
	{
		// Clearing the memory cache frees the decoded images held for this list.
		this.imageLoader.clearMemoryCache();
		super.onDestroy();
	}

}
