/*
 * Keeps the banner's indicator dots in step with the gallery selection. The dot at
 * fragment.currentPage gets the hui_d background, the dot at the new position gets red_d, and
 * currentPage then moves to the new position.
 */
package com.brarifen.mall.bbc.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brarifen.mall.bbc.R;

final class HomeItemSelectedListener implements AdapterView.OnItemSelectedListener {
	private HomeFragment fragment;

	HomeItemSelectedListener(HomeFragment homeFragment) {
		this.fragment = homeFragment;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		View currentChild = this.fragment.pointLayout.getChildAt(this.fragment.currentPage);
		View selectedChild = this.fragment.pointLayout.getChildAt(position);
		// If either index has no child in pointLayout, nothing is repainted and currentPage keeps
		// its old value.
		if ((currentChild != null) && (selectedChild != null)) {
			// The casts require every child of pointLayout to be an ImageView.
			ImageView currentPoint = (ImageView) currentChild;
			ImageView selectedPoint = (ImageView) selectedChild;
			currentPoint.setBackgroundResource(R.drawable.hui_d);
			selectedPoint.setBackgroundResource(R.drawable.red_d);
			this.fragment.currentPage = position;
		}
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
