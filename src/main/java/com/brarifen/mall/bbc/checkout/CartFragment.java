/*
 * Runs the shopping cart screen: it loads the cart from the server, shows it in a list with a
 * total, and offers edit and delete panels that act on one line. loadCart posts the request, and
 * CartLoadCallback fills shops and attaches the adapter; updateItem and removeItem post changes
 * whose callbacks call loadCart again on success. CartReceiver stores which line a panel acts on
 * in shopIndex and goodsIndex, and the panel listeners read those fields. An empty-cart layout is
 * laid over the main one, and the callbacks show or hide it.
 */
package com.brarifen.mall.bbc.checkout;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.brarifen.mall.bbc.utils.model.CartShop;
import com.brarifen.mall.bbc.utils.view.TitleView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CartFragment extends android.support.v4.app.Fragment {

	TextView totalPriceView;
	ListView listView;
	private TitleView titleView;

	ProgressBar loadProgress;
	ProgressBar nullProgress;
	View nullView;
	private Button lookButton;

	public RelativeLayout editPanel;
	private Button editCancelButton;
	EditText numberEdit;
	private ImageButton addButton;
	private ImageButton minusButton;
	private Button editOkButton;

	public RelativeLayout deletePanel;
	private Button deleteCancelButton;
	private Button deleteOkButton;

	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	/**
	 * Position of the line the edit or delete panel acts on, set by CartReceiver only after both
	 * are checked against shops; shopIndex picks a CartShop and goodsIndex a child within it.
	 */
	int shopIndex;
	int goodsIndex;
	/**
	 * Null until the first successful load; each load assigns a newly built list here.
	 */
	ArrayList<CartShop> shops;

	/**
	 * Created with the fragment, so onCreate and onDestroy register and unregister the same
	 * instance.
	 */
	private BroadcastReceiver cartReceiver = new CartReceiver(this);

	private View.OnClickListener editCancelListener = new EditCancelListener(
			this);

	private View.OnClickListener deleteCancelListener = new HideDeletePanelListener(
			this);

	private View.OnClickListener addListener = new PlusClickListener(this);

	private View.OnClickListener minusListener = new MinusClickListener(this);

	private View.OnClickListener editOkListener = new EditOkListener(this);

	private View.OnClickListener deleteOkListener = new DeleteOkListener(this);

	/**
	 * Shows both spinners before loading because the load callback's onFinish hides them again;
	 * loadCart on its own, as the item callbacks call it, leaves the spinners unchanged.
	 */
	final void refreshCart() {
		loadProgress.setVisibility(View.VISIBLE);
		nullProgress.setVisibility(View.VISIBLE);
		loadCart();
	}

	final void loadCart() {
		// Each request uses a new client and sends the session with the picSize value that
		// CommonUtils derives from AppState.imageSize.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);
		RequestParams params = new RequestParams();
		params.put("session", AppState.session);
		params.put("picSize", CommonUtils.getPatternValue(AppState.imageSize));
		client.post(ApiConstants.buildUrl(ApiConstants.getCartMethod), params,
				new CartLoadCallback(this));
	}

	/**
	 * Sends a new quantity for one cart line. quantity is passed on as text, and groupId and
	 * productId are used only when type is "adjunct".
	 */
	final void updateItem(String objIdent, String quantity, String type,
			String groupId, String productId) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);
		String picSize = CommonUtils.getPatternValue(AppState.imageSize);
		RequestParams params = new RequestParams();
		params.put("session", AppState.session);
		params.put("picSize", picSize);
		params.put("obj_ident", objIdent);
		params.put("type", type);
		// adjuncts are sent as an array together with their group and product
		if (type.equals("adjunct")) {
			JSONArray adjuncts = new JSONArray();
			JSONObject adjunct = new JSONObject();
			try {
				adjunct.put("group_id", groupId);
				adjunct.put("product_id", productId);
				adjunct.put("quantity", quantity);
				adjuncts.put(adjunct);
				params.put("object", adjuncts.toString());
			} catch (JSONException e) {
				// If a JSONException is thrown here, "object" stays unset and the post below still
				// goes out.
				e.printStackTrace();
			}
		} else {
			// Any other type sends only the quantity, e.g. {"quantity":"3"}, while the adjunct
			// branch sends a one-element array such as
			// [{"group_id":"g","product_id":"p","quantity":"3"}].
			JSONObject item = new JSONObject();
			try {
				item.put("quantity", quantity);
				params.put("object", item.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		client.post(ApiConstants.buildUrl(ApiConstants.updateCartMethod), params,
				new CartAddCallback(this));
	}

	/**
	 * Removes one cart line, and the reply goes to CartDeleteCallback, which reloads the cart on
	 * success. quantity, groupId and productId are sent only for adjuncts.
	 */
	final void removeItem(String objIdent, String quantity, String type,
			String groupId, String productId) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);
		String picSize = CommonUtils.getPatternValue(AppState.imageSize);
		RequestParams params = new RequestParams();
		params.put("session", AppState.session);
		params.put("picSize", picSize);
		params.put("obj_ident", objIdent);
		params.put("type", type);
		// only adjuncts carry details; other items send an empty object
		if (type.equals("adjunct")) {
			JSONArray adjuncts = new JSONArray();
			JSONObject adjunct = new JSONObject();
			try {
				adjunct.put("group_id", groupId);
				adjunct.put("product_id", productId);
				adjunct.put("quantity", quantity);
				adjuncts.put(adjunct);
				params.put("object", adjuncts.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Non-adjunct lines send "{}" as the object, so only obj_ident and type describe them
			// to the server.
			params.put("object", new JSONObject().toString());
		}
		client.post(ApiConstants.buildUrl(ApiConstants.removeCartMethod), params,
				new CartDeleteCallback(this));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("GoodsCartFragment____onCreateView");
		View view = inflater.inflate(R.layout.goodscart, container, false);
		titleView = (TitleView)view.findViewById(R.id.rl_toptitle);
		titleView.setTitleBar("购物车", "back", "refresh", "");
		titleView.leftButton.setOnClickListener(new CartBackListener(this));
		titleView.rightButton.setOnClickListener(new RefreshCartListener(this));
		listView = (ListView) view.findViewById(R.id.ls);
		totalPriceView = (TextView) view.findViewById(R.id.cost);
		Button checkoutButton = (Button) view.findViewById(R.id.pay);
		checkoutButton.setOnClickListener(new CheckoutClickListener(this));
		
		// loadProgress belongs to the main layout; nullProgress, found below, is a separate bar
		// inside the empty-cart layout, and refreshCart shows both.
		loadProgress = (ProgressBar)view.findViewById(R.id.load_progress);
		
		editPanel = (RelativeLayout) view.findViewById(R.id.view_edit);
		editCancelButton = (Button) editPanel.findViewById(R.id.btn_cancle);
		editCancelButton.setOnClickListener(editCancelListener);
		numberEdit = (EditText) editPanel.findViewById(R.id.num);
		// Number-only input keeps the quantity field to digits.
		numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		addButton = (ImageButton) editPanel.findViewById(R.id.jia);
		minusButton = (ImageButton) editPanel.findViewById(R.id.btn_jian);
		addButton.setOnClickListener(addListener);
		minusButton.setOnClickListener(minusListener);
		editOkButton = (Button) editPanel.findViewById(R.id.btn_ok);
		editOkButton.setOnClickListener(editOkListener);

		deletePanel = (RelativeLayout) view.findViewById(R.id.view_delete);
		deleteCancelButton = (Button) deletePanel.findViewById(R.id.btn_cancle);
		deleteCancelButton.setOnClickListener(deleteCancelListener);
		deleteOkButton = (Button) deletePanel.findViewById(R.id.btn_ok);
		deleteOkButton.setOnClickListener(deleteOkListener);
		
		//空购物车
		nullView = LayoutInflater.from(getActivity()).inflate(R.layout.goodscart_null, null);
		lookButton = (Button)nullView.findViewById(R.id.btn_look);
		lookButton.setOnClickListener(new GoBrowsingListener(this));
		nullProgress = (ProgressBar)nullView.findViewById(R.id.load_progress);
		// The empty-cart view starts visible and covers the list until CartLoadCallback parses a
		// non-empty result and hides it.
		nullView.setVisibility(View.VISIBLE);
		TitleView nullTitle = (TitleView)nullView.findViewById(R.id.rl_toptitle);
		nullTitle.setTitleBar("购物车", "back", "refresh", "");
		// The empty view has its own title bar: its back button goes home through
		// TitleBackListener, and its refresh reloads only when a session exists.
		nullTitle.leftButton.setOnClickListener(new TitleBackListener(this));
		nullTitle.rightButton.setOnClickListener(new TitleRefreshListener(this));
		RelativeLayout mainLayout = (RelativeLayout)view.findViewById(R.id.toplayout);
		// Added as the last child, so in the RelativeLayout it draws above the list.
		mainLayout.addView(nullView);
		// Posts the first load to the main thread instead of running it here, so it starts after
		// onCreateView returns; FirstLoadRunnable skips it when there is no session.
		Handler handler = new Handler();
		handler.postDelayed(new FirstLoadRunnable(this), 1L);
		return view;
	}

	/**
	 * Showing the fragment again reloads the cart, but only when logged in with a session; hiding
	 * it does nothing.
	 */
	@Override
	public final void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			if (AppState.loggedIn && AppState.session != null) {
				refreshCart();
			}
		}
	}

	/**
	 * The receiver is registered here and unregistered in onDestroy(); both must stay paired, or the
	 * receiver leaks or unregistering throws.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageLoader = ImageLoader.getInstance();
		displayOptions = (new DisplayImageOptions.Builder()).showStubImage(
				R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisc(true).build();

		// The two literal actions must match, character for character, the strings CartReceiver
		// compares: the first selects a line for editing and the second for deleting.
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppState.cartRefreshAction);
		filter.addAction("eidtgoodscart");
		filter.addAction("delgoodscart");
		getActivity().registerReceiver(cartReceiver,
				filter);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Page start and end are paired across onResume and onPause under the same page name.
		MobclickAgent.onPageStart("GoodsCartFragment");
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GoodsCartFragment");
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	/**
	 * Unregisters before super.onDestroy() so no broadcast reaches a fragment being torn down.
	 */
	@Override
	public final void onDestroy() {
		getActivity().unregisterReceiver(
				cartReceiver);
		// Stops pending image loads and empties the memory cache of the loader, which is the
		// process-wide instance from ImageLoader.getInstance().
		imageLoader.stop();
		imageLoader.clearMemoryCache();
		super.onDestroy();
	}
}
