/*
 * Feeds a ListView of cart shops in which each shop takes a header row, one row per goods item and
 * a footer row. locate() turns a flat list position into shop and goods indices and writes them
 * into the shopIndex and goodsIndex fields. getView and the three click listeners read those
 * fields straight after calling it. getView inflates one of three layouts by row kind. For goods
 * rows it tags the logo, quantity and delete views with the position, so ProductClickListener,
 * EditGoodsClickListener and DeleteGoodsClickListener can locate the same goods again.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.model.CartShop;
import com.brarifen.mall.bbc.utils.model.Profile;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public final class CartAdapter extends BaseAdapter {

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private LayoutInflater inflater;
    /**
     * EditGoodsClickListener makes this visible after its broadcast; nothing in this class assigns
     * it, so whoever holds the adapter must set it before a quantity label is clicked.
     */
    public RelativeLayout editLayer;
    /**
     * DeleteGoodsClickListener makes this visible after its broadcast and likewise needs it set
     * before a delete button is clicked.
     */
    public RelativeLayout deleteLayer;
    /**
     * Written only by locate(), so it reflects just the most recent call; readers must call locate
     * immediately before using it.
     */
    int shopIndex;
    /**
     * Goods index inside that shop, or -1 when the located row is a header or footer.
     */
    int goodsIndex;
    /**
     * List of CartShop whose getChildren() lists are cast to Profile goods; the listeners in this
     * package read it directly.
     */
    ArrayList shops;
    Fragment fragment;

    public CartAdapter(Fragment fragment,
                       ArrayList shops,
                       ImageLoader imageLoader,
                       DisplayImageOptions displayOptions) {

        this.fragment = fragment;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        this.shops = shops;
        // The inflater is only created if the fragment is attached to an activity when the adapter
        // is built, and getView uses it without a check.
        if (fragment.getActivity() != null) {
            this.inflater = LayoutInflater.from(fragment.getActivity());
        }

    }

    // Maps a list position to shop and goods indices; returns 0 for a shop header,
    // 1 for a goods row, 2 for a shop footer and -1 if the position is out of range.
    final int locate(int position) {
        // Each shop occupies children + 2 positions starting at sum, and sum jumps past the footer
        // for the next shop. Example: with shops of 2 and 3 goods, shop 0 takes header 0, goods
        // 1–2 and footer 3, and shop 1 takes header 4, goods 5–7 and footer 8; position 6 gives
        // shopIndex 1 and goodsIndex 1.
        int sum = 0;
        for (int i = 0; i < shops.size(); i++) {
            int headerPosition = sum;
            int footerPosition = sum + ((CartShop) shops.get(i)).getChildren().size() + 1;
            if (position == headerPosition) {
                this.shopIndex = i;
                this.goodsIndex = -1;
                return 0;
            } else if (position == footerPosition) {
                this.shopIndex = i;
                this.goodsIndex = -1;
                return 2;
            } else if (position > headerPosition && position < footerPosition) {
                this.shopIndex = i;
                // The row after the header is goods 0, so goodsIndex = position - headerPosition - 1.
                this.goodsIndex = -1 + (position - headerPosition);
                return 1;
            } else {
                sum = footerPosition + 1;
            }
        }
        // Past the last footer neither field is touched, so both keep the previous call's values.
        return -1;
    }

    @Override
    public final int getCount() {

        int goodsCount = 0;
        for (int i = 0; i < shops.size(); i++) {
            goodsCount += ((CartShop) shops.get(i)).getChildren().size();
        }
        // Two extra rows per shop cover the header and footer; with 2 and 3 goods this is 5 + 4 =
        // 9, so the last position is locate's footer 8.
        return goodsCount + 2 * shops.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not a shop or goods object.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // locate must run first, because the shop lookup below and the goods lookup depend on the
        // fields it sets.
        int mark = locate(position);
        Log.v("shopindex", shopIndex + "");
        Log.v("goodsindex", goodsIndex + "");

        CartShop shop = (CartShop) shops.get(shopIndex);

        if (mark == 0) {

            convertView = inflater.inflate(R.layout.goodscart_item_head, null);

            TextView namelabel = (TextView) convertView.findViewById(R.id.name);
            namelabel.setText(shop.getName());

        } else if (mark == 2) {

            convertView = inflater.inflate(R.layout.goodscart_item_footer, null);

            TextView totallabel = (TextView) convertView.findViewById(R.id.total);
            totallabel.setText("\uFFE5" + CommonUtils.formatPrice(shop.getTotal()));

        } else {

            Profile goods = (Profile) shop.getChildren().get(goodsIndex);
            convertView = inflater.inflate(R.layout.goodscart_item, null);

            ImageButton delimg = (ImageButton) convertView.findViewById(R.id.del);
            ImageView goodslogo = (ImageView) convertView.findViewById(R.id.goodslogo);
            TextView goodsnamelabel = (TextView) convertView.findViewById(R.id.goodsname);
            TextView pricelabel = (TextView) convertView.findViewById(R.id.price);
            TextView prefilterpricelabel = (TextView) convertView.findViewById(R.id.prefilterprice);
            TextView numslabel = (TextView) convertView.findViewById(R.id.nums);

            // Sizes the logo to the intrinsic size of the drawable the layout puts in it, before
            // any loaded image replaces it; the layout must supply that drawable or getDrawable()
            // returns null here.
            float logoHeight = goodslogo.getDrawable().getIntrinsicHeight();
            float logoWidth = goodslogo.getDrawable().getIntrinsicWidth();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goodslogo.getLayoutParams();
            params.width = (int) logoWidth;
            params.height = (int) logoHeight;

            goodslogo.setLayoutParams(params);
            // The tag carries the list position; ProductClickListener parses it back and calls
            // locate to find this goods item.
            goodslogo.setTag(position);

            // A non-empty getMemberEmail() is handed to the image loader as the image source; an
            // empty one shows the pro06 drawable instead.
            if (goods.getMemberEmail().length() > 0) {

                imageLoader.displayImage(goods.getMemberEmail(), goodslogo, displayOptions);

            } else {

                goodslogo.setImageDrawable(fragment.getResources().getDrawable(R.drawable.pro06));
            }
            goodslogo.setOnClickListener(new ProductClickListener(this));

            goodsnamelabel.setText(goods.getMemberMobile());

            // With no getMemberRemark, prefilterprice shows getMemberCompany and the price label
            // is hidden; otherwise prefilterprice shows the remark value and price shows
            // getMemberCompany struck through.
            if (goods.getMemberRemark() == null) {

                prefilterpricelabel.setText("\uFFE5" + CommonUtils.formatPrice(goods.getMemberCompany()));
                pricelabel.setVisibility(View.GONE);

            } else {

                prefilterpricelabel.setText("\uFFE5" + CommonUtils.formatPrice(goods.getMemberRemark()));

                String price = "\uFFE5" + CommonUtils.formatPrice(
                        goods.getMemberCompany()
                );

                SpannableString ss = new SpannableString(price);
                StrikethroughSpan complexSpan = new StrikethroughSpan();
                ss.setSpan(complexSpan, 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                pricelabel.setText(ss);
            }

            numslabel.setText(goods.getMemberDistrict());
            // Both tags hold the position for EditGoodsClickListener and DeleteGoodsClickListener,
            // which locate it again when clicked.
            numslabel.setTag(position);
            delimg.setTag(position);
            numslabel.setOnClickListener(new EditGoodsClickListener(this));
            delimg.setOnClickListener(new DeleteGoodsClickListener(this));
        }

        return convertView;
    }

}
