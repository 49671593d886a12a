/*
 * Shows a list of Profile records as browsing-history goods rows for a support Fragment. getView
 * inflates each row into a HistoryGoodsHolder and sizes the logo to its placeholder drawable. It
 * loads the image through the shared ImageLoader or uses a fallback, writes the name, price,
 * struck-through market price and count text, and then sets the divider lines by position. Unlike
 * the favorites adapters, it attaches no click listener, and its fields are private.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.model.Profile;
import com.brarifen.mall.bbc.utils.CommonUtils;

import java.util.List;

public final class HistoryGoodsAdapter extends BaseAdapter {
	/**
	 * Private, since no other class in this package reads the host or the list.
	 */
	private android.support.v4.app.Fragment host;
	private List items;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	public HistoryGoodsAdapter(android.support.v4.app.Fragment host, List items, ImageLoader imageLoader, DisplayImageOptions imageOptions) {
		this.host = host;
		this.items = items;
		this.imageLoader = imageLoader;
		this.imageOptions = imageOptions;
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns null for every position; records are reached only through items.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on every call; the view passed in for reuse is not used.
		View itemView = LayoutInflater.from(host.getActivity()).inflate(R.layout.user_history_goods_item, null);
		HistoryGoodsHolder holder = new HistoryGoodsHolder(this);
		holder.topLine = ((ImageView) itemView.findViewById(R.id.top));
		holder.bottomLine = ((ImageView) itemView.findViewById(R.id.bottom));
		holder.logo = ((ImageView) itemView.findViewById(R.id.goodslogo));
		// size the logo view to its placeholder drawable
		float logoH = holder.logo.getDrawable().getIntrinsicHeight();
		float logoW = holder.logo.getDrawable().getIntrinsicWidth();
		// The cast needs the logo to sit in a RelativeLayout, and the earlier getDrawable calls
		// need the layout to give the logo a drawable.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.logo.getLayoutParams();
		layoutParams.width = ((int) logoW);
		layoutParams.height = ((int) logoH);
		holder.logo.setLayoutParams(layoutParams);
		holder.name = ((TextView) itemView.findViewById(R.id.name));
		holder.mktPrice = ((TextView) itemView.findViewById(R.id.mktprice));
		holder.price = ((TextView) itemView.findViewById(R.id.price));
		holder.salesNums = ((TextView) itemView.findViewById(R.id.sales_nums));

		// The member-email field is used as the image URL, with pro06 shown when it is null or
		// empty.
		String imageUrl = ((Profile) items.get(position)).getMemberEmail();
		// The logo is tagged with its boxed row position.
		holder.logo.setTag(Integer.valueOf(position));

		if (imageUrl != null && !imageUrl.equals("")) {
			imageLoader.displayImage(imageUrl, holder.logo, imageOptions);
		} else {
			holder.logo.setImageResource(R.drawable.pro06);
		}

		holder.name.setText(((Profile) items.get(position)).getMemberMobile());
		// The selling price comes from the member-birthday field and the market price from the
		// member-sex field. Both go through CommonUtils.formatPrice and get a leading currency
		// sign.
		holder.price.setText("￥" + CommonUtils.formatPrice(((Profile) items.get(position)).getMemberBirthday()));
		String marketPrice = "￥" + CommonUtils.formatPrice(((Profile) items.get(position)).getMemberSex());
		// The whole market-price string, including the currency sign, is struck through;
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either end.
		SpannableString sp = new SpannableString(marketPrice);
		sp.setSpan(new StrikethroughSpan(), 0, marketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.mktPrice.setText(sp);
		// The member-level field is put in the sales-count view as it is.
		holder.salesNums.setText(((Profile) items.get(position)).getMemberLevel());
		// The divider rule is applied after the text is set. For two items, row 0 keeps its top
		// line and gets comm_2line, and row 1 hides its top line and keeps the layout's bottom
		// drawable.
		if (position != 0) {
			holder.topLine.setVisibility(View.GONE);
		}
		if (position != items.size() - 1) {
			holder.bottomLine.setImageResource(R.drawable.comm_2line);
		}
		return itemView;
	}

}
