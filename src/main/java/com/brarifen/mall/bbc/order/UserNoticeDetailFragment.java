/*
 * Shows one site notice in a WebView. The title, subtitle and date arguments are built into a
 * small HTML page: a centred title, a rule, the subtitle and a right-aligned date. Zoom support
 * and the built-in zoom controls are on.
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.DateUtils;
import com.brarifen.mall.bbc.utils.view.TitleView;

public final class UserNoticeDetailFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.user_notice_detail, container,
				false);
		RelativeLayout topLayout = (RelativeLayout) rootView
				.findViewById(R.id.toplayout);
		// The top layout stays hidden while the page is built and is shown again after the load
		// call and the back listener are in place.
		topLayout.setVisibility(View.INVISIBLE);
		TitleView topTitle = (TitleView) rootView.findViewById(R.id.rl_toptitle);
		topTitle.setTitleBar("站内通知", "back", "", "");
		// 处理HTML
		WebView webView = (WebView) rootView.findViewById(R.id.webview);

		// The title is HTML-escaped, and String.valueOf turns a missing title into the text null.
		// The subtitle is inserted as markup, and the date argument is formatted by
		// DateUtils.formatUnixTime as yyyy-MM-dd.
		String html = "<p align =\"center\">" + TextUtils.htmlEncode(String.valueOf(getArguments().getString("title")))
				+ "</p> <hr/>" +  getArguments().getString("subtitle") + "<p align=\"right\">" 
				+ DateUtils.formatUnixTime(getArguments().getString("date"), "yyyy-MM-dd") + "</p>";
		
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// 不显示横向滚动条
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setHorizontalScrollbarOverlay(true);

		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

		// 允许使用javascript
		webView.getSettings().setJavaScriptEnabled(true);
		topLayout.setVisibility(View.VISIBLE);
		topTitle.leftButton.setOnClickListener(new NoticeDetailBackClickListener(this));

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserNoticeDetailFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserNoticeDetailFragment");
	}
}
