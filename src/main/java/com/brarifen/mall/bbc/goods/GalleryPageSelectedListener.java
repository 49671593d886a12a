/*
 * Keeps the row of dot indicators under the product gallery in step with the selected image. The
 * dot at the old galleryIndex turns grey and the dot at the new position turns red.
 * ProductDetailMessageHandler adds one dot per gallery entry, so a dot's child index matches the
 * gallery position.
 */
package com.brarifen.mall.bbc.goods;

import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.R;

/**
 * 选中商品封面图片时更新指示按钮的事件
 * 
 * 
 */
final class GalleryPageSelectedListener implements AdapterView.OnItemSelectedListener {

	/**
	 * 外部类对象
	 */
	private GoodsDetailFragment detailFragment;

	/**
	 * 构造函数
	 * 
	 * @param fragment
	 *            外部类对象
	 */
	GalleryPageSelectedListener(GoodsDetailFragment fragment) {
		detailFragment = fragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		View oldPoint = detailFragment.galleryPointLayout
				.getChildAt(detailFragment.galleryIndex);
		View newPoint = detailFragment.galleryPointLayout.getChildAt(position);

		// If either index has no dot, for example after the dots were rebuilt for fewer images,
		// nothing changes and galleryIndex keeps its old value.
		if (oldPoint != null && newPoint != null) {
			oldPoint.setBackgroundResource(R.drawable.hui_d);
			newPoint.setBackgroundResource(R.drawable.red_d);
			detailFragment.galleryIndex = position;
		}

	}

	/**
	 * Nothing needs updating when nothing is selected.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}

}
