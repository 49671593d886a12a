/*
 * Loads a store's categories one level at a time and shows them in a list. Opening the view
 * requests the root level, tapping a root requests its children, and the refresh button clears the
 * list and reloads it. The item click listener, the refresh listener and the load callback all
 * read and change this fragment's categories list and selectedIndex.
 */
package com.brarifen.mall.bbc.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.adapter.ShopCategoryAdapter;
import com.brarifen.mall.bbc.utils.model.CategoryRow;
import com.brarifen.mall.bbc.utils.view.TitleView;

import java.util.ArrayList;

/**
 * Shows the category tree of one store as a flat list. Each item keeps its depth:
 * -1 marks the "all goods" row, 0 a root category and 1 a child category. Children sit right after
 * their parent.
 */
public final class ShopCategoryFragment extends android.support.v4.app.Fragment {
	
	/** 标题*/
	private TitleView titleView;
	
	/**
	 * Both come from the store_id and store_name arguments, or are empty when those are absent,
	 * and getArguments() must not be null. They are sent with requests and passed to the goods
	 * list pages.
	 */
	String storeId = null;
	String storeName = null;
	/**
	 * CategoryRow items in display order. The adapter is bound to this same list, so changes only
	 * appear after notifyDataSetChanged or a new adapter.
	 */
	ArrayList categories;
	ShopCategoryAdapter categoryAdapter;
	
	ListView categoryListView;
	
	ProgressBar progressBar;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置视图
		View view = inflater.inflate(R.layout.shop_category, container, false);
		// 初始化组件
		titleView = (TitleView)view.findViewById(R.id.rl_title);
		categoryListView = (ListView) view.findViewById(R.id.ls);
		progressBar = (ProgressBar) view.findViewById(R.id.load_progress);
		
		// 获取传递过来的参数值
		if(getArguments().containsKey("store_id")) {
			this.storeId = getArguments().getString("store_id");
		} else {
			this.storeId = "";
		}
		
		if(getArguments().containsKey("store_name")) {
			this.storeName = getArguments().getString("store_name");
		} else {
			this.storeName = "";
		}
		
		// 设置标题
		titleView.setTitleBar("店铺分类", "back", "refresh", "1");
		
		// 返回
		titleView.leftButton.setOnClickListener(new CategoryBackListener(this));
		
		// 刷新
		titleView.rightButton.setOnClickListener(new CategoryRefreshListener(this));
		
		categoryListView.setOnItemClickListener(new CategoryItemClickListener(this));
		
		// Created before loadCategories, which adds to it.
		categories = new ArrayList();
		loadCategories(-1);
		
		return view;
	}

	/**
	 * -1 means the next reply holds root rows; any other value is the index of the row whose
	 * children were requested. The callback reads it only when the reply arrives, so a second load
	 * started before then overwrites it.
	 */
	int selectedIndex = 0;
	
	void loadCategories(int index) {
		progressBar.setVisibility(View.VISIBLE);
		selectedIndex = index;
		
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);
		
		// RequestParam 参数
		com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
		param.put("store_id", storeId);

		// 索引为-1时加载根类别，CategoryRow的catId代表category的ID
		if(selectedIndex != -1) {
			// The category id is carried in the catId field of CategoryRow.
			param.put("custom_cat_id", String.valueOf(((CategoryRow) categories.get(selectedIndex)).getCatId()));
		}else {
			// The "all goods" row is added before the request, so it sits above the roots that the
			// callback appends; the list must be empty beforehand, as it is on create and after
			// refresh.
			CategoryRow categoryInfo = new CategoryRow();
			categoryInfo.setName("所有商品");
			categoryInfo.setDepth(-1);
			categoryInfo.setLeaf(true);
			categories.add(categoryInfo);
		}
		
		String apiUrl  = ApiConstants.buildUrl(ApiConstants.nextCatMethod);
		System.out.println(":" + apiUrl);
		client.post(apiUrl, param, new CategoryLoadCallback(this));
	}

	@Override
	public final void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("ShopCategoryFragment");
	}

	@Override
	public final void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("ShopCategoryFragment");
	}
	
}
