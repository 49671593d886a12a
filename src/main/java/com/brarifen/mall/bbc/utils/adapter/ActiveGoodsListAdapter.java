/*
 * Lays out the goods of one activity in one of two modes, chosen by the getMemberAddress value of
 * item 0. "groupbuy" gives one goods per row, with a struck and a real price, a buy button and a
 * live countdown. Any other value puts two goods side by side in each row. getView builds each row
 * from the Profile list and tags the clickable views with list indexes. GoodsLogoClickListener,
 * SingleGoodsLogoListener and BuyClickListener parse those indexes back to open the goods detail
 * screen. The public state field is polled by every CountdownTask tick, and a value of 1 stops the
 * countdowns.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.model.Profile;

import java.util.List;

/**
 * 单个活动全部商品Adapter
 */
public final class ActiveGoodsListAdapter extends BaseAdapter {

    /**
     * Held by reference and read directly by the click listeners in this package; every element is
     * cast to Profile, and item 0 decides the display mode.
     */
    List goodsList;
    /**
     * Host fragment; its activity supplies the inflater here and is cast to MainActivity by the
     * listeners when they switch screens.
     */
    Fragment context;

    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    /**
     * Scratch field overwritten for each cell getView fills; it carries nothing from one call to
     * the next.
     */
    private Profile currentGoods;

    /**
     * Read by each CountdownTask tick: 1 makes the tick drop its pending callback and stop, and
     * any other value lets the countdown go on.
     */
    public int state;

    public ActiveGoodsListAdapter(Fragment context, List goodsList, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        this.context = context;
        this.goodsList = goodsList;

        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
    }

