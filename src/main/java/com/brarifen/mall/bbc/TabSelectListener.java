/*
 * Reacts to tab switches in MainActivity by moving the registered fragment listener between tab
 * slots and keeping the cart and user tabs behind a login page. When the user is logged out,
 * switching to either tab pushes a UserLoginFragment onto that tab's stack unless one is already
 * on top. When logged in, a leftover login page is popped and the page beneath is shown again.
 * Refresh broadcasts go out when the active tab or the cart tab is at its root page.
 */
package com.brarifen.mall.bbc;

import android.content.Intent;
import android.os.Bundle;

import com.brarifen.mall.bbc.order.UserLoginFragment;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.adapter.TabChangeListener;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

final class TabSelectListener extends TabChangeListener {
	private MainActivity activity;

	TabSelectListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(int lastIndex, int newIndex) {
		System.out.println("Extra---- " + newIndex + " checked!!! ");
		activity.currentTab = newIndex;
		// The outgoing tab keeps its listener, and the incoming tab's saved listener, if any,
		// becomes current; otherwise currentFragment stays null.
		if (activity.currentFragment != null) {
			activity.fragments[lastIndex] = activity.currentFragment;
			activity.currentFragment = null;
		}
		if (activity.fragments[newIndex] != null) {
			activity.currentFragment = activity.fragments[newIndex];
		}

		// "refreshactive" is broadcast only when the active tab shows its root page.
		if (newIndex == 2 && activity.backStacks[2].size() == 1) {
			Intent intent = new Intent();
			intent.setAction("refreshactive");
			activity.sendBroadcast(intent);
		}

		if (newIndex == 3) { // 购物车选项卡没有登录，跳转到登录页面
			if (!AppState.loggedIn || AppState.session == null) {
				if (!(activity.backStacks[3].peek() instanceof UserLoginFragment)) {
					Bundle bundle = new Bundle();
					// Request code 102 goes with a login started from the cart tab; the user tab
					// uses 103.
					bundle.putInt("requestCode", 102);
					UserLoginFragment userLoginFragment = new UserLoginFragment();
					userLoginFragment.setArguments(bundle);

					FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
					// The old top is hidden, not removed, and stays on the stack under the login
					// page; peek runs before the push below, so it still names the old top.
					transaction
					.hide((Fragment) activity.backStacks[3]
							.peek())
							.add(activity.tabController.getContentId(),
									userLoginFragment);
					transaction.commit();
					activity.backStacks[3].push(userLoginFragment);
				}
			} else {
				// At the root cart page a refresh is broadcast; otherwise only a login page left
				// on top is popped.
				if (activity.backStacks[3].size() == 1 ) {
					Intent intent = new Intent();
					intent.setAction(AppState.cartRefreshAction);
					activity.sendBroadcast(intent);
				} else {
					if (activity.backStacks[3].peek() instanceof UserLoginFragment) {
						FragmentTransaction userTransaction = activity
								.getSupportFragmentManager().beginTransaction();
						userTransaction
						.remove((Fragment) activity.backStacks[3]
								.pop());
						if (((Fragment) activity.backStacks[3]
								.peek()).isAdded()) {
							userTransaction
							.show((Fragment) activity.backStacks[3]
									.peek());
						} else {
							userTransaction
							.add(activity.tabController
									.getContentId(),
									(Fragment) activity.backStacks[3]
											.peek());
						}
						userTransaction.commit();
					}
				}
			}
		}
		if (newIndex == 4) { // 用户中心没有登录，跳转到登录页面
			if (!AppState.loggedIn || AppState.session == null) {
				if (!(activity.backStacks[4].peek() instanceof UserLoginFragment)) {
					Bundle bundle = new Bundle();
					bundle.putInt("requestCode", 103);
					UserLoginFragment userLoginFragment = new UserLoginFragment();
					userLoginFragment.setArguments(bundle);

					FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
					transaction
					.hide((Fragment) activity.backStacks[4]
							.peek())
							.add(activity.tabController.getContentId(),
									userLoginFragment);
					transaction.commit();
					activity.backStacks[4].push(userLoginFragment);
				}

			} else {
				// Unlike the cart tab, nothing is broadcast here; the transaction is committed
				// only when a login page was popped.
				FragmentTransaction userTransaction = activity.getSupportFragmentManager().beginTransaction();
				if (activity.backStacks[4].peek() instanceof UserLoginFragment) {
					userTransaction
					.remove((Fragment) activity.backStacks[4]
							.pop());
					if (((Fragment) activity.backStacks[4].peek()).isAdded()) {
						userTransaction
						.show((Fragment) activity.backStacks[4]
								.peek());
					} else {
						userTransaction.add(
								activity.tabController.getContentId(),
								(Fragment) activity.backStacks[4]
										.peek());
					}
					userTransaction.commit();
				}
			}
		}
	}
}
