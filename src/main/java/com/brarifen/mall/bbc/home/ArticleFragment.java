/*
 * Shows a web page inside the app under a titled bar. While its view exists it registers an
 * ArticleKeyListener with MainActivity so the hardware back key walks the web history, and drops
 * that registration in onStop; the on-screen back button does the same through
 * ArticleBackClickListener.
 */
package com.brarifen.mall.bbc.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.ActivityEventListener;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.view.TitleView;

public final class ArticleFragment extends Fragment {
	WebView webView;
	private ImageButton backButton;// 返回按钮
	private TitleView titleView;// 标题
	
	private ActivityEventListener activityListener = new ArticleKeyListener(
			this);
	
	/**
	 * Registers the key listener each time the view is created, matched by the null reset in
	 * onStop.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MainActivity) getActivity()).setCurrentFragment(activityListener);
		View view = inflater.inflate(R.layout.article, container, false);
		
		backButton = (ImageButton) view.findViewById(R.id.btn_left);
		webView = (WebView) view.findViewById(R.id.webview_article);
		titleView = (TitleView) view.findViewById(R.id.rl_toptitle);
		titleView.setTitleBar("浏览", "back", "", "");
		// With a plain WebViewClient set, clicked links load in this view instead of an external
		// browser, building the history that both back paths use.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("http://www.baidu.com");
		
		backButton.setOnClickListener(new ArticleBackClickListener(this));

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page time for analytics is counted between this call and onPageEnd in onPause.
		MobclickAgent.onPageStart("ArticleFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ArticleFragment");
	}
	
	/**
	 * Clears the activity's key listener so back presses no longer reach a stopped page's web
	 * view.
	 */
	@Override
	public void onStop() {
		((MainActivity) getActivity()).setCurrentFragment(null);
		super.onStop();
	}
}
