/*
 * Goods detail screen. onCreateView reads goods_id and object_type from the arguments, binds the
 * views, gives each button and row its own listener class, shows loadProgress and starts
 * loadGoodsDetail. The listeners and callbacks in this package share this fragment's
 * package-visible fields, such as goodsJson, favState and the views. Lifecycle calls come in
 * pairs: the delgoods receiver is registered in onCreate and unregistered in onDestroy. The image
 * loader and the countdown runnable are stopped in onStop. The gallery helper started in
 * onCreateView is stopped in onDestroy.
 */
package com.brarifen.mall.bbc.goods;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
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
import com.brarifen.mall.bbc.utils.GalleryHelper;
import com.brarifen.mall.bbc.utils.view.TitleView;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.app.Fragment;

public final class GoodsDetailFragment extends Fragment{
   
    Gallery goodsGallery;
    /**
     * Assigned in onCreateView, so onDestroy needs onCreateView to have run first.
     */
    GalleryHelper galleryHelper;// scrolls goodsGallery; stopped in onDestroy
	LinearLayout galleryPointLayout;
    TextView goodsBrief;
    Button favButton;
    TextView mktPrice;
    TextView currentPrice;
    TextView scoreBuy;
    TextView saleLimit;
    RelativeLayout countdownLayout;
    TextView countdown;
    Button buyNowButton;
    Button cartAddButton;
    TextView buyCount;
    private RelativeLayout commentLayout;
    TextView commentText;
    int galleryIndex;
    private RelativeLayout specLayout;
    private RelativeLayout paramLayout;
    TextView shopNameText;
    /**
     * Three pin rows, index 0 to 2, held in the parallel arrays pinLayouts, pinButtons and
     * pinTexts and filled in onCreateView.
     */
    RelativeLayout[] pinLayouts;
    Button[] pinButtons;
    TextView[] pinTexts;
    private Button shopButton;
    private Button contactButton;
    private TitleView titleView;
    /**
     * Taken from the "goods_id" argument and null if it is missing. It is sent as goods_id by the
     * detail and favourite requests and passed to the buy page as "goodid".
     */
    String goodsId;
    /**
     * Sent as object_type in the detail request and passed to the buy page as "act_type".
     */
    String objectType;
    /**
     * Made visible before the detail request; FavCallback hides it when a request fails.
     */
    ProgressBar loadProgress;
    /**
     * Holds the server's "message" from a failed favourite-add; AddFavoriteCallback sets it before it
     * posts what=4 to messageHandler.
     */
    String errorMessage=null;
    JSONObject detailResponse;
    /**
     * Null until the detail response arrives. BuyNowClickListener and ShareClickListener ignore
     * clicks while it is null, and loadStoreInfo needs it to be set.
     */
    JSONObject goodsJson;
    /**
     * Above zero means the next favourite click deletes; FavCallback and DelGoodsReceiver set it
     * to 0.
     */
    int favState;
    RelativeLayout callView;
    private Button cancelButton;
    private Button mobileButton;
    private Button phoneButton;
    TextView phoneNumText;
    TextView mobileNumText;
    
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    
    long timestamp;
    int commentCount=0;
    Handler timerHandler;
    
    /**
     * Receives AddFavoriteCallback results as what=3 (added) or what=4 (failed, see errorMessage).
     */
    Handler messageHandler=new ProductDetailMessageHandler(this);
    /**
     * onStop removes this runnable from messageHandler's queue, so no countdown tick runs after
     * the fragment stops.
     */
    Runnable refreshRunnable=new CountdownTask(this);
    /**
     * A single instance per fragment, so the register in onCreate and the unregister in onDestroy
     * refer to the same receiver.
     */
    private BroadcastReceiver delGoodsReceiver=new DelGoodsReceiver(this);
   
    /**
     * Listeners for the contact panel's cancel, mobile and company-phone buttons, attached in
     * onCreateView.
     */
    private View.OnClickListener cancelListener = new HideContactPanelListener(this);
    
    private View.OnClickListener mobileListener =new CallSellerMobileListener(this);
    
    private View.OnClickListener phoneListener=new CallSellerCompanyListener(this);
    
    String shopPhone;
    String companyPhone;
    String shareText;
    String shareDesc;
    
