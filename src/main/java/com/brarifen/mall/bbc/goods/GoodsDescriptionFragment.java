/*
 * Shows a product's description in three tabs: HTML introduction text in a WebView, a parameter
 * list and a paged comment list. Each tab's data is fetched over HTTP with goods_id. The tab
 * buttons and the refresh button call loadTab, which sends one request for whichever tab is
 * selected. IntroCallback, ParamCallback and CommentCallback write their results into this
 * fragment's package-private fields; the latter two go through DescriptionHandler. The progress
 * bar's visibility serves as a busy flag: it is made visible when a request starts, the callbacks
 * hide it when they finish, and only then can another request start.
 */
package com.brarifen.mall.bbc.goods;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.ProductSectionKeys;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.adapter.CommentAdapter;
import com.brarifen.mall.bbc.utils.view.TitleView;
import com.brarifen.mall.bbc.utils.view.XListView;
import com.brarifen.mall.bbc.utils.view.XListViewListener;

import java.util.ArrayList;

import android.support.v4.app.Fragment;

public final class GoodsDescriptionFragment extends Fragment implements XListViewListener {
    /**
     * The selected state of these buttons, not the layouts' visibility, is what loadTab reads to
     * choose a request.
     */
    Button specButton;
    Button paramButton;
    Button commentButton;
    /**
     * HTML set by IntroCallback. The text "null" means the product has no introduction.
     */
    String introHtml;
    RelativeLayout specLayout;
    RelativeLayout paramLayout;
    RelativeLayout commentLayout;
    WebView specWebView;
    XListView paramListView;
    XListView commentListView;
    ProgressBar progressBar;
    /**
     * Shared with commentAdapter. loadTab replaces both when the comment tab opens, and
     * DescriptionHandler appends each page here.
     */
    ArrayList commentList;
    CommentAdapter commentAdapter;
    private String goodsId;
    /**
     * Count from the fragment arguments, shown on the comment button until page 1 of comments
     * brings the server total. It stays 0 when the argument is absent.
     */
    private int commentCount;
    /**
     * Rows built by ParamCallback. DescriptionHandler binds them to paramListView only when this
     * is non-null.
     */
    ArrayList paramList;
    private TitleView titleView;
    /**
     * 接口返回的提示信息
     */
    String message = null;
    /**
     * 评论当前页
     */
    int commentPage = 1;
    /**
     * Sent as the page size and compared with each page's length to detect the last page.
     */
    int pageLimit = 5;

    /**
     * DescriptionHandler calls Handler's no-argument constructor, so it is bound to the looper of
     * the thread that constructs this fragment.
     */
    Handler handler = new DescriptionHandler(this);

