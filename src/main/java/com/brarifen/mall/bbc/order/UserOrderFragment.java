/*
 * Shows the user's orders one page at a time, filtered by the actflag argument, and runs payment
 * and confirm-receipt actions raised from the list. loadOrders posts the page request, and
 * OrderListCallback parses the reply and sends it to the OrderListHandler held in handler. The
 * shared orders list backs the adapter and is also read by index in PayResultReceiver. The
 * loadProgress bar serves as a busy flag across refresh, load-more and broadcasts. The broadcast
 * receiver is registered from onCreate to onDestroy, while the payment-result listener is given to
 * MainActivity only while the fragment is shown.
 */
package com.brarifen.mall.bbc.order;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.ActivityEventListener;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.OrderStatus;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.adapter.OrderListAdapter;
import com.brarifen.mall.bbc.utils.view.TitleView;
import com.brarifen.mall.bbc.utils.view.XListView;
import com.brarifen.mall.bbc.utils.view.XListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import android.support.v4.app.Fragment;

public final class UserOrderFragment extends Fragment implements XListViewListener {

    private TitleView titleView;
    /**
     * Overlay shown in place of the list when page 1 returns no orders; it has its own title bar
     * and buttons.
     */
    View emptyView;
    private String titleText;
    /**
     * Order filter from the actflag argument. It is sent as ordertype, handed to the adapter, and
     * must be set before loadOrders runs.
     */
    String actFlag;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    XListView listView;
    /**
     * Created once in onCreateView and passed to the adapter; PayResultReceiver reads orders from
     * it by broadcast index.
     */
    List orders;
    OrderListAdapter adapter;
    /**
     * While visible, a request is in flight: onRefresh, onLoadMore and PayResultReceiver do
     * nothing.
     */
    ProgressBar loadProgress;
    /**
     * Written by PayResultReceiver with the index of the order that a pay or receive broadcast
     * acted on.
     */
    int position;
    /**
     * Sent as nPage, with pageLimit sent as pagelimit. A refresh, a pay-result success and a
     * receipt confirmation reset it to 1.
     */
    int page = 1;
    int pageLimit = 10;
    ProgressBar emptyProgress;

    private BroadcastReceiver payReceiver = new PayResultReceiver(this);
    private ActivityEventListener resultListener = new OrderListPayResultListener(this);
    /**
     * Receives OrderListCallback's parsed list as message code 1.
     */
    Handler handler = new OrderListHandler(this);


    @Override
    public final void onRefresh() {
        // Ignored while a load is running; otherwise it restarts from page 1 with load-more turned
        // off.
        if (this.loadProgress.getVisibility() != View.VISIBLE) {
            this.loadProgress.setVisibility(View.VISIBLE);
            this.listView.setPullLoadEnable(false);
            this.page = 1;
            loadOrders();
        }
    }

    final void loadOrders() {
        // The pattern value derived from the shared image size is sent with each list request.
        String cacheValue = CommonUtils.getPatternValue(AppState.imageSize);
        // Each call builds a new client, and the response always goes to a new OrderListCallback
        // for this fragment.
        com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
        httpClient.setTimeout(TimeoutConstants.timeoutMillis);
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("session", AppState.session);
        params.put("nPage", page + "");
        params.put("pagelimit", pageLimit + "");
        params.put("", cacheValue);
        params.put("ordertype", actFlag);
        Log.v("actflag", actFlag);
        String url = ApiConstants.buildUrl(ApiConstants.orderListMethod);
        System.out.println(":" + url);
        httpClient.post(url, params, new OrderListCallback(this));
    }