    /**
     * Posts goods_id, object_type, picSize and, when logged in, session to the goods-detail
     * method. picSize is derived from AppState.imageSize through CommonUtils.getPatternValue.
     * ProductDetailResponseHandler receives the reply together with this fragment.
     */
    final void loadGoodsDetail(){
        AsyncHttpClient httpClient=new AsyncHttpClient(); 
        httpClient.setTimeout(TimeoutConstants.timeoutMillis);
        RequestParams params=new RequestParams();
        // The session is added only for logged-in users, so anonymous users can still load the
        // details.
        if(AppState.loggedIn)
            params.put("session", AppState.session);
        params.put("goods_id", this.goodsId);
        params.put("object_type", this.objectType);
        params.put("picSize",CommonUtils.getPatternValue(AppState.imageSize));
        String apiUrl=ApiConstants.buildUrl(ApiConstants.goodsDetailMethod);
        httpClient.post(apiUrl, params,new ProductDetailResponseHandler(this));
    }
    
    //加载店铺信息
    static void loadStoreInfo(GoodsDetailFragment fragment){
        // Precondition: fragment.goodsJson is non-null. If "store_id" is missing, the
        // JSONException is printed and the request is still posted without a store_id.
        AsyncHttpClient httpClient=new AsyncHttpClient();
        httpClient.setTimeout(TimeoutConstants.timeoutMillis);
        RequestParams params=new RequestParams();
        try {
            params.put("store_id", fragment.goodsJson.getString("store_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String apiUrl=ApiConstants.buildUrl(ApiConstants.storeInfoMethod);
        httpClient.post(apiUrl, params,new SellerContactResponseHandler(fragment));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	  
        View viewRoot=inflater.inflate(R.layout.goods_detail, container, false);
        //标题分享
        ShareSDK.initSDK(this.getActivity());
        
        // getArguments() must be non-null here; a missing key leaves the field null, and the null
        // is still sent in the requests.
        if(this.getArguments().containsKey("goods_id")){
    		this.goodsId=this.getArguments().getString("goods_id");
    	}
    	
    	if(this.getArguments().containsKey("object_type")){
    		this.objectType=this.getArguments().getString("object_type");
    	}
    	
        titleView = (TitleView)viewRoot.findViewById(R.id.rl_toptitle);
        
        goodsGallery = (Gallery) viewRoot.findViewById(R.id.goods_logo);
        // Selecting a gallery page is handled by GalleryPageSelectedListener.
        goodsGallery.setOnItemSelectedListener(new GalleryPageSelectedListener(this));
        
        galleryPointLayout = (LinearLayout) viewRoot.findViewById(R.id.gallery_point_linear01);
        goodsBrief=(TextView) viewRoot.findViewById(R.id.goods_brief);
        favButton=(Button) viewRoot.findViewById(R.id.fav);
        mktPrice=(TextView)viewRoot.findViewById(R.id.mktprice);
        currentPrice=(TextView)viewRoot.findViewById(R.id.currentprice);
        
        scoreBuy=(TextView)viewRoot.findViewById(R.id.scorebuy);
        saleLimit=(TextView)viewRoot.findViewById(R.id.salelimit);
        
        countdownLayout=(RelativeLayout)viewRoot.findViewById(R.id.rl_countdown);
        countdown=(TextView)viewRoot.findViewById(R.id.countdown);
        
        buyNowButton=(Button) viewRoot.findViewById(R.id.buy_now);
        cartAddButton=(Button)viewRoot.findViewById(R.id.goodscart_add);
        buyCount=(TextView) viewRoot.findViewById(R.id.buy_m_count);
        
        commentLayout=(RelativeLayout)viewRoot.findViewById(R.id.rl_comment);
        commentText=(TextView)viewRoot.findViewById(R.id.tv_comment);
        
        specLayout=(RelativeLayout)viewRoot.findViewById(R.id.rl_specification);
        paramLayout=(RelativeLayout)viewRoot.findViewById(R.id.rl_param);
        
        shopNameText=(TextView)viewRoot.findViewById(R.id.lblshopname);
        pinLayouts=new RelativeLayout[3];
        pinLayouts[0]=(RelativeLayout)viewRoot.findViewById(R.id.rl_pin1);
        pinLayouts[1]=(RelativeLayout)viewRoot.findViewById(R.id.rl_pin2);
        pinLayouts[2]=(RelativeLayout)viewRoot.findViewById(R.id.rl_pin3);
        pinButtons=new Button[3];
        pinButtons[0]=(Button)viewRoot.findViewById(R.id.btn_pin1);
        pinButtons[1]=(Button)viewRoot.findViewById(R.id.btn_pin2);
        pinButtons[2]=(Button)viewRoot.findViewById(R.id.btn_pin3);
        pinTexts=new TextView[3];
        pinTexts[0]=(TextView)viewRoot.findViewById(R.id.lblpin1);
        pinTexts[1]=(TextView)viewRoot.findViewById(R.id.lblpin2);
        pinTexts[2]=(TextView)viewRoot.findViewById(R.id.lblpin3);
        shopButton=(Button)viewRoot.findViewById(R.id.btn_shop);
        contactButton=(Button)viewRoot.findViewById(R.id.btn_contact);
        
        
        loadProgress=(ProgressBar)viewRoot.findViewById(R.id.load_progress);
        
        // Builds the title bar with a "back" left button and a "share" right button.
        titleView.setTitleBar("商品详情", "back", "share", "");
        //call
        callView=(RelativeLayout)viewRoot.findViewById(R.id.call_view);
        // The call panel's buttons and number labels are looked up inside callView, not viewRoot.
        cancelButton=(Button)callView.findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this.cancelListener);
        mobileButton=(Button)callView.findViewById(R.id.btn_mobile);
        phoneButton=(Button)callView.findViewById(R.id.btn_phone);
        mobileButton.setOnClickListener(this.mobileListener);
        phoneButton.setOnClickListener(this.phoneListener);
        phoneNumText=(TextView)callView.findViewById(R.id.phonenum);
        mobileNumText=(TextView)callView.findViewById(R.id.mobilenum);
        
        
        
        //图片加载器
        this.imageLoader=ImageLoader.getInstance();
        //初始配置
        this.displayOptions=new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_launcher)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
        //标题栏及各按钮的点击事件
        titleView.leftButton.setOnClickListener(new ShowCartClickListener(this));
        // The right title button gets RetryClickListener and the second right button gets
        // ShareClickListener.
        titleView.rightButton.setOnClickListener(new RetryClickListener(this));
        titleView.rightSecondButton.setOnClickListener(new ShareClickListener(this));
        favButton.setOnClickListener(new FavClickListener(this));
        buyNowButton.setOnClickListener(new BuyNowClickListener(this));
        cartAddButton.setOnClickListener(new AddToCartClickListener(this));
        shopButton.setOnClickListener(new StoreClickListener(this));
        contactButton.setOnClickListener(new ContactClickListener(this));
        // The comment, spec and param rows each open their own section of the description page.
        commentLayout.setOnClickListener(new CommentRowClickListener(this));
        specLayout.setOnClickListener(new SpecRowClickListener(this));
        paramLayout.setOnClickListener(new ParamRowClickListener(this));
        
        this.loadProgress.setVisibility(View.VISIBLE);
        // The request is started only after every view is bound, because the reply handler writes
        // into those views.
        this.loadGoodsDetail();
        
        galleryHelper=new GalleryHelper();
        // Any exception from start is swallowed so that the view is still returned; onDestroy
        // calls stop regardless.
        try{
	        galleryHelper.start(this.goodsGallery);
        }catch (Exception e) {
		}
        
        return viewRoot;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	//注册广播接收器
        IntentFilter filter = new IntentFilter();
        // This action string must match the one DelGoodsReceiver checks.
        filter.addAction("delgoods");
        // The receiver is registered here and unregistered in onDestroy(), so these two calls must stay
        // paired.
        this.getActivity().registerReceiver(delGoodsReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start and end are paired in onResume and onPause with the same page name.
        MobclickAgent.onPageStart("GoodsDetailFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GoodsDetailFragment");
    }
    
    @Override
    public void onStop() {
    	// imageLoader is set in onCreateView, so onStop assumes the view was created.
    	this.imageLoader.stop();
	    this.messageHandler.removeCallbacks(refreshRunnable);
    	super.onStop();
    }
    
	@Override
	public void onDestroy() {
		// Clears the image memory cache and stops ShareSDK, which onCreateView initialised.
		this.imageLoader.clearMemoryCache();
		ShareSDK.stopSDK();
		// Must match the registerReceiver in onCreate(Bundle); unregistering twice throws
		// IllegalArgumentException.
		this.getActivity().unregisterReceiver(this.delGoodsReceiver);
		// galleryHelper is null if onCreateView never ran, since it is assigned only there.
		this.galleryHelper.stop();
		super.onDestroy();
	}

    
}
