/*
 * Turns the category reply into rows of the fragment's shared categories list and refreshes the
 * list view. fragment.selectedIndex is set by loadCategories before the post, and it decides
 * whether the new rows are roots or children of one tapped row. When the reply has no data, the
 * goods list for the row at selectedIndex opens instead. A reply with success false shows the
 * server's msg as a toast.
 */
package com.brarifen.mall.bbc.shop;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.SearchCategoryKeys;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.adapter.ShopCategoryAdapter;
import com.brarifen.mall.bbc.utils.model.CategoryRow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the category request: it appends root rows or inserts children under selectedIndex, then
 * always hides the progress bar when the request ends.
 */
final class CategoryLoadCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	
	private ShopCategoryFragment fragment;

	/**
	 * 构造器
	 */
	CategoryLoadCallback(ShopCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
	}

	/**
	 * Only a toast is shown here, and onFinish hides the progress bar. The list keeps the rows it
	 * had, including the "all goods" row added before the request.
	 */
	@Override
	public void onFailure(Throwable error) {
		System.out.println(error);
		UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
	}

	@Override
	public void onSuccess(byte[] responseBody) {
		System.out.println(new String(responseBody));
		
		JSONObject dataJson = null;
		try {
			dataJson = new JSONObject(new String(responseBody));
			boolean success = dataJson.getBoolean("success");
			System.out.println(":"+success);
			// msg is read even on success, so a reply without it throws JSONException and is only
			// printed by the outer catch.
			String message = dataJson.getString("msg");
			System.out.println(":"+message);
			
			if(success) {
				try {
					// isNull is true for a missing key and for JSON null, so either case opens the
					// goods list directly. The early return leaves the adapter untouched.
					if(dataJson.isNull("result") || dataJson.getJSONObject("result").isNull("data")) {
						GoodsListFragment cateFragment = new GoodsListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("viewflag", SearchCategoryKeys.storeCateKey);
                        bundle.putInt("cat_id", ((CategoryRow) fragment.categories.get(fragment.selectedIndex)).getCatId());
                        bundle.putString("store_id", fragment.storeId);
                        bundle.putString("store_name", fragment.storeName);
                        cateFragment.setArguments(bundle);
						
                        UiHelper.showFragment((MainActivity) fragment.getActivity(), cateFragment);
						return;
					}
					
					JSONArray catArray = dataJson.getJSONObject("result").getJSONArray("data");
					
					for (int i = 0; i < catArray.length(); i++) {
						CategoryRow item = new CategoryRow();
						// custom_cat_id arrives as a string and is parsed to int. A non-numeric
						// value throws into the catch below, so rows added before it stay in the
						// list and the view is not refreshed.
						item.setCatId(Integer.parseInt(catArray.getJSONObject(i).getString("custom_cat_id")));
						item.setName(catArray.getJSONObject(i).getString("cat_name"));
						
						if(fragment.selectedIndex == -1) {
							// 根类别
							item.setDepth(0);// 用这个来标记分类级别
							fragment.categories.add(item);
						} else {
							// 子类
							item.setLeaf(true);// 用这个来标记是否为子类
							item.setDepth(1);// 用这个来标记分类级别
							// parentId keeps the parent's category id.
							item.setParentId(((CategoryRow) fragment.categories.get(fragment.selectedIndex)).getCatId());
							// The i + 1 offset keeps server order and places children right after
							// their parent: with the parent at index 2, three children land at 3,
							// 4 and 5.
							fragment.categories.add(fragment.selectedIndex + i + 1, item);
						}
					}
					
					// A root load installs a new adapter bound to the rebuilt list. A child load
					// marks the parent expanded, so the next tap on it collapses the children
					// instead of loading them again.
					if(fragment.selectedIndex == -1) {
						fragment.categoryAdapter = new ShopCategoryAdapter(fragment, fragment.categories);
						fragment.categoryListView.setAdapter(fragment.categoryAdapter);
					} else {
						((CategoryRow) fragment.categories.get(fragment.selectedIndex)).setExpanded(true);
						fragment.categoryAdapter.notifyDataSetChanged();
					}
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				String errorMessage = dataJson.getString("msg");
				UiHelper.showToast(fragment.getActivity(), errorMessage);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		fragment.progressBar.setVisibility(View.INVISIBLE);
	}
	
}
