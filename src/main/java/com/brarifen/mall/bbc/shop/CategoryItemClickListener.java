package com.brarifen.mall.bbc.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.SearchCategoryKeys;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.adapter.ShopCategoryAdapter;
import com.brarifen.mall.bbc.utils.model.CategoryRow;

import java.util.ArrayList;

/**
 * Class 	:	条目点击监听
 */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * Handles taps on category rows. It expands or collapses root categories and opens the goods
	 * list for a child category or for "all goods".
	 */
	private ShopCategoryFragment fragment;
	
	private ShopCategoryAdapter categoryAdapter;

	CategoryItemClickListener(ShopCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CategoryRow info = (CategoryRow) fragment.categories.get(position);
		
		// Depth -1 is the "all goods" row, handled in the else branch.
		if (info.getDepth() != -1) {
			categoryAdapter = (ShopCategoryAdapter) parent.getAdapter();
			
			// 删除被点击的同类别下面的子类
			ArrayList descendants = new ArrayList();
			// Collects the rows directly after the tapped one that are deeper in level. It stops
			// at the first row of the same or a higher level. For example, tapping a root (0)
			// followed by 1,1,0 removes the two 1s.
			for(int i = position + 1; i < fragment.categories.size(); i++) {
				if(info.getDepth() < ((CategoryRow) fragment.categories.get(i)).getDepth()) {
					descendants.add(fragment.categories.get(i));
				} else {
					break;
				}
			}
			// removeAll removes by equality. This is correct only if the collected rows do not
			// match rows outside this run.
			fragment.categories.removeAll(descendants);
			
			// The expanded flag marks a root that is currently expanded. The callback sets it
			// once its children are inserted.
			if(info.isExpanded()) {
				// 已经是展开状态
				info.setExpanded(false);
				categoryAdapter.notifyDataSetChanged();
			} else {
				// 关闭状态
				if(info.getDepth() == 0) {
					// 可以加载子类目数据
					fragment.loadCategories(position);
				} else {
					// 子类目
					// 打开商品列表
					GoodsListFragment cateFragment = new GoodsListFragment();
					Bundle bundle = new Bundle();
					bundle.putString("viewflag", SearchCategoryKeys.storeCateKey);
					// Same id as in the catId field; position still points at the tapped row,
					// because removal only touched later rows.
					bundle.putInt("cat_id", ((CategoryRow) fragment.categories.get(position)).getCatId());
					bundle.putString("store_id", fragment.storeId);
					bundle.putString("store_name", fragment.storeName);
					cateFragment.setArguments(bundle);
					
					UiHelper.showFragment((MainActivity) fragment.getActivity(), cateFragment);
				}
			}
		} else {
			// 所有商品
			GoodsListFragment cateFragment = new GoodsListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("viewflag", SearchCategoryKeys.storeSearchKey);
            bundle.putString("store_id", fragment.storeId);
            bundle.putString("store_name", fragment.storeName);
            cateFragment.setArguments(bundle);
			
            UiHelper.showFragment((MainActivity) fragment.getActivity(), cateFragment);
		}
	}

}
