/*
 * Builds each goods row of a search list from a Profile in goodsList. It inflates
 * searchlist_goods_item, sizes the logo, fills the title, shop, price, sales count and address,
 * and loads the logo through ImageLoader. The logo's tag holds the row index, which
 * GoodsItemClickListener reads back together with the package-private goodsList and host fields to
 * open the detail screen.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.util.Log;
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
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.model.Profile;

import java.util.List;

/**
 * Lists goods one per row, whatever the global list style; each item is read
 * from Profile getters whose names do not match the goods data they carry.
 */
public final class GoodsListAdapter extends BaseAdapter {
    /**
     * Gives the inflater its context and, through GoodsItemClickListener, the MainActivity that
     * shows the detail fragment.
     */
    android.support.v4.app.Fragment host;
    /**
     * Raw list whose elements are all cast to Profile, so any other element type throws
     * ClassCastException in getView or on click.
     */
    List goodsList;
    /**
     * Replaced on every getView call, so it only refers to the latest row built; each row keeps
     * its own holder as its tag.
     */
    private GoodsViewHolder holder;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    public GoodsListAdapter(android.support.v4.app.Fragment host, List list, ImageLoader imageloader, DisplayImageOptions displayoptions) {
        this.host = host;
        goodsList = list;
        imageLoader = imageloader;
        displayOptions = displayoptions;
    }

    /**
     * Replaces the list that the rows and click listeners read; the list view redraws only after
     * the adapter is notified of the change.
     */
    public void setData(List list) {
        goodsList = list;
    }

    /**
     * One goods per row in either style, since the row layout holds the views of one goods.
     */
    public int getCount() {
        // An empty list gives zero rows, so getView is never asked for an index.
        return goodsList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        Log.i("getView==", "getView=");
        view = LayoutInflater.from(host.getActivity()).inflate(R.layout.searchlist_goods_item, null);
        // The sizing below copies the intrinsic size of the logo's layout drawable, so the layout
        // must supply one and the logo's parent must be a RelativeLayout.
        holder = new GoodsViewHolder(this);
        holder.top = (ImageView) view.findViewById(R.id.top);
        holder.bottom = (ImageView) view.findViewById(R.id.bottom);
        holder.goodsLogo = (ImageView) view.findViewById(R.id.goodslogo);
        float logoWidth = holder.goodsLogo.getDrawable().getIntrinsicWidth();
        float logoHeight = holder.goodsLogo.getDrawable().getIntrinsicHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.goodsLogo.getLayoutParams();
        layoutParams.width = (int) logoWidth;
        layoutParams.height = (int) logoHeight;
        holder.goodsLogo.setLayoutParams(layoutParams);
        holder.title = (TextView) view.findViewById(R.id.tv_goods_title);
        holder.price = (TextView) view.findViewById(R.id.tv_price);
        holder.shopName = (TextView) view.findViewById(R.id.tv_shop_name);
        holder.salesNums = (TextView) view.findViewById(R.id.tv_salesnums);
        holder.address = (TextView) view.findViewById(R.id.tv_addr);
        // The holder becomes the row's tag, while the click listener reads the separate Integer
        // tag set on the logo.
        view.setTag(holder);
        // The getMemberEmail value is used as the logo image URL.
        String imageUrl = ((Profile) goodsList.get(position)).getMemberEmail();
        Log.i("imageUrl==", "imageUrl=" + imageUrl);
        // Only the first row keeps its top image.
        if (position != 0) {
            // Rows are inflated fresh on each call, so rows after the first never need the top
            // image restored.
            holder.top.setVisibility(View.GONE);
        }
        // Every row but the last gets the line drawable at its bottom, e.g. with 3 items rows 0
        // and 1 get it and row 2 keeps the layout's image.
        if (position != goodsList.size() - 1)
            holder.bottom.setImageResource(R.drawable.comm_3line);
        // A null or empty URL shows the pro05 drawable instead of starting a load.
        if (imageUrl != null && !imageUrl.equals(""))
            imageLoader.displayImage(imageUrl, holder.goodsLogo, displayOptions);
        else
            holder.goodsLogo.setImageResource(R.drawable.pro05);
        // Stores the row index for GoodsItemClickListener, which parses it back with
        // Integer.parseInt on the tag's string.
        holder.goodsLogo.setTag(Integer.valueOf(position));
        // The getMemberMobile value is the title; null or empty leaves the title blank.
        if (((Profile) goodsList.get(position)).getMemberMobile() != null && !((Profile) goodsList.get(position)).getMemberMobile().toString().equals(""))
            holder.title.setText(((Profile) goodsList.get(position)).getMemberMobile());
        else
            holder.title.setText("");
        // The getMemberAvatar value is shown as the shop name, blank when null or empty.
        if (((Profile) goodsList.get(position)).getMemberAvatar() != null && !((Profile) goodsList.get(position)).getMemberAvatar().toString().equals(""))
            holder.shopName.setText(((Profile) goodsList.get(position)).getMemberAvatar());
        else
            holder.shopName.setText("");
        // The getMemberBirthday value is the price, formatted by CommonUtils.formatPrice behind
        // the escaped sign; null or empty leaves it blank.
        if (((Profile) goodsList.get(position)).getMemberBirthday() != null && !((Profile) goodsList.get(position)).getMemberBirthday().toString().equals(""))
            holder.price.setText("\uFFE5" + CommonUtils.formatPrice(((Profile) goodsList.get(position)).getMemberBirthday()));
        else
            holder.price.setText("");
        // nullToEmpty turns a missing getMemberLevel value into an empty string, so the label
        // shows only its fixed prefix and suffix.
        String salesNum = CommonUtils.nullToEmpty(((Profile) goodsList.get(position)).getMemberLevel());
        holder.salesNums.setText("成交" + salesNum + "件");
        // The getMemberPoint value is shown as the address, with null shown as empty.
        holder.address.setText(CommonUtils.nullToEmpty(((Profile) goodsList.get(position)).getMemberPoint()));
        // Only the logo is clickable, and each row gets its own listener that reads the adapter's
        // list when tapped.
        holder.goodsLogo.setOnClickListener(new GoodsItemClickListener(this));
        return view;
    }
}
