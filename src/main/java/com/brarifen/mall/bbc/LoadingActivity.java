/*
 * Launch screen with two paths, chosen by a stored first-run flag. On the very first launch it
 * shows swipeable guide pages with four indicator dots and a start button that opens MainActivity.
 * On later launches it shows a loading layout and turns on analytics. It then copies the saved
 * login and display settings into the static AppState and records the network type. Finally it
 * asks the server for the category tree with the locally cached key, which CacheCallback replaces
 * when newer, and starts LoadingTask on a background thread.
 */
package com.brarifen.mall.bbc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.cj.listener.OnPageSelectedListener;
import com.cj.view.MyScrollLayout;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.ListKeys;
import com.brarifen.mall.bbc.constants.NetworkTypes;
import com.brarifen.mall.bbc.constants.SearchPatternKeys;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.database.AppDatabase;

public class LoadingActivity extends Activity implements OnClickListener,
		OnPageSelectedListener {
	private MyScrollLayout scrollLayout;
	private ImageView dot1;
	private ImageView dot2;
	private ImageView dot3;
	private ImageView dot4;
	private FrameLayout startFrame;

	private int currentPage;
	private int pageCount;

	/**
	 * Built when the activity is constructed on the main thread, so its messages are handled on
	 * the UI thread; LoadingHandler opens MainActivity when it gets a message whose what is 1.
	 */
	Handler handler = new LoadingHandler(this);
	/**
	 * Key of the cached category tree read in onCreate, or empty when nothing is cached;
	 * CacheCallback compares the server's key against it.
	 */
	String cacheKey;

	/**
	 * Only the first-run start button registers this listener, so any click ends the guide and
	 * replaces this screen with MainActivity.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		this.startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SharedPreferences share = getSharedPreferences("share", Activity.MODE_PRIVATE);// 第一次启动
		// A missing flag reads as true, so a fresh install takes the guide branch; the flag is
		// written false at once, so every later start takes the loading branch.
		boolean isFirstRun = share.getBoolean("isFirstRun", true);

		SharedPreferences.Editor editor = share.edit();
		if (isFirstRun) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_main);

			editor.putBoolean("isFirstRun", false);
			editor.commit();
			ImageButton startButton = null;
			ViewGroup.LayoutParams buttonParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			startButton = new ImageButton(this);
			startButton.setLayoutParams(buttonParams);
			startButton.setImageResource(R.drawable.button);
			// Alpha 0 hides the button's default background so only the drawable shows.
			startButton.getBackground().setAlpha(0);
			startButton.setOnClickListener(this);

			startFrame = (FrameLayout) findViewById(R.id.flStart);
			startFrame.addView(startButton);

			dot1 = (ImageView) findViewById(R.id.iv1);
			dot2 = (ImageView) findViewById(R.id.iv2);
			dot3 = (ImageView) findViewById(R.id.iv3);
			dot4 = (ImageView) findViewById(R.id.iv4);
			scrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
			// There is one child per guide page; onPageSelected uses this count as its upper
			// bound.
			pageCount = scrollLayout.getChildCount();// 获得ScrollLayout中子元素的个数

			currentPage = 0;
			scrollLayout.setOnPageSelectedListener(this);
		} else {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.loading);

			MobclickAgent.setDebugMode(false);
			MobclickAgent.init(this);
			com.umeng.analytics.AnalyticsConfig.setEnabled(true);

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			// 先获取用户信息缓存
			SharedPreferences userInfo = getSharedPreferences("user_info",
					Context.MODE_PRIVATE);
			int startFlag = userInfo.getInt("START_FLAG", 0);
			// START_FLAG is 0 only before it is first written, so AppState.isFirstStart is true
			// only on the first launch that reaches this branch.
			if (startFlag == 0) {
				userInfo.edit().putInt("START_FLAG", 1).commit();
				AppState.isFirstStart = true;
				editor.commit();
			} else {
				AppState.isFirstStart = false;
			}

			Boolean autoLogin = userInfo.getBoolean("IS_AUTO", false);
			// With auto-login on, the saved session and profile fields are restored and the user
			// counts as logged in; otherwise every field is set to null so no earlier values
			// linger in the static AppState.
			if (autoLogin) {
				AppState.session = userInfo.getString("SESSION_ID", "");
				AppState.userId = userInfo.getString("USER_ID", "");
				AppState.userName = userInfo.getString("USER_NAME", "");
				AppState.sex = userInfo.getString("SEX", "");
				AppState.realName = userInfo.getString("REAL_NAME", "");
				AppState.userPassword = userInfo.getString("USER_PASSWORD", "");
				AppState.point = userInfo.getString("POINT", "");
				AppState.advance = userInfo.getString("ADVANCE", "");
				AppState.memberLvName = userInfo.getString("MEMBER_LV_NAME", "");

				AppState.loggedIn = true;
				AppState.isAutoLogin = autoLogin;
			} else {
				AppState.session = null;
				AppState.userId = null;
				AppState.userName = null;
				AppState.sex = null;
				AppState.realName = null;
				AppState.userPassword = null;
				AppState.point = null;
				AppState.advance = null;
				AppState.memberLvName = null;

				AppState.isAutoLogin = autoLogin;
				AppState.loggedIn = false;
			}

			SharedPreferences baseSetting = getSharedPreferences(
					"base_setting", Context.MODE_PRIVATE);
			// The defaults apply when the user never saved these settings.
			AppState.listMode = baseSetting.getString("LIST_MODE", ListKeys.listKey);
			AppState.imageSize = baseSetting.getString("PICTURE_QUALIT",
					SearchPatternKeys.intelligentPatternKey);
			ConnectivityManager connectivity = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			Boolean isWifiNetwork = false;
			Boolean isWwanNetwork = false;
			// With no active network, info is null; a connected network of any type other than
			// Wi-Fi or mobile leaves both flags false and ends as noNetworkType.
			if (info != null && info.isConnected()) {
				isWifiNetwork = info.getType() == ConnectivityManager.TYPE_WIFI;
				isWwanNetwork = info.getType() == ConnectivityManager.TYPE_MOBILE;
			}

			if (isWifiNetwork || isWwanNetwork) {
				if (isWifiNetwork) {
					AppState.networkType = NetworkTypes.wifiType;
				} else {
					AppState.networkType = NetworkTypes.wwanType;
				}
			} else {
				AppState.networkType = NetworkTypes.noNetworkType;
			}

			AppDatabase database = new AppDatabase(getApplicationContext());

			Cursor cursor = database.queryCacheByName("category");
			// moveToFirst fails on an empty cursor, so column index 2 is read as the cached key
			// only when the count is positive.
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				cacheKey = cursor.getString(2);
			} else {
				cacheKey = "";
			}
			cursor.close();

			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(TimeoutConstants.timeoutMillis);

			RequestParams params = new RequestParams();
			// The stored key goes with the request; when nothing is cached the key is sent empty
			// rather than null.
			params.put("id", "0");
			params.put("cache_key", cacheKey);
			client.post(ApiConstants.buildUrl(ApiConstants.virtualCatTreeMethod),
					params, new CacheCallback(this));

			new Thread(new LoadingTask(this)).start();
		}
	}

	// 切换底下的小点
	@Override
	public void onPageSelected(int whichPage) {
		// currentPage changes only for an index inside 0..pageCount-1, but the dot switch below
		// runs regardless, and indexes above 3 leave the dots as they were. For example, with four
		// pages, page 2 sets currentPage to 2 and lights only dot3.
		if (whichPage >= 0 && whichPage <= pageCount - 1
				&& currentPage != whichPage) {
			currentPage = whichPage;
		}

		switch (whichPage) {
		case 0:
			dot1.setImageResource(R.drawable.light);
			dot2.setImageResource(R.drawable.dark);
			dot3.setImageResource(R.drawable.dark);
			dot4.setImageResource(R.drawable.dark);

			break;
		case 1:
			dot1.setImageResource(R.drawable.dark);
			dot2.setImageResource(R.drawable.light);
			dot3.setImageResource(R.drawable.dark);
			dot4.setImageResource(R.drawable.dark);
			break;
		case 2:
			dot1.setImageResource(R.drawable.dark);
			dot2.setImageResource(R.drawable.dark);
			dot3.setImageResource(R.drawable.light);
			dot4.setImageResource(R.drawable.dark);
			break;
		case 3:
			dot1.setImageResource(R.drawable.dark);
			dot2.setImageResource(R.drawable.dark);
			dot3.setImageResource(R.drawable.dark);
			dot4.setImageResource(R.drawable.light);
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoadingActivity"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoadingActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}
}
