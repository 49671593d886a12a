/*
 * Flattens a checkout Order into one list. The payment-method rows from getGoods come first; then
 * each shop gets a header, and each of its slips gets its product rows followed by a footer.
 * getCount adds these parts up, and getItemViewType maps a position back to shop, slip and product
 * indices, which it stores in groupIndex, childIndex and itemIndex. getView and the row listeners
 * read those fields right after calling getItemViewType, so that call must come first, and the
 * fields hold only its latest result. Footers also give their memo fields to the caller's
 * memoViews list and wire the listeners that send broadcasts or open fragments.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.model.CartSlip;
import com.brarifen.mall.bbc.utils.model.Order;
import com.brarifen.mall.bbc.utils.model.OrderDetail;
import com.brarifen.mall.bbc.utils.model.Profile;
import com.brarifen.mall.bbc.utils.model.ShopItem;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class CheckoutAdapter extends BaseAdapter {
	/**
	 * The host fragment; its activity supplies the inflater, the resources and the target for
	 * broadcasts and fragment changes.
	 */
	Fragment context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Public so that the row listeners in this package can read shops, slips and profiles and
	 * change the payment selection.
	 */
	public Order checkoutData;
	/**
	 * A caller-supplied list that receives a footer's memo EditText each time a footer is
	 * inflated, including when the same position is drawn again.
	 */
	private List memoViews;
	/**
	 * Scratch results of the last getItemViewType call: the shop index, the slip index (-1 on a
	 * header) and the product index (-1 on a header or footer).
	 */
	int groupIndex, childIndex, itemIndex;
	
	public CheckoutAdapter(Fragment context, Order checkoutData, ImageLoader imageLoader, DisplayImageOptions displayOptions, List memoViews) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.checkoutData = checkoutData;
		inflater = LayoutInflater.from(context.getActivity());
		this.memoViews = memoViews;
	}
	
	@Override
	public int getCount() {
		// The total is payment rows plus one header per shop, one footer per slip and one row per
		// product; for example, 2 payment rows and one shop with slips of 2 and 1 products give
		// 2+1+2+3 = 8.
		ArrayList shopCartData = checkoutData.getShops();

		int itemCount = shopCartData.size();

		itemCount += checkoutData.getGoods().size();
		for (int i = 0; i < shopCartData.size(); i++) {
			ShopItem shopItem = (ShopItem) shopCartData.get(i);
			ArrayList slipList = shopItem.getSlips();

			itemCount += slipList.size();

			for (int j = 0; j < slipList.size(); j++) {
				CartSlip slip = (CartSlip) slipList.get(j);
				itemCount += slip.getItems().size();

			}
		}

		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself, not a model object; data for a row is located through
		// getItemViewType instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {

		// The value stays -1 for payment rows (positions below the goods count) and for positions
		// past the end; getView handles payment rows before it calls this method.
		int viewType = -1;
		int lastItemIndex = this.checkoutData.getGoods().size(); // position of the first shop header
		int nextIndex = 0;

		ArrayList shopCartData = this.checkoutData.getShops();

		for (int i = 0; i < shopCartData.size(); i++) {
			ShopItem shopItem = (ShopItem) shopCartData.get(i);
			ArrayList slipList = shopItem.getSlips();
			for (int j = 0; j < slipList.size(); j++) {
				CartSlip slip = (CartSlip) slipList.get(j);

				// nextIndex is this slip's footer, the row after its products. With the first
				// header at 2 and a slip of 2 products, rows 3 and 4 are products and row 5 is the
				// footer.
				nextIndex = lastItemIndex + slip.getItems().size() + 1;

				// A match here is a header only for a shop's first slip; for later slips,
				// lastItemIndex already equals the previous footer, which the earlier iteration
				// matched as type 2.
				if (position == lastItemIndex) {
					this.groupIndex = i;
					this.childIndex = -1;
					this.itemIndex = -1;
					viewType = 0;
					break;
				}

				if (position > lastItemIndex && position < nextIndex) {
					this.groupIndex = i;
					this.childIndex = j;
					// The product index counts from the row after lastItemIndex: position 3 with
					// lastItemIndex 2 gives product 0, and in a second slip with lastItemIndex 5,
					// position 6 also gives product 0.
					this.itemIndex = position - lastItemIndex - 1;
					viewType = 1;
					break;
				}

				if (position == nextIndex) {
					this.groupIndex = i;
					this.childIndex = j;
					this.itemIndex = -1;
					viewType = 2;
					break;
				} else {
					// The next slip's products start right after this footer, so the footer
					// position becomes the new base.
					lastItemIndex = nextIndex;
				}

			}

			if (viewType != -1) {
				break;
			} else {
				// The next shop's header sits one row after this shop's last footer; for example,
				// a footer at 7 puts the next header at 8.
				lastItemIndex = nextIndex + 1;
			}
		}

		return viewType;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Positions below the goods count are payment-method rows, drawn straight from getGoods
		// without calling getItemViewType.
		if (position < this.checkoutData.getGoods().size()) {
			OrderDetail orderDetail = (OrderDetail) this.checkoutData.getGoods().get(position);
			view = inflater.inflate(R.layout.checkout_item_payinfo, null);
			
			RelativeLayout layout = (RelativeLayout) view
					.findViewById(R.id.rl);
			TextView nameView = (TextView) view.findViewById(R.id.name);
			ImageView topIcon = (ImageView) view.findViewById(R.id.top);
			ImageView bottomIcon = (ImageView) view.findViewById(R.id.bottom);
			Button chosePayBtn = (Button) view.findViewById(R.id.btn);
			
			// The top and bottom caps appear only on the first and last payment rows, which frames
			// the group.
			if (position != 0) {
				topIcon.setVisibility(View.GONE);
			}
			
			if (position != this.checkoutData.getGoods().size()-1) {
				bottomIcon.setVisibility(View.GONE);
			}
			
			// A quantity of "1" marks the chosen payment method, set by PaymentSelectListener, and
			// gives that row the comm_2line background.
			if(orderDetail.getQuantity().equals("1"))
				layout.setBackgroundResource(R.drawable.comm_2line);
			
			// The tag carries the adapter position, which is also the index into getGoods, so the
			// listener can find the chosen entry.
			chosePayBtn.setTag(position);
			chosePayBtn.setOnClickListener(new PaymentSelectListener(this));
			
			nameView.setText(orderDetail.getProductName());
		} else {
			ArrayList shopCartData = this.checkoutData.getShops();
			// This call must come before the shop lookup below, because it sets groupIndex,
			// childIndex and itemIndex for this position.
			int type = getItemViewType(position);
			ShopItem shopItem = (ShopItem) shopCartData.get(this.groupIndex);
			switch (type) {
			
			case 0: // Head
			{
				view = inflater.inflate(R.layout.checkout_item_head, null);
				TextView nameView = (TextView) view.findViewById(R.id.name);
				nameView.setText(shopItem.getName());
				break;
			}
			case 1: // Body
			{
				view = inflater.inflate(
						R.layout.checkout_item, null);

				CartSlip slip = (CartSlip) shopItem
						.getSlips().get(
								this.childIndex);

				Profile profile = (Profile) slip.getItems()
						.get(this.itemIndex);

				// get the UI element
				ImageView goodslogo = (ImageView) view
						.findViewById(R.id.goodslogo);
				TextView goodsnameView = (TextView) view
						.findViewById(R.id.goodsname);
				TextView priceView = (TextView) view
						.findViewById(R.id.price);

				TextView nums = (TextView) view.findViewById(R.id.nums);

				// size the logo to its placeholder drawable
				float logoHeight = goodslogo
						.getDrawable().getIntrinsicHeight();
				float logoWidth = goodslogo
						.getDrawable().getIntrinsicWidth();

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodslogo
						.getLayoutParams();

				layoutParams.width = (int) logoWidth;
				layoutParams.height = (int) logoHeight;

				goodslogo.setLayoutParams(layoutParams);

				// CheckoutGoodsClickListener reads this tag back to find the product's Profile.
				goodslogo.setTag(position);
				
				// The profile's getMemberEmail value is used as the image URL; an empty string
				// shows the bundled pro06 drawable instead.
				String image = profile.getMemberEmail();
				if (image.length() > 0) {
					imageLoader.displayImage(image, goodslogo, displayOptions);
				} else {
					goodslogo.setImageDrawable(this.context.getResources()
							.getDrawable(R.drawable.pro06));
				}
				goodslogo.setOnClickListener(new CheckoutGoodsClickListener(this));
				
				// goodsname
				goodsnameView.setText(profile
						.getMemberMobile());

				// CommonUtils formats the price, which gets a yen-sign prefix; the next line puts
				// a text label before the quantity.
				priceView.setText("￥"
						+ CommonUtils.formatPrice(profile
								.getMemberCompany()));

				nums.setText("数量："
						+ profile.getMemberDistrict());

				break;
			}
			case 2: // Footer
			{
				view = inflater.inflate(R.layout.checkout_item_footer, null);
				CartSlip slip = (CartSlip) shopItem
						.getSlips().get(childIndex);
				
				TextView totalView = (TextView) view
						.findViewById(R.id.total);
				
				TextView deliveryView = (TextView) view
						.findViewById(R.id.deliverymethod);
				
				Button shipBtn = (Button) view.findViewById(R.id.btn02);
				RelativeLayout shipLayout = (RelativeLayout) view.findViewById(R.id.rl2);
				ImageView shipDiv = (ImageView) view.findViewById(R.id.div02);
				
				RelativeLayout storeLayout = (RelativeLayout) view.findViewById(R.id.rl3);
				ImageView storeDiv = (ImageView) view.findViewById(R.id.div03);
				TextView storeNameView = (TextView) view.findViewById(R.id.store);
				Button storeBtn = (Button) view.findViewById(R.id.btn03);
				
				RelativeLayout storeAddressLayout = (RelativeLayout) view.findViewById(R.id.rl4);
				ImageView storeAddressDiv = (ImageView) view.findViewById(R.id.div04);
				TextView storeAddressView = (TextView) view.findViewById(R.id.address);
			
				RelativeLayout offersLayout = (RelativeLayout) view.findViewById(R.id.rl5);
				TextView offersView = (TextView) view
						.findViewById(R.id.store_offers);
				
				Button shopBtn = (Button) view.findViewById(R.id.btn05);
				
				EditText memoView = (EditText) view
						.findViewById(R.id.memo);
				// Each inflated footer adds its memo field here, so the caller's list grows with
				// every footer draw.
				memoViews.add(memoView);
				
				totalView.setText("￥"
						+ CommonUtils.formatPrice(slip
								.getSubtotal()));
				
				// Without a shipping choice, the shipping, store and store-address rows and their
				// dividers are hidden, which leaves the total, offers and memo; the ship and store
				// buttons get listeners only in this branch.
				if(slip.getShipping() != null) {
					deliveryView.setText(slip.getShipping().getName() + "￥" + CommonUtils.formatPrice(slip.getShipping().getPrice()));
					shipBtn.setTag(position);
					shipBtn.setOnClickListener(new ShipClickListener(this));
					storeNameView.setText(slip.getShipping().getStoreName());
					storeAddressView.setText(slip.getShipping().getStoreArea());
					storeBtn.setTag(position);
					storeBtn.setOnClickListener(new StoreClickListener(this));
					String shipType = slip.getShipping().getShipType();
					// Only ship type "1" shows the store name and address rows; any other value,
					// including null, hides them.
					if("1".equals(shipType)) {
						storeLayout.setVisibility(View.VISIBLE);
						storeDiv.setVisibility(View.VISIBLE);
						storeAddressLayout.setVisibility(View.VISIBLE);
						storeAddressDiv.setVisibility(View.VISIBLE);
					}else {
						storeLayout.setVisibility(View.GONE);
						storeDiv.setVisibility(View.GONE);
						storeAddressLayout.setVisibility(View.GONE);
						storeAddressDiv.setVisibility(View.GONE);
					}
				}else {
					shipLayout.setVisibility(View.GONE);
					shipDiv.setVisibility(View.GONE);
					storeLayout.setVisibility(View.GONE);
					storeDiv.setVisibility(View.GONE);
					storeAddressLayout.setVisibility(View.GONE);
					storeAddressDiv.setVisibility(View.GONE);
				}

				// Every slip except the shop's last gets a dashed bottom line (comm_xu_line),
				// which separates slips within one shop.
				if (this.childIndex < ((ShopItem) shopCartData
						.get(this.groupIndex)).getSlips()
						.size() - 1) {
					ImageView bottomIcon = (ImageView) view
							.findViewById(R.id.bottom);
					bottomIcon.setImageResource(R.drawable.comm_xu_line);
				}
				
				offersView.setText(((ShopItem) shopCartData
						.get(this.groupIndex)).getOffers());
				
				shopBtn.setTag(position);
				shopBtn.setOnClickListener(new ShopClickListener(this));
				
				// The offers row appears only under the shop's last slip, so each shop shows its
				// offers once.
				if (this.childIndex == ((ShopItem) shopCartData
						.get(this.groupIndex)).getSlips()
						.size() - 1) {
					offersLayout.setVisibility(View.VISIBLE);
				} else {
					offersLayout.setVisibility(View.GONE);
				}
				
				// The memo is refilled from the model on every draw, and MemoFocusListener writes
				// edits back when focus changes.
				memoView.setText(slip.getMemo());
				memoView.setTag(position);
				memoView.setOnFocusChangeListener(new MemoFocusListener(this));
								
				break;
			}

			}// end of switch

		}

		return view;
	}
}
