/*
 * Feeds a JSON array of image URLs to an adapter view, one image row per element. Each call to
 * getView inflates goods_adv_item and sizes its image view to the intrinsic size of the drawable
 * the layout already holds. It then loads the URL at that index through the shared ImageLoader
 * with the given display options. A position past the end falls back to the last URL, and an empty
 * or unreadable URL shows the pro04 drawable instead.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.R;

import org.json.JSONArray;
import org.json.JSONException;

public final class AdvImageAdapter extends BaseAdapter {
    /**
     * Each element is read with getString as an image URL, and the array's length is the item
     * count.
     */
    private JSONArray advUrls;
    private Context context;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    public AdvImageAdapter(JSONArray jsonarray, Context context, ImageLoader imageloader, DisplayImageOptions displayoptions) {
        displayOptions = displayoptions;
        imageLoader = imageloader;
        advUrls = jsonarray;
        this.context = context;
    }

    public final int getCount() {
        return advUrls.length();
    }

    /**
     * Returns the boxed position rather than the URL, so callers cannot get the data through
     * getItem.
     */
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.goods_adv_item, null);
        AdvViewHolder holder = new AdvViewHolder(this);
        holder.imageView = (ImageView) view.findViewById(R.id.gallery_image);
        // The loaded image takes the placeholder's intrinsic size; the layout must give
        // gallery_image a drawable and a RelativeLayout parent, or these calls throw.
        float imageHeight = holder.imageView.getDrawable().getIntrinsicHeight();
        float imageWidth = holder.imageView.getDrawable().getIntrinsicWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        layoutParams.width = (int) imageWidth;
        layoutParams.height = (int) imageHeight;
        holder.imageView.setLayoutParams(layoutParams);
        // Clamps an out-of-range position to the last URL, e.g. with 3 URLs a position of 5 reads
        // index 2.
        if (position >= advUrls.length()) {
            position = advUrls.length() - 1;
        }
        String imageUrl;
        try {
            imageUrl = advUrls.getString(position);
        } catch (JSONException e) {
            e.printStackTrace();
            imageUrl = "";
        }
        if (imageUrl != null && !imageUrl.equals("")) {
            imageLoader.displayImage(imageUrl, holder.imageView, displayOptions);
        } else {
            holder.imageView.setImageResource(R.drawable.pro04);
        }
        return view;
    }
}