    @Override
    public int getCount() {
        // The mode comes from item 0 alone. In pair mode rows round up: 5 goods give (5 + 1) / 2 =
        // 3 rows, the last holding one cell. An empty list gives 0 rows, so getView, which reads
        // item 0, is not reached.
        if (this.goodsList.size() > 0) {
            if ("groupbuy".equals(((Profile) this.goodsList.get(0)).getMemberAddress())) {
                return this.goodsList.size();
            } else {
                return (this.goodsList.size() + 1) / 2;
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the row position itself, not a goods object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The mode is read again from item 0 on every call, so it matches what getCount used.
        // convertView is ignored: each call inflates a new row and makes a new CountdownHolder
        // with its own Handler and task.
        String type = ((Profile) this.goodsList.get(0)).getMemberAddress();
        LayoutInflater inflater = LayoutInflater.from(context.getActivity());

        CountdownHolder holder = new CountdownHolder(this);
        if ("groupbuy".equals(type)) {
            // 团购活动
            convertView = inflater.inflate(R.layout.active_goodslist_groupbuy_item, null);
            holder.logos[0] = (ImageView) convertView.findViewById(R.id.goodslogo);
            // 设置高宽
            float intrinsicHeight = holder.logos[0].getDrawable().getIntrinsicHeight();
            float intrinsicWidth = holder.logos[0].getDrawable().getIntrinsicWidth();
            // The logo is sized to the intrinsic size of the drawable its layout starts with,
            // before any image loads; the cast needs the logo's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.logos[0].getLayoutParams();
            params.width = (int) intrinsicWidth;
            params.height = (int) intrinsicHeight;
            holder.logos[0].setLayoutParams(params);

            holder.titles[0] = (TextView) convertView.findViewById(R.id.goods_title);
            holder.prices[0] = (TextView) convertView.findViewById(R.id.price);
            holder.realPrices[0] = (TextView) convertView.findViewById(R.id.real_price);

            // Four countdown cells in the order day, hour, minute, second, which
            // CountdownHolder.startCountdown and CountdownTask write.
            holder.timeButtons[0] = (Button) convertView.findViewById(R.id.dead_time0);
            holder.timeButtons[1] = (Button) convertView.findViewById(R.id.dead_time1);
            holder.timeButtons[2] = (Button) convertView.findViewById(R.id.dead_time2);
            holder.timeButtons[3] = (Button) convertView.findViewById(R.id.dead_time3);

            holder.personSum = (TextView) convertView.findViewById(R.id.person_sum);
            holder.buyButton = (Button) convertView.findViewById(R.id.buy);
            holder.topLine = (ImageView) convertView.findViewById(R.id.top);
            holder.bottomLine = (ImageView) convertView.findViewById(R.id.bottom);
        } else {
            // 普通活动
            convertView = inflater.inflate(R.layout.active_goodslist_item, null);

            // Pair layout: slot 0 is the left goods and slot 1 the right one; secondItemLayout
            // wraps the right cell so it can be hidden.
            holder.logos[0] = (ImageView) convertView.findViewById(R.id.goodslogo1);
            // 设置高宽
            float height1 = holder.logos[0].getDrawable().getIntrinsicHeight();
            float width1 = holder.logos[0].getDrawable().getIntrinsicWidth();
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.logos[0].getLayoutParams();
            params1.width = (int) width1;
            params1.height = (int) height1;
            holder.logos[0].setLayoutParams(params1);

            holder.titles[0] = (TextView) convertView.findViewById(R.id.goods_title1);
            holder.prices[0] = (TextView) convertView.findViewById(R.id.price1);
            holder.realPrices[0] = (TextView) convertView.findViewById(R.id.real_price1);

            holder.logos[1] = (ImageView) convertView.findViewById(R.id.goodslogo2);
            // 设置高宽
            float height2 = holder.logos[1].getDrawable().getIntrinsicHeight();
            float width2 = holder.logos[1].getDrawable().getIntrinsicWidth();
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.logos[1].getLayoutParams();
            params2.width = (int) width2;
            params2.height = (int) height2;
            holder.logos[1].setLayoutParams(params2);

            holder.titles[1] = (TextView) convertView.findViewById(R.id.goods_title2);
            holder.prices[1] = (TextView) convertView.findViewById(R.id.price2);
            holder.realPrices[1] = (TextView) convertView.findViewById(R.id.real_price2);

            holder.secondItemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_goods2);
        }

        if ("groupbuy".equals(type)) {

            // Only the first row keeps its top line, and every row except the last gets the
            // comm_2line bottom image.
            if (position != 0) {
                holder.topLine.setVisibility(View.GONE);
            }

            if (position != this.goodsList.size() - 1) {
                holder.bottomLine.setImageResource(R.drawable.comm_2line);
            }

            // 判断是否有图片
            currentGoods = (Profile) this.goodsList.get(position);

            String url = currentGoods.getMemberEmail();
            Log.i("imageUrl==", "imageUrl=" + url);

            // The list index, which SingleGoodsLogoListener parses to find the goods when the logo
            // is clicked.
            holder.logos[0].setTag(position);
            // Both null and empty URLs fall back to the pro02 placeholder.
            if (url != null && !url.equals("")) {
                this.imageLoader.displayImage(url, holder.logos[0], this.displayOptions);
            } else {
                holder.logos[0].setImageResource(R.drawable.pro02);
            }

            // The person count is set to the fixed text "0"; no goods field feeds it.
            holder.personSum.setText("0");

            if (currentGoods.getMemberMobile() != null && !currentGoods.getMemberMobile().toString().equals("")) {
                holder.titles[0].setText(currentGoods.getMemberMobile());
            } else {
                holder.titles[0].setText("");
            }
            if (currentGoods.getMemberBirthday() != null && !currentGoods.getMemberBirthday().toString().equals("")) {
                holder.prices[0].setText("\uffe5" + CommonUtils.formatPrice(currentGoods.getMemberBirthday()));

            } else {
                holder.prices[0].setText("");
            }

            String priceText = "\uffe5" + CommonUtils.formatPrice(currentGoods.getMemberBirthday());
            SpannableString spanStr = new SpannableString(priceText);
            StrikethroughSpan strikethrough = new StrikethroughSpan();
            spanStr.setSpan(strikethrough, 0, priceText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.prices[0].setText(spanStr);
            // The real price is shown without a strike; a null or empty value leaves the view
            // blank.
            if (currentGoods.getMemberSex() != null && !currentGoods.getMemberSex().toString().equals("")) {
                holder.realPrices[0].setText("\uffe5" + CommonUtils.formatPrice(currentGoods.getMemberSex()));
            } else {
                holder.realPrices[0].setText("");
            }
            // BuyClickListener reads this index back from the tag.
            holder.buyButton.setTag(position);

            // getMemberProvince is passed as the end time; the countdown fills timeButtons and
            // hides buyButton when no time is left.
            holder.startCountdown(currentGoods.getMemberProvince(), position);

            holder.logos[0].setOnClickListener(new SingleGoodsLogoListener(this));
            holder.buyButton.setOnClickListener(new BuyClickListener(this));

        } else {
            // Fills the left cell (i = 0), then the right one (i = 1), for goods index 2 *
            // position + i; position << 1 is the doubling. With 5 goods, row 2 shows index 4, and
            // because 5 > 4 it hides the right cell and leaves the loop.
            for (int i = 0; i < 2; i++) {
                if (i == 1) {
                    if ((position << 1) + i > this.goodsList.size() - 1) {
                        holder.secondItemLayout.setVisibility(View.GONE);
                        break;
                    }
                }
                // 判断是否有图片
                currentGoods = (Profile) this.goodsList.get((position << 1) + i);

                String url = currentGoods.getMemberEmail();
                Log.i("imageUrl==", "imageUrl=" + url);

                // This URL tag is replaced below by the index that GoodsLogoClickListener parses.
                holder.logos[i].setTag(url);
                if (url != null && !url.equals("")) {
                    this.imageLoader.displayImage(url, holder.logos[i], this.displayOptions);
                } else {
                    holder.logos[i].setImageResource(R.drawable.pro02);
                }

                holder.logos[i].setTag((position << 1) + i);

                if (currentGoods.getMemberMobile() != null && !currentGoods.getMemberMobile().toString().equals("")) {
                    holder.titles[i].setText(currentGoods.getMemberMobile());
                } else {
                    holder.titles[i].setText("");
                }
                if (currentGoods.getMemberBirthday() != null && !currentGoods.getMemberBirthday().toString().equals("")) {
                    holder.prices[i].setText("\uffe5" + CommonUtils.formatPrice(currentGoods.getMemberBirthday()));
                } else {
                    holder.prices[i].setText("");
                }

                String priceText = "\uffe5" + CommonUtils.formatPrice(currentGoods.getMemberBirthday());
                SpannableString spanStr = new SpannableString(priceText);
                StrikethroughSpan strikethrough = new StrikethroughSpan();
                spanStr.setSpan(strikethrough, 0, priceText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                holder.prices[i].setText(spanStr);
                if (currentGoods.getMemberSex() != null && !currentGoods.getMemberSex().toString().equals("")) {
                    holder.realPrices[i].setText("\uffe5" + CommonUtils.formatPrice(currentGoods.getMemberSex()));
                } else {
                    holder.realPrices[i].setText("");
                }

                // A new listener per cell; it finds its goods from the view's tag, not from this
                // loop's variables.
                holder.logos[i].setOnClickListener(new GoodsLogoClickListener(this));
            }
        }
        return convertView;
    }

}
