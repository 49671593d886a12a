/*
 * Sorts the goods list by price and switches direction on repeated taps. Unlike the other sort
 * tabs, it is not ignored when already selected. The first tap selects it in ascending order, each
 * later tap flips between ascending and descending, and the button's tag remembers the current
 * direction. The popularity and sales tabs get their unselected look, and page one is reloaded
 * with the chosen order.
 */
package com.brarifen.mall.bbc.shop;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.NumericCodes;

final class PriceSortClickListener implements View.OnClickListener
{
	private GoodsListFragment fragment;
	PriceSortClickListener(GoodsListFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v)
	{
		// Only an in-flight request blocks the tap, because a selected price tab has to stay
		// clickable to flip direction.
		if (fragment.progressBar.getVisibility() == View.VISIBLE)
		{

		}
		else
		{
			fragment.progressBar.setVisibility(View.VISIBLE);
			Resources r = fragment.getResources();
			Drawable blackDrawable = r
					.getDrawable(R.drawable.comm_down_arrow_red);
			blackDrawable.setBounds(0, 0,
					blackDrawable.getMinimumWidth(),
					blackDrawable.getMinimumHeight());
			// Set in whichever branch runs to the arrow that matches the new direction.
			Drawable whiteDrawable;
			// 人气
			fragment.popularityButton.setSelected(false);
			fragment.popularityButton.setBackgroundDrawable(r
					.getDrawable(R.drawable.comm_three_tab01));
			fragment.popularityButton.setCompoundDrawables(null, null,
					blackDrawable, null);
			fragment.popularityButton.setTextColor(r.getColor(R.color.red));
			// 销量
			fragment.salesCountButton.setSelected(false);
			fragment.salesCountButton.setBackgroundDrawable(r
					.getDrawable(R.drawable.comm_three_tab02));
			fragment.salesCountButton.setCompoundDrawables(null, null,
					blackDrawable, null);
			fragment.salesCountButton.setTextColor(r.getColor(R.color.red));
			// 价格
			if (fragment.priceButton.isSelected())
			{
				// The tag records the current direction: "up" becomes "down" with priceDescOrder, and
				// any other tag becomes "up" with priceAscOrder.
				if (fragment.priceButton.getTag()!= null
						&& fragment.priceButton.getTag().toString().equals("up"))
				{
					// Example: a tag of "up" shows arrow02, sets the tag to "down" and sends
					// priceDescOrder. The next tap takes the else branch and goes back to "up".
					whiteDrawable = r
							.getDrawable(R.drawable.comm_price_arrow02);
					whiteDrawable.setBounds(0, 0,
							whiteDrawable.getMinimumWidth(),
							whiteDrawable.getMinimumHeight());
					fragment.priceButton.setTag("down");
					fragment.priceButton.setCompoundDrawables(null, null,
							whiteDrawable, null);
					fragment.orderBy = NumericCodes.priceDescOrder;
				}
				else
				{
					// A null tag, or any tag other than "up", lands here and switches to ascending
					// with arrow03.
					whiteDrawable = r
							.getDrawable(R.drawable.comm_price_arrow03);
					whiteDrawable.setBounds(0, 0,
							whiteDrawable.getMinimumWidth(),
							whiteDrawable.getMinimumHeight());
					fragment.priceButton.setTag("up");
					fragment.priceButton.setCompoundDrawables(null, null,
							whiteDrawable, null);
					fragment.orderBy = NumericCodes.priceAscOrder;
				}
			}
			else
			{
				// The first selection always starts as "up" with priceAscOrder.
				fragment.priceButton.setSelected(true);
				// Only the first selection changes the background and text colour, since a repeat
				// tap keeps the tab highlighted.
				fragment.priceButton.setBackgroundDrawable(r
						.getDrawable(R.drawable.comm_three_tab03hov));
				fragment.priceButton.setTextColor(r.getColor(R.color.white));
				whiteDrawable = r.getDrawable(R.drawable.comm_price_arrow03);
				whiteDrawable.setBounds(0, 0,
						whiteDrawable.getMinimumWidth(),
						whiteDrawable.getMinimumHeight());
				fragment.priceButton.setTag("up");
				fragment.priceButton.setCompoundDrawables(null, null,
						whiteDrawable, null);
				fragment.orderBy = NumericCodes.priceAscOrder;
			}
			// Any change of direction restarts from page 1, so GoodsListHandler replaces the rows.
			fragment.currentPage = 1;
			fragment.listView.setPullLoadEnable(false);
			fragment.loadGoods(fragment.currentPage, fragment.orderBy);
		}
	}
}
