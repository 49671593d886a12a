package com.brarifen.mall.bbc.listing;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.NumericCodes;

/**
 * Switches goods sorting to popularity and reloads from page 1.
 */
final class PopularitySortClickListener implements View.OnClickListener {

	private SearchListFragment fragment;
	
	PopularitySortClickListener(SearchListFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View v) {
		
		// A click does nothing when this sort is already chosen or a request is running, which
		// stops duplicate loads.
		if(fragment.goodsPopularityButton.isSelected() || fragment.progressBar.getVisibility()==View.VISIBLE){
			return; //忽略该按钮的点击
		} else {
			// The progress bar is shown first so onLoadMore and other sort buttons treat this
			// request as busy.
			fragment.progressBar.setVisibility(View.VISIBLE);
			//设定按钮样式
			Resources rss=fragment.getResources();
			Drawable darr=rss.getDrawable(R.drawable.comm_down_arrow_red);
			// setCompoundDrawables needs drawables that already have bounds, or they do not show.
			darr.setBounds(0,0,darr.getMinimumWidth(),darr.getMinimumHeight());
			Drawable pa=rss.getDrawable(R.drawable.comm_price_arrow01);
			pa.setBounds(0,0,pa.getMinimumWidth(),pa.getMinimumHeight());
			Drawable da=rss.getDrawable(R.drawable.comm_down_arrow_bai);
			da.setBounds(0,0,da.getMinimumWidth(),da.getMinimumHeight());
			
			fragment.goodsPopularityButton.setSelected(true);
			fragment.goodsPopularityButton.setBackgroundDrawable(rss.getDrawable(R.drawable.comm_three_tab01hov));
			fragment.goodsPopularityButton.setCompoundDrawables(null, null, da, null);
			fragment.goodsPopularityButton.setTextColor(rss.getColor(R.color.white));
			
			fragment.goodsSalesButton.setSelected(false);
			fragment.goodsSalesButton.setBackgroundDrawable(rss.getDrawable(R.drawable.comm_three_tab02));
			fragment.goodsSalesButton.setCompoundDrawables(null, null, darr, null);
			fragment.goodsSalesButton.setTextColor(rss.getColor(R.color.red));
			
			fragment.goodsPriceButton.setSelected(false);
			fragment.goodsPriceButton.setBackgroundDrawable(rss.getDrawable(R.drawable.comm_three_tab03));
			fragment.goodsPriceButton.setCompoundDrawables(null, null, pa, null);
			fragment.goodsPriceButton.setTextColor(rss.getColor(R.color.red));
			
			//重新加载第一页的数据并重置相关参数
			fragment.goodsPage=1;//参数
			fragment.goodsList.setPullLoadEnable(false);//去掉上拉
			fragment.orderBy=NumericCodes.popularityOrder;
			fragment.requestList(1, fragment.orderBy);
		}
	}
}
