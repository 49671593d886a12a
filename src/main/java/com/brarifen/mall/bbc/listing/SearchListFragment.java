/*
 * Shows a paged list of goods or shop results for a search, a category or a store, based on the
 * arguments it is created with. onCreateView reads the view flag, category id, store id and
 * keyword, wires the search title, sort buttons and two XListViews to the package's listeners, and
 * requests page one. requestList picks the endpoint and parameters from viewFlag and posts
 * asynchronously, and ListResponseHandler receives the reply. Many fields are package-private
 * because those listeners read and change them directly, among them the page counters, orderBy and
 * the progress bar. While shown, the fragment registers a SearchActivityTouchListener with
 * MainActivity, and it clears it when hidden or stopped.
 */
package com.brarifen.mall.bbc.listing;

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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.ActivityEventListener;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.NumericCodes;
import com.brarifen.mall.bbc.constants.SearchCategoryKeys;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.adapter.GoodsListAdapter;
import com.brarifen.mall.bbc.utils.adapter.ShopListAdapter;
import com.brarifen.mall.bbc.utils.model.Profile;
import com.brarifen.mall.bbc.utils.model.ShopItem;
import com.brarifen.mall.bbc.utils.view.SearchTitleView;
import com.brarifen.mall.bbc.utils.view.XListView;
import com.brarifen.mall.bbc.utils.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public final class SearchListFragment extends android.support.v4.app.Fragment implements XListViewListener {

	SearchTitleView searchTitle;
	XListView goodsList;
	RelativeLayout goodsLayout;
	RelativeLayout shopLayout;
	XListView shopList;
	ProgressBar progressBar;
	RelativeLayout typePulldown;
	TextView goodsTab;
    TextView shopTab;
    LinearLayout sortBar;
    Button goodsPopularityButton;
    Button goodsSalesButton;
    Button goodsPriceButton;
    RelativeLayout emptyLayout;
    private Button goButton;
    
    LinearLayout shopSortBar;
    Button shopPopularityButton;
    Button shopCreditButton;
      
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    
    
    //参数
    int goodsPage=1;
    /**
     * onLoadMore sends these page numbers as nPage. This class only sets them to 1, and
     * PopularitySortClickListener resets goodsPage the same way.
     */
    int shopPage=1;
    /**
     * Sent as pagelimit on every request.
     */
    int pageSize=10;
    
    /**
     * Decides the endpoint in requestList and the starting order; it is an empty string when the
     * argument is missing.
     */
    String viewFlag;
    private String gcId;
    String searchKey;
    private String storeId;//用于店铺内搜索或者店内分类
    
	/**
	 * Stays null unless the view flag is a goods or shop search or a sort listener sets it.
	 */
	String orderBy;
    
    List<Profile> goodsData;
    GoodsListAdapter goodsAdapter=null;
    List<ShopItem> shopData;
    ShopListAdapter shopAdapter=null;
    
    //宿主Activity监听
	private ActivityEventListener activityListener= new SearchActivityTouchListener(this);
	Handler handler = new ListMessageHandler(this);
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		((MainActivity)getActivity()).setCurrentFragment(activityListener);
		
		View v=inflater.inflate(R.layout.searchlist, container, false);
		//获取参数
		if(getArguments().getString("viewflag")!=null){
			// Each missing argument becomes an empty string, so the equals and endsWith checks
			// below never meet null.
			viewFlag=getArguments().getString("viewflag");
		} else {
			viewFlag="";
		}
		if(getArguments().getString("cat_id")!=null){
			gcId=getArguments().getString("cat_id");
		} else {
			gcId="";
		}
		if(getArguments().getString("store_id")!=null){
			storeId=getArguments().getString("store_id");
		} else {
			storeId="";
		}
		if(getArguments().getString("searchkey")!=null){
			searchKey=getArguments().getString("searchkey");
		} else {
			searchKey="";
		}
		
		
		progressBar = (ProgressBar) v.findViewById(R.id.load_progress);
		//商品
		goodsLayout=(RelativeLayout) v.findViewById(R.id.rl_goods);
		goodsList = (XListView) v.findViewById(R.id.lsgoods);
		goodsList.setXListViewListener(this);
        // Both lists start with pull-up loading and pull-to-refresh off, and onRefresh does
        // nothing here.
        goodsList.setPullLoadEnable(false);
        goodsList.setPullRefreshEnable(false);
        // mode 1 (goods) and 2 (shops) are the ids that reach onLoadMore.
        goodsList.mode=1;
        //排序
        sortBar = (LinearLayout) v.findViewById(R.id.line_goods_orderby);
		goodsPopularityButton = (Button) v.findViewById(R.id.btn_goods_popularity);
		goodsSalesButton = (Button) v.findViewById(R.id.btn_goods_salescount);
		goodsPriceButton = (Button) v.findViewById(R.id.btn_goods_price);
		//店铺
		shopLayout=(RelativeLayout) v.findViewById(R.id.rl_shop);
		shopList=(XListView) v.findViewById(R.id.lsshops);
		shopList.setXListViewListener(this);
		shopList.setPullLoadEnable(false);
        shopList.setPullRefreshEnable(false);
        shopList.mode=2;
        //店铺排序Bar
        shopSortBar= (LinearLayout) v.findViewById(R.id.line_shop_orderby);
		shopPopularityButton=(Button) v.findViewById(R.id.btn_shop_popularity);
		shopCreditButton=(Button) v.findViewById(R.id.btn_shop_credit);

		
		//搜索控件
		searchTitle= (SearchTitleView) v.findViewById(R.id.rl_searchtitle);
		//搜索类型下拉控件
	    typePulldown = (RelativeLayout) v.findViewById(R.id.rl_type_pulldown);
	    goodsTab = (TextView) v.findViewById(R.id.tv_goods);
	    shopTab = (TextView) v.findViewById(R.id.tv_shop);
	    emptyLayout=(RelativeLayout) v.findViewById(R.id.rl_null);
	    goButton=(Button) v.findViewById(R.id.btn_go);
	    
	    //界面状态设定
	    if(viewFlag.equals(SearchCategoryKeys.searchShopsKey)){
	    	// Any flag other than the shop search key, category and store flows included, shows
	    	// the goods tab's label.
	    	searchTitle.typeLabel.setText(shopTab.getText());
	    } else {
	    	searchTitle.typeLabel.setText(goodsTab.getText());
	    }
	    searchTitle.searchInput.setText(searchKey);
	    searchTitle.searchInput.clearFocus();
	    
		//输入搜索点击行为
		typePulldown.setOnClickListener(new NoopClickListener(this));
		searchTitle.backButton.setOnClickListener(new MainNavClickListener(this));
		
		goodsTab.setOnClickListener(new GoodsTabClickListener(this));
		shopTab.setOnClickListener(new ShopTabClickListener(this));
		searchTitle.typeLabel.setOnClickListener(new ShowTypePulldownClickListener(this));
		searchTitle.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		SearchKeyListener keyListener=new SearchKeyListener(this);
		searchTitle.searchInput.setOnKeyListener(keyListener);
		goButton.setOnClickListener(new SearchButtonClickListener(this));
		
		//排序按钮点击行为
		goodsPopularityButton.setOnClickListener(new PopularitySortClickListener(this));
		goodsSalesButton.setOnClickListener(new SalesSortClickListener(this));
		goodsPriceButton.setOnClickListener(new PriceSortClickListener(this));
		shopPopularityButton.setOnClickListener(new ShopPopularitySortClickListener(this));
		shopCreditButton.setOnClickListener(new ShopCreditSortClickListener(this));
		
		goodsList.setClickable(true);
		goodsList.setXListViewListener(this);
		goodsList.setOnItemClickListener(new GoodsItemClickListener(this));
		
		shopList.setClickable(true);
		shopList.setXListViewListener(this);
		shopList.setOnItemClickListener(new StoreItemClickListener(this));
		
		
		
		//数据填充
		//orderby参数
		if(!viewFlag.equals(SearchCategoryKeys.categoryKey)&&!viewFlag.endsWith(SearchCategoryKeys.storeCateKey)&&!viewFlag.endsWith(SearchCategoryKeys.storeSearchKey)){
			if(viewFlag.equals(SearchCategoryKeys.searchGoodsKey)){
				orderBy=NumericCodes.popularityOrder;
			} else if(viewFlag.equals(SearchCategoryKeys.searchShopsKey)){
				orderBy=NumericCodes.shopPopularityOrder;
			}
		}
		
		   
		//创建 imageloader参数
        imageLoader=ImageLoader.getInstance();
        // Rows show the launcher icon as a stub until their image loads, and images are cached in
        // memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisc(true).build();
    	
        goodsPage=1;
        shopPage=1;
		// The progress bar doubles as the busy flag, since onLoadMore and the sort listeners skip
		// work while it is visible, so it is shown before the first request.
		progressBar.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		//初始化列表及其Adapter
		goodsData = new ArrayList();
		goodsAdapter =new GoodsListAdapter(this, goodsData, imageLoader, displayOptions);
		goodsList.setAdapter(goodsAdapter);
			  
		shopData=new ArrayList();
		shopAdapter = new ShopListAdapter(this, shopData, imageLoader, displayOptions);
		shopList.setAdapter(shopAdapter);
		
	    requestList(1,orderBy);
	       
		
		return v;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden){
			// A hidden fragment hands MainActivity null, so this fragment's touch listener is
			// attached only while it is on screen.
			if(!hidden){
				((MainActivity)getActivity()).setCurrentFragment(activityListener);
			} else {
				((MainActivity)getActivity()).setCurrentFragment(null);
			}
		}
	
	/**
	 * A new AsyncHttpClient is made on each call. Shop search sends key; store category sends
	 * store_id and custom_cat_id; store search sends storeId as shop_id plus key. Every other
	 * flag, including an empty one and the category key, uses goods search with cat_id and key.
	 */
	void requestList(int page,String orderby){
        com.loopj.android.http.AsyncHttpClient client=new com.loopj.android.http.AsyncHttpClient();
    	client.setTimeout(TimeoutConstants.timeoutMillis);
        com.loopj.android.http.RequestParams params=new com.loopj.android.http.RequestParams();
        String url;
	   
        if(viewFlag.equals(SearchCategoryKeys.searchShopsKey)){
        	params.put("key", searchKey);
        	
        	url=ApiConstants.buildUrl(ApiConstants.shopSearchMethod);
        } else if(viewFlag.equals(SearchCategoryKeys.storeCateKey)){
        	params.put("store_id", storeId);
        	params.put("custom_cat_id", gcId);
        	
        	url=ApiConstants.buildUrl(ApiConstants.goodsByCatMethod);
        } else if(viewFlag.equals(SearchCategoryKeys.storeSearchKey)){
        	params.put("shop_id", storeId);
        	params.put("key", searchKey);
        	
        	url=ApiConstants.buildUrl(ApiConstants.shopGoodsSearchMethod);
        } else {
        	url=ApiConstants.buildUrl(ApiConstants.goodsSearchMethod);
        	
        	params.put("cat_id", gcId);
        	params.put("key", searchKey);
        }
        Log.v("Tag",url);
        // Example: page 3 with pageSize 10 sends pagelimit "10" and nPage "3"; orderby and picSize
        // are added for every endpoint.
        params.put("pagelimit", String.valueOf(pageSize));
        params.put("nPage", String.valueOf(page));
        params.put("orderby", orderby);
        params.put("picSize", CommonUtils.getPatternValue(AppState.imageSize));
        
        // The post returns at once, and the reply arrives later in ListResponseHandler, which
        // holds this fragment.
        client.post(url, params, new ListResponseHandler(this));
	}

	/**
	 * Stops the load-more state of both lists, whichever one is in use.
	 */
	static void stopLoading(SearchListFragment fragment){
		fragment.shopList.stopLoadMore();
		fragment.goodsList.stopLoadMore();
	}

	void endOfList(){
		stopLoading(this);
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore(int id) {
		// The id is the list's mode: 1 loads the next goods page, 2 the next shop page, and any
		// other id is ignored. A visible progress bar means a request is pending, so no second one
		// starts, and both cases send the shared orderBy.
		switch(id){
		case 1:
			if(progressBar.getVisibility()!=View.VISIBLE){
				progressBar.setVisibility(View.VISIBLE);
				requestList(goodsPage,orderBy);
			}
			break;
		case 2:
			if(progressBar.getVisibility()!=View.VISIBLE){
				progressBar.setVisibility(View.VISIBLE);
				requestList(shopPage,orderBy);
			}
			break;
		}
	}
	@Override
	public void onResume() {
	    super.onResume();
	    // Page start and end are reported to Umeng analytics as a pair, from onResume and onPause.
	    com.umeng.analytics.MobclickAgent.onPageStart("SearchListFragment");
	}
	@Override
	public void onPause() {
	    super.onPause();
	    com.umeng.analytics.MobclickAgent.onPageEnd("SearchListFragment");
	}
	
	@Override
	public void onStop(){
		// Pending image loads stop, and MainActivity drops the touch listener before the fragment
		// stops.
		imageLoader.stop();
		((MainActivity)getActivity()).setCurrentFragment(null);
		super.onStop();
	}
	@Override
	public void onDestroy(){
		// This clears the memory cache of the shared ImageLoader instance, and the disk cache is
		// kept.
		imageLoader.clearMemoryCache();

		super.onDestroy();
	}
		

}
