/*
 * Switches the goods result list to popularity order. It restyles the three goods sort buttons so
 * popularity is highlighted, resets paging and reloads page one through
 * SearchListFragment.requestList. The progress bar's visibility is the busy flag that both this
 * listener and onLoadMore check.
 */
package com.brarifen.mall.bbc.listing;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.NumericCodes;

final class PopularitySortClickListener implements View.OnClickListener {

	private SearchListFragment fragment;
	
	PopularitySortClickListener(SearchListFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View v) {
		
		// A click is ignored when popularity is already the active order or a request is in
		// flight, so repeated taps send no duplicate request.
		if(fragment.goodsPopularityButton.isSelected() || fragment.progressBar.getVisibility()==View.VISIBLE){
			return; //忽略该按钮的点击
		} else {
			fragment.progressBar.setVisibility(View.VISIBLE);
			//设定按钮样式
			Resources res=fragment.getResources();
			Drawable redDownArrow=res.getDrawable(R.drawable.comm_down_arrow_red);
			// setCompoundDrawables draws each drawable within its own bounds, so every arrow gets
			// bounds from its minimum size first; with zero bounds it would draw nothing.
			redDownArrow.setBounds(0,0,redDownArrow.getMinimumWidth(),redDownArrow.getMinimumHeight());
			Drawable priceArrow=res.getDrawable(R.drawable.comm_price_arrow01);
			priceArrow.setBounds(0,0,priceArrow.getMinimumWidth(),priceArrow.getMinimumHeight());
			Drawable whiteDownArrow=res.getDrawable(R.drawable.comm_down_arrow_bai);
			whiteDownArrow.setBounds(0,0,whiteDownArrow.getMinimumWidth(),whiteDownArrow.getMinimumHeight());
			
			fragment.goodsPopularityButton.setSelected(true);
			fragment.goodsPopularityButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_three_tab01hov));
			fragment.goodsPopularityButton.setCompoundDrawables(null, null, whiteDownArrow, null);
			fragment.goodsPopularityButton.setTextColor(res.getColor(R.color.white));
			
			fragment.goodsSalesButton.setSelected(false);
			fragment.goodsSalesButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_three_tab02));
			fragment.goodsSalesButton.setCompoundDrawables(null, null, redDownArrow, null);
			fragment.goodsSalesButton.setTextColor(res.getColor(R.color.red));
			
			fragment.goodsPriceButton.setSelected(false);
			fragment.goodsPriceButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_three_tab03));
			fragment.goodsPriceButton.setCompoundDrawables(null, null, priceArrow, null);
			fragment.goodsPriceButton.setTextColor(res.getColor(R.color.red));
			
			//重新加载第一页的数据并重置相关参数
			fragment.goodsPage=1;//参数
			// Pull-up loading is turned off so no load-more request starts while page one reloads.
			fragment.goodsList.setPullLoadEnable(false);//去掉上拉
			fragment.orderBy=NumericCodes.popularityOrder;
			fragment.requestList(1, fragment.orderBy);
		}
	}
}