    // Ends the list's refresh and load-more states and stamps the refresh time
    static void finishLoad(UserOrderFragment fragment) {
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
        fragment.listView.setRefreshTime(new Date().toLocaleString());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity activity = (MainActivity) this.getActivity();
        // Makes this fragment's payment-result listener the activity's current one as soon as the
        // view is built.
        activity.setCurrentFragment(this.resultListener);
        View view = inflater.inflate(R.layout.user_order, container, false);
        this.titleView = (TitleView) view.findViewById(R.id.rl_toptitle);
        Bundle bundle = this.getArguments();
        // The arguments must contain actflag. The value is compared against the known statuses to
        // pick the title text.
        this.actFlag = bundle.getString("actflag");
        this.listView = (XListView) view.findViewById(R.id.ls);
        this.listView.setXListViewListener(this);
        this.listView.setPullLoadEnable(false);
        this.listView.setPullRefreshEnable(false);
        this.loadProgress = (ProgressBar) view.findViewById(R.id.load_progress);
        this.titleView = (TitleView) view.findViewById(R.id.rl_toptitle);
        if (this.actFlag.equals(OrderStatus.nopayedStatus)) {
            this.titleText = "";
        } else if (this.actFlag.equals(OrderStatus.shipStatus)) {
            this.titleText = "";
        } else if (this.actFlag.equals(OrderStatus.shippedStatus)) {
            this.titleText = "";
        } else if (this.actFlag.equals(OrderStatus.commentStatus)) {
            this.titleText = "";
        } else if (this.actFlag.equals("")) {
            this.titleText = "";
        }

        this.titleView.setTitleBar(this.titleText, "back", "refresh", "");
        this.titleView.leftButton.setOnClickListener(new OrderListBackClickListener(this));
        this.titleView.rightButton.setOnClickListener(new ReloadClickListener(this));
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisc(true).build();
        //空数据界面开始
        this.emptyView = LayoutInflater.from(this.getActivity()).inflate(R.layout.user_order_null, null);
        Button lookButton = (Button) this.emptyView.findViewById(R.id.btn_look);
        lookButton.setOnClickListener(new CallClickListener(this));
        this.emptyProgress = (ProgressBar) this.emptyView.findViewById(R.id.load_progress);
        TitleView emptyTitleView = (TitleView) this.emptyView.findViewById(R.id.rl_toptitle);
        emptyTitleView.setTitleBar(this.titleText, "back", "refresh", "");
        emptyTitleView.leftButton.setOnClickListener(new BackToHomeClickListener(this));
        emptyTitleView.rightButton.setOnClickListener(new LoadMoreClickListener(this));
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.toplayout);
        // The empty view is laid over the list inside toplayout and starts hidden;
        // OrderListCallback shows it when page 1 is empty.
        layout.addView(this.emptyView);
        this.emptyView.setVisibility(View.INVISIBLE);
        //空数据界面结束
        this.loadProgress.setVisibility(View.VISIBLE);
        // The progress bar was made visible just above, which also blocks refresh and load-more
        // until the first load ends.
        this.orders = new ArrayList();
        this.adapter = new OrderListAdapter(this, this.orders, this.imageLoader, this.displayOptions, this.actFlag);
        this.listView.setAdapter(this.adapter);
        // The first page request starts before the view is returned.
        this.loadOrders();
        return view;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // The listener is registered with MainActivity only while this fragment is not hidden;
        // hiding clears it to null.
        if (!hidden) {
            MainActivity activity = (MainActivity) this.getActivity();
            activity.setCurrentFragment(this.resultListener);
        } else {
            MainActivity activity = (MainActivity) this.getActivity();
            activity.setCurrentFragment(null);
        }
    }

    @Override
    public final void onLoadMore(int mode) {
        // Load-more keeps the current page value and runs only when no load is in progress.
        if (this.loadProgress.getVisibility() != View.VISIBLE) {
            this.loadProgress.setVisibility(View.VISIBLE);
            this.loadOrders();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay");
        filter.addAction("receive");
        filter.addAction("payrefresh");
        // The receiver is registered on the activity in onCreate and unregistered in onDestroy, so
        // broadcasts still arrive while the fragment is hidden.
        this.getActivity().registerReceiver(this.payReceiver, filter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("UserOrderFragment");
    }

    @Override
    public final void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("UserOrderFragment");
    }

    @Override
    public final void onStop() {
        // Stops image loading and clears the activity's reference to this fragment's listener when
        // the fragment stops.
        this.imageLoader.stop();
        MainActivity activity = (MainActivity) this.getActivity();
        activity.setCurrentFragment(null);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from the same activity it was registered on in onCreate, then
        // clears the image memory cache.
        this.getActivity().unregisterReceiver(this.payReceiver);
        this.imageLoader.clearMemoryCache();
    }
}
