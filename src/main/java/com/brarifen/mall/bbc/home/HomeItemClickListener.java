/*
 * Opens the page that a tapped banner advertisement points to. The tapped position indexes the
 * fragment's bannerArray. The entry's associate_type picks an article, a goods detail or an
 * activity goods list, and associate_id is passed to the new fragment under the key that target
 * reads. Any other type ignores the tap.
 */
package com.brarifen.mall.bbc.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.fragment.GoodsListFragment;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class HomeItemClickListener implements AdapterView.OnItemClickListener {
	private HomeFragment fragment;

	HomeItemClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			JSONObject advertisement = this.fragment.bannerArray.getJSONObject(position);
			// getString throws JSONException when a key is missing; the catch below only prints
			// it, so a malformed entry just ignores the tap.
			String associateId = CommonUtils.nullToEmpty(advertisement.getString("associate_id"));
			String associateType = CommonUtils.nullToEmpty(advertisement.getString("associate_type"));
			// The three checks are separate ifs, but a type string can equal only one of them, so
			// at most one fragment is shown.
			if (associateType.equals("article")) {
				Bundle articleBundle = new Bundle();
				articleBundle.putString("article_id", associateId);
				ArticleFragment articleFragment = new ArticleFragment();
				articleFragment.setArguments(articleBundle);
				// The cast requires the host activity to be a MainActivity.
				UiHelper.showFragment((MainActivity) this.fragment.getActivity(), articleFragment);
			}
			if (associateType.equals("goods")) {
				Bundle goodsBundle = new Bundle();
				goodsBundle.putString("goods_id", associateId);
				// Goods opened from a banner are always passed the object type "normal".
				goodsBundle.putString("object_type", "normal");
				GoodsDetailFragment goodsFragment = new GoodsDetailFragment();
				goodsFragment.setArguments(goodsBundle);
				UiHelper.showFragment((MainActivity) this.fragment.getActivity(), goodsFragment);
			}
			if (associateType.equals("activity")) {
				Bundle activityBundle = new Bundle();
				// Activity banners open a goods list filtered by act_id, not a dedicated activity
				// page.
				activityBundle.putString("act_id", associateId);
				GoodsListFragment activityFragment = new GoodsListFragment();
				activityFragment.setArguments(activityBundle);
				UiHelper.showFragment((MainActivity) this.fragment.getActivity(), activityFragment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
