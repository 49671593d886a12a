/*
 * Shows the user's browsing history in two tabs, goods and stores, inside one XListView. loadGoods
 * and loadStores post the session, page number, page size and image size to the history APIs.
 * Their callbacks receive this fragment, and HistoryHandler merges each delivered page into
 * goodsList or storeList, advances page and hides the progress bar. currentTab decides which list,
 * adapter and API the refresh, load-more, click and delete paths use. progressBar visibility
 * serves as a busy flag: the refresh, load-more and tab-switch paths do nothing while it is
 * visible.
 */
package com.brarifen.mall.bbc.order;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TabKeys;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.adapter.HistoryGoodsAdapter;
import com.brarifen.mall.bbc.utils.adapter.HistoryShopAdapter;
import com.brarifen.mall.bbc.utils.view.TitleView;
import com.brarifen.mall.bbc.utils.view.XListView;
import com.brarifen.mall.bbc.utils.view.XListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 历史纪录
 */

public class HistoryFragment extends Fragment implements XListViewListener {
    private TitleView titleView;

    /**
     * Package-private fields like these are read and written directly by the tab, item, option and
     * callback classes in this package.
     */
    XListView listView;
    ProgressBar progressBar;
    Button goodsButton;
    Button storeButton;

    HistoryGoodsAdapter goodsAdapter;
    HistoryShopAdapter storeAdapter;

    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    /**
     * storeList stays null until StoreTabClickListener first creates it; goodsList is created in
     * onCreateView.
     */
    List goodsList;
    List storeList;

    /**
     * Holds TabKeys.goodsKey or TabKeys.shopKey; starts as goods in onCreateView.
     */
    String currentTab; // 当前选中的标签：商品或店铺
    /**
     * The 1-based page to request next. With pageSize 10, a first response of 10 items makes
     * HistoryHandler set page to 2; a response of 7 leaves it unchanged. Refresh, tab switch and a
     * successful delete reset it to 1.
     */
    int page = 1;
    int pageSize = 10;

    /**
     * Set by HistoryItemLongClickListener when it shows the dialog, and cancelled through
     * OptionClickListener.
     */
    Dialog optionDialog = null;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    Handler handler = new HistoryHandler(this);


    /**
     * 加载商品浏览历史
     */
    void loadGoods() {
        // 实例化请求类
        AsyncHttpClient client = new AsyncHttpClient();

        // 设定超时时间
        client.setTimeout(TimeoutConstants.timeoutMillis);

        // 设置参数
        RequestParams params = new RequestParams();
        params.put("session", AppState.session);
        // Page and size are sent as decimal strings, for example "1" and "10".
        params.put("nPage", "" + page);
        params.put("pagelimit", "" + pageSize);
        params.put("picSize", CommonUtils.getPatternValue(AppState.imageSize));

        // 接口
        String url = ApiConstants.buildUrl(ApiConstants.historyGoodsMethod);
        // HistoryGoodsCallback receives this fragment; the store request below uses
        // HistoryShopsCallback the same way.
        client.post(url, params, new HistoryGoodsCallback(this));
    }

    /**
     * 加载店铺浏览历史
     */
    void loadStores() {
        // 实例化请求类
        AsyncHttpClient client = new AsyncHttpClient();

        // 设定超时时间
        client.setTimeout(TimeoutConstants.timeoutMillis);

        // 设置参数
        RequestParams params = new RequestParams();
        params.put("session", AppState.session);
        params.put("nPage", "" + page);
        params.put("pagelimit", "" + pageSize);
        params.put("picSize", CommonUtils.getPatternValue(AppState.imageSize));

        // 接口
        String url = ApiConstants.buildUrl(ApiConstants.historyStoreMethod);
        client.post(url, params, new HistoryShopsCallback(this));
    }
    @Override
    public void onRefresh() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            // Resetting to page 1 makes HistoryHandler clear the current list before adding the
            // fresh page.
            page = 1;
            // Load-more stays off until HistoryHandler sees a full page.
            listView.setPullLoadEnable(false);
            // A currentTab matching neither key sends no request and leaves the progress bar
            // visible.
            if (currentTab.equals(TabKeys.goodsKey)) {
                loadGoods();
            } else if (currentTab.equals(TabKeys.shopKey)) {
                loadStores();
            }
        }
    }

    // Ends the list's refresh and load-more states and stamps the refresh time
    void finishLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(new Date().toLocaleString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = inflater.inflate(R.layout.user_history, container, false);

        listView = (XListView) view.findViewById(R.id.ls);
        progressBar = (ProgressBar) view.findViewById(R.id.load_progress);
        titleView = (TitleView) view.findViewById(R.id.rl_toptitle);
        goodsButton = (Button) view.findViewById(R.id.btn_goods);
        storeButton = (Button) view.findViewById(R.id.btn_shop);

        titleView.setTitleBar("\u5386\u53f2\u8bb0\u5f55", "back", "refresh", "");
        // Shown before the first load, so refresh and tab taps are ignored until the first page is
        // handled.
        progressBar.setVisibility(View.VISIBLE);

        imageLoader = ImageLoader.getInstance();
        // Rows show the launcher icon as a stub while images load, with memory and disk caching
        // on.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        listView.setXListViewListener(this);
        // Both gestures start disabled. HistoryHandler enables load-more after a full page, and
        // pull-to-refresh is left off here, so refreshing goes through the title button.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        goodsList = new ArrayList();
        // The goods tab is the default; HistoryHandler notifies goodsAdapter after changing
        // goodsList.
        goodsAdapter = new HistoryGoodsAdapter(this, goodsList, imageLoader, displayOptions);
        listView.setAdapter(goodsAdapter);
        currentTab = TabKeys.goodsKey;
        loadGoods();

        titleView.leftButton.setOnClickListener(new HistoryBackClickListener(this));
        titleView.rightButton.setOnClickListener(new HistoryRefreshClickListener(this));

        goodsButton.setOnClickListener(new GoodsTabClickListener(this));
        storeButton.setOnClickListener(new StoreTabClickListener(this));

        listView.setClickable(true);
        listView.setXListViewListener(this);
        // 设置长按
        listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
        // 设置点击
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        return view;
    }

    @Override
    public void onLoadMore(int mode) {
        // Unlike refresh, the page is not reset, so this requests the page HistoryHandler advanced
        // to after the last full page.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            if (currentTab.equals(TabKeys.goodsKey)) {
                loadGoods();
            } else if (currentTab.equals(TabKeys.shopKey)) {
                loadStores();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserHistoryFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserHistoryFragment");
    }

    @Override
    public void onDestroyView() {
        // Stops pending image loads once the views they would fill are gone.
        imageLoader.stop();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Frees the image loader's memory cache when the fragment itself is destroyed.
        imageLoader.clearMemoryCache();
        super.onDestroy();
    }
}