    /**
     * Does nothing while the progress bar is visible, i.e. while a request is in flight. Otherwise
     * the buttons are checked in the order spec, parameter, comment, and the first selected one
     * decides the request.
     */
    final void loadTab() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);

            if (specButton.isSelected()) {
                // Each request uses a new client with the shared timeout. The intro and parameter
                // requests send the same goods_id and differ only in API method and callback.
                com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
                client.setTimeout(TimeoutConstants.timeoutMillis);
                RequestParams params = new RequestParams();
                params.put("goods_id", goodsId);

                client.post(ApiConstants.buildUrl(ApiConstants.goodsDescriptionMethod), params, new IntroCallback(this));
            } else if (paramButton.isSelected()) {
                com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
                client.setTimeout(TimeoutConstants.timeoutMillis);
                RequestParams params = new RequestParams();
                params.put("goods_id", goodsId);

                client.post(ApiConstants.buildUrl(ApiConstants.goodsExtParamsMethod), params, new ParamCallback(this));
            } else if (commentButton.isSelected()) {
                // Opening the comment tab discards earlier comments and rebinds a new adapter.
                // The list starts again from page 1.
                commentPage = 1;
                commentList = new ArrayList();
                commentAdapter = new CommentAdapter(this, commentList);
                commentListView.setAdapter(commentAdapter);

                loadComments();
            }
        }
    }

    /**
     * Requests page commentPage of pageLimit comments. Only DescriptionHandler advances
     * commentPage, and only after a full page, so a call that gets no new result asks for the same
     * page again.
     */
    private void loadComments() {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.setTimeout(TimeoutConstants.timeoutMillis);
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsId);
        params.put("pageLimit", String.valueOf(pageLimit));
        params.put("nPage", String.valueOf(commentPage));

        client.post(ApiConstants.buildUrl(ApiConstants.goodsDiscussMethod), params, new CommentCallback(this));
    }

    @Override
    public final void onLoadMore(int id) {
        // Load-more is ignored while the progress bar shows, so scrolling cannot send a second
        // request for the same page.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            loadComments();
        }
    }

    /**
     * Left empty because pull-to-refresh is disabled on both lists. The title bar's refresh button
     * reloads through loadTab instead.
     */
    @Override
    public final void onRefresh() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreate(bundle);
        View view = inflater.inflate(R.layout.goods_description, container, false);
        titleView = (TitleView) view.findViewById(R.id.rl_toptitle);
        titleView.setTitleBar("商品详情", "back", "refresh", "");
        titleView.leftButton.setOnClickListener(new BackToDetailListener(this));
        titleView.rightButton.setOnClickListener(new RefreshClickListener(this));

        specButton = (Button) view.findViewById(R.id.btn_specification);
        specButton.setOnClickListener(new SpecButtonListener(this));
        paramButton = (Button) view.findViewById(R.id.btn_productparam);
        paramButton.setOnClickListener(new ParamButtonListener(this));
        commentButton = (Button) view.findViewById(R.id.btn_comment);
        commentButton.setOnClickListener(new CommentButtonListener(this));

        specLayout = (RelativeLayout) view.findViewById(R.id.rl_specification);
        paramLayout = (RelativeLayout) view.findViewById(R.id.rl_productparam);
        commentLayout = (RelativeLayout) view.findViewById(R.id.rl_comment);

        // A wide viewport with overview mode lays the HTML out zoomed to fit the screen width, and
        // the built-in zoom controls let the user enlarge it.
        specWebView = (WebView) view.findViewById(R.id.wv_specification);
        specWebView.getSettings().setUseWideViewPort(true);
        specWebView.getSettings().setSupportZoom(true);
        specWebView.getSettings().setBuiltInZoomControls(true);
        specWebView.getSettings().setLoadWithOverviewMode(true);

        paramListView = (XListView) view.findViewById(R.id.ls_productparam);
        // mode tells the shared XListViewListener callbacks which list fired: 1 is comments, 2
        // is parameters.
        paramListView.mode = 2;
        paramListView.setPullLoadEnable(false);
        paramListView.setPullRefreshEnable(false);

        commentListView = (XListView) view.findViewById(R.id.ls_comment);
        commentListView.mode = 1;
        commentListView.setPullLoadEnable(false);
        commentListView.setPullRefreshEnable(false);
        // Only the comment list gets this fragment as its listener. The parameter list has
        // load-more disabled and no listener.
        commentListView.setXListViewListener(this);

        progressBar = (ProgressBar) view.findViewById(R.id.load_progress);

        // goodsid and count are optional arguments; when one is absent, goodsId stays null and
        // commentCount stays 0.
        if (getArguments().containsKey("goodsid")) {
            goodsId = getArguments().getString("goodsid");
        }
        if (getArguments().containsKey("count")) {
            commentCount = getArguments().getInt("count");
        }

        // type picks the starting tab. A missing or unknown value leaves all three buttons
        // unselected, so the loadTab call below sends no request.
        if (getArguments().containsKey("type")) {
            String selectedTab = getArguments().getString("type");
            if (ProductSectionKeys.specKey.equals(selectedTab)) {
                specLayout.setVisibility(View.VISIBLE);
                paramLayout.setVisibility(View.INVISIBLE);
                commentLayout.setVisibility(View.INVISIBLE);

                specButton.setSelected(true);
                specButton.setBackgroundResource(R.drawable.comm_three_tab01hov);
                specButton.setTextColor(getResources().getColor(R.color.white));
                paramButton.setBackgroundResource(R.drawable.comm_three_tab02);
                paramButton.setTextColor(getResources().getColor(R.color.red));
                commentButton.setBackgroundResource(R.drawable.comm_three_tab03);
                commentButton.setTextColor(getResources().getColor(R.color.red));
            } else if (ProductSectionKeys.paramKey.equals(selectedTab)) {
                specLayout.setVisibility(View.INVISIBLE);
                paramLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.INVISIBLE);

                paramButton.setSelected(true);
                specButton.setBackgroundResource(R.drawable.comm_three_tab01);
                specButton.setTextColor(getResources().getColor(R.color.red));
                paramButton.setBackgroundResource(R.drawable.comm_three_tab02hov);
                paramButton.setTextColor(getResources().getColor(R.color.white));
                commentButton.setBackgroundResource(R.drawable.comm_three_tab03);
                commentButton.setTextColor(getResources().getColor(R.color.red));
            } else if (ProductSectionKeys.commentKey.equals(selectedTab)) {
                specLayout.setVisibility(View.INVISIBLE);
                paramLayout.setVisibility(View.INVISIBLE);
                commentLayout.setVisibility(View.VISIBLE);

                commentButton.setSelected(true);
                specButton.setBackgroundResource(R.drawable.comm_three_tab01);
                specButton.setTextColor(getResources().getColor(R.color.red));
                paramButton.setBackgroundResource(R.drawable.comm_three_tab02);
                paramButton.setTextColor(getResources().getColor(R.color.red));
                commentButton.setBackgroundResource(R.drawable.comm_three_tab03hov);
                commentButton.setTextColor(getResources().getColor(R.color.white));
            }
        }

        // Shows the argument count at once. CommentCallback overwrites it with the server total
        // when page 1 arrives.
        commentButton.setText("评价  " + commentCount);

        // Must run after the selection above, because loadTab chooses its request from the
        // selected button.
        loadTab();

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The analytics agent times this page under the same name from onResume until onPause ends
        // it.
        MobclickAgent.onPageStart("GoodsDescriptionFragment");
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GoodsDescriptionFragment");
    }
}
