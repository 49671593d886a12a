/*
 * Shows one of three informational pages in a WebView, chosen by the "type" fragment argument.
 * onCreateView reads the type, picks a matching title, configures the WebView and calls
 * requestContent. requestContent posts the type to the app-info API, and WebContentCallback, given
 * this fragment, handles the reply. The back button is wired to AboutBackClickListener and the
 * refresh button to AboutRefreshClickListener, both holding this fragment. type must be set before
 * requestContent runs, because its value is what gets sent.
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.CopyrightKeys;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.view.TitleView;

public class AboutFragment extends Fragment {
    private TitleView titleView;
    /**
     * Package-private rather than private, so other classes in this package can reach it.
     */
    WebView webView;

    /**
     * Stays null until onCreateView copies it from the arguments; requestContent posts whatever
     * value it holds at that moment.
     */
    private String type = null;
    private String title = null;
    /**
     * 按类型请求关于页面的内容
     */
    void requestContent() {
        // 实例化请求
        AsyncHttpClient client = new AsyncHttpClient();
        // 设定超时时间
        client.setTimeout(TimeoutConstants.timeoutMillis);
        // 初始化请求参数
        RequestParams params = new RequestParams();
        params.put("type", type);
        ApiConstants.readAppVersion(this.getActivity());
        // 填入请求URL
        String url = ApiConstants.buildUrl(ApiConstants.appInfoMethod);
        // 发送请求
        client.post(url, params, new WebContentCallback(this));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View layout = inflater.inflate(R.layout.user_about_detail, container, false);

        titleView = (TitleView) layout.findViewById(R.id.rl_toptitle);
        webView = (WebView) layout.findViewById(R.id.webview);
        Bundle bundle = getArguments();
        // getArguments must be non-null and hold "type"; a null type would throw at the first
        // equals call below.
        type = bundle.getString("type");
        // If type matches none of the three keys, title stays null and setTitleBar receives null.
        if (type.equals(CopyrightKeys.copyrightKey)) {
            title = "\u7248\u6743\u4fe1\u606f";
        } else if (type.equals(CopyrightKeys.licenseKey)) {
            title = "\u8f6f\u4ef6\u4f7f\u7528\u8bb8\u53ef\u534f\u8bae";
        } else if (type.equals(CopyrightKeys.descriptionKey)) {
            title = "\u5173\u4e8e\u6211\u4eec";
        }
        titleView.setTitleBar(title, "back", "refresh", "");
        // 滚动条
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Horizontal scrolling is hidden while pinch and built-in zoom controls stay enabled, so
        // wide content is reached by zooming.
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true); //显示放大缩小 controler
        webView.setHorizontalScrollbarOverlay(true);

        // 请求load信息
        requestContent();

        // Listeners get this fragment rather than closures so they can call requestContent and
        // reach its views.
        titleView.leftButton.setOnClickListener(new AboutBackClickListener(this));
        // The refresh button fires requestContent again through AboutRefreshClickListener.
        titleView.rightButton.setOnClickListener(new AboutRefreshClickListener(this));
        
        return layout;
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserAboutServiceFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserAboutServiceFragment");
    }
}
