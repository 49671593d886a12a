/*
 * Tabbed host screen with five tabs, each backed by its own stack of fragments whose top is the
 * visible page. TabSwitcher ties the radio group to the stacks, and TabSelectListener reacts to
 * tab changes. The fragment registered as currentFragment for the active tab gets first chance at
 * touches, key presses and activity results. Back pops the current tab's stack and shows the
 * fragment beneath it, or exits when only the root is left.
 */
package com.brarifen.mall.bbc;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.RadioGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.fragment.ActiveFragment;
import com.brarifen.mall.bbc.category.CategoryFragment;
import com.brarifen.mall.bbc.checkout.CartFragment;
import com.brarifen.mall.bbc.home.HomeFragment;
import com.brarifen.mall.bbc.order.UserFragment;
import com.brarifen.mall.bbc.order.UserLoginFragment;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.AppUtils;
import com.brarifen.mall.bbc.utils.adapter.TabSwitcher;

import java.util.Stack;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import lib.support.ui.screen.ScreenUtils;

public class MainActivity extends FragmentActivity {
	TabSwitcher tabController;
	/**
	 * Listener of the fragment on screen; null when the active tab has none registered.
	 */
	ActivityEventListener currentFragment;
	/**
	 * Indexed by tab: 0 home, 1 category, 2 active, 3 cart, 4 user; the stacks are raw types, so
	 * entries are cast to Fragment when used.
	 */
	Stack[] backStacks = new Stack[5];
	int currentTab;
	/**
	 * Per-tab listener slots, swapped with currentFragment by TabSelectListener on each tab
	 * change.
	 */
	ActivityEventListener[] fragments = new ActivityEventListener[5];

	private RadioGroup tabGroup;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A registered fragment gets the result through onNewIntent; only without one does
		// resultCode 1 go to AppUtils.
		if (currentFragment != null) {
			currentFragment.onNewIntent(data);
		} else {
			if (resultCode == 1) {
				AppUtils.handleActivityResult(MainActivity.this);
			}
		}
	}

	public void setCurrentFragment(ActivityEventListener listener) {
		currentFragment = listener;
		// The listener is also stored in the current tab's slot so it comes back when the user
		// returns to this tab.
		fragments[currentTab] = currentFragment;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (currentFragment != null) {
			// The fragment only observes the event; normal dispatch always follows, and its result
			// is returned.
			currentFragment.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		// A session equal to "1" relaunches the app's launch activity with CLEAR_TOP and finishes
		// without building tabs.
		if ("1".equals(AppState.session)) {
			PackageManager pm = getBaseContext().getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(getBaseContext()
					.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.main_start);

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
			AppState.statusBarHeight = statusBarHeight;
			Log.v("statusBarHeight", ":" + statusBarHeight);
			AppState.screenWidth = dm.widthPixels;
			// Screen height excludes the status bar, so 1920 pixels with a 72-pixel bar gives
			// 1848.
			AppState.screenHeight = dm.heightPixels - statusBarHeight;
			AppState.density = dm.density;
			AppState.densityDpi = dm.densityDpi;

			// Each stack starts with its tab's root fragment, which Back never pops.
			backStacks[0] = new Stack<Fragment>();
			backStacks[0].push(new HomeFragment());
			backStacks[1] = new Stack<Fragment>();
			backStacks[1].push(new CategoryFragment());
			backStacks[2] = new Stack<Fragment>();
			backStacks[2].push(new ActiveFragment());
			backStacks[3] = new Stack<Fragment>();
			backStacks[3].push(new CartFragment());
			backStacks[4] = new Stack<Fragment>();
			backStacks[4].push(new UserFragment());
			tabGroup = (RadioGroup) findViewById(R.id.tabs_rg);
			tabController = new TabSwitcher(this, backStacks, tabGroup);
			tabController.setListener(new TabSelectListener(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (currentFragment != null && currentFragment.onKeyDown(keyCode, event))
			return true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			int index = tabController.getCurrentTab();
			// Back on a root page exits. On the cart or user tab while logged out, Back is
			// swallowed when the login page is on top, so the login page cannot be popped.
			// Otherwise the top is removed and the page below is shown if already added, or added
			// to the content container.
			if (backStacks[index].size() == 1) {
				AppUtils.exit(this);
				return true;
			} else if ((index == 3 || index == 4)
					&& (!AppState.loggedIn || AppState.session == null)) {
				if (backStacks[index].peek() instanceof UserLoginFragment) {
					return true;
				}
			}

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove((Fragment) backStacks[index].pop());
			if (((Fragment) backStacks[index].peek()).isAdded()) {
				transaction.show((Fragment) backStacks[index].peek());
			} else {
				transaction.add(tabController.getContentId(),
						(Fragment) backStacks[index].peek());
			}
			transaction.commit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public TabSwitcher getTabController() {
		return tabController;
	}

	public Stack[] getBackStacks() {
		return backStacks;
	}
}
