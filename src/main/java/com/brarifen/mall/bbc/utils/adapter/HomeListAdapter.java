/*
 * Builds the home page list from three public JSON arrays that stay empty until assigned:
 * activities, levelOnes and floors. getView decides the row kind from the array lengths alone,
 * inflates the matching layout, fills it and tags each tappable view with an id from the JSON. The
 * four Home*ClickListener classes read that tag and the package-private host field to open a goods
 * list, a search list or a goods detail fragment. Any failure while filling a row leaves the row
 * partly filled, and that row is still returned.
 */
package com.brarifen.mall.bbc.utils.adapter;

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

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeListAdapter extends BaseAdapter {
    /**
     * Supplies the inflater's context, the fallback drawables and, through the click listeners,
     * the MainActivity that shows new fragments.
     */
    android.support.v4.app.Fragment host;
    /**
     * Each entry needs layout, banner and act_id fields; however many entries there are, they
     * share a single row, and at most three are shown.
     */
    public JSONArray activities = new JSONArray();
    /**
     * Each entry needs columntype_name, columntype_description, image_id and cat_id fields, and
     * two entries share one row.
     */
    public JSONArray floors = new JSONArray();
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    /**
     * Each entry is one column row and needs columntype_name plus a goods object holding goods and
     * brands arrays whose entries have image_id and col_id.
     */
    public JSONArray levelOnes = new JSONArray();

    public HomeListAdapter(ImageLoader imageloader, DisplayImageOptions displayoptions, android.support.v4.app.Fragment host) {
        this.host = host;
        imageLoader = imageloader;
        displayOptions = displayoptions;
        // The inflater is taken once at construction, so the host must already have an activity by
        // then.
        inflater = LayoutInflater.from(host.getActivity());
    }

    public final int getCount() {
        // Floors are paired, so this is the floor count halved and rounded up. Example: 5 floors,
        // 2 activities and 4 columns give 3 floor rows plus 1 activity row plus 4 column rows, 8
        // in all.
        int floorCount = floors.length() / 2 + floors.length() % 2;
        if (activities.length() > 0)
            return floorCount + (1 + levelOnes.length());
        else
            return floorCount + levelOnes.length();
    }

    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parentView) {
        View group = convertView;
        try {
            // A new holder is made on every call and is used only to reach the views while filling
            // the row; it is never set as a tag.
            HomeGroupViewHolder groupViewHolder = new HomeGroupViewHolder(this);
            float iconHeight;
            float iconWidth;
            RelativeLayout.LayoutParams layoutParams;
            JSONObject jsonObject;
            String imageUrl;
            // Rows: the activity row (only when there are activities), one row per column, then two floors per row
            if (position > ((levelOnes.length() + (activities.length() > 0 ? 1 : 0)) - 1)) {
                // Example: with activities and 4 columns, positions 0 to 4 are earlier rows, so
                // position 5 is the first floor row.
                group = inflater.inflate(R.layout.home_concentration, null);
                groupViewHolder.header = (TextView) group.findViewById(R.id.title);
                groupViewHolder.layouts[0] = (RelativeLayout) group.findViewById(R.id.rl_floor_category1);
                groupViewHolder.titles[0] = (TextView) group.findViewById(R.id.first_floor1);
                groupViewHolder.subtitles[0] = (TextView) group.findViewById(R.id.third_floor1);
                groupViewHolder.leftIcons[0] = (ImageView) group.findViewById(R.id.first_floor_ad1);
                // Each left icon is sized to its layout drawable's intrinsic size before loading,
                // which needs a drawable and a RelativeLayout parent.
                iconHeight = groupViewHolder.leftIcons[0].getDrawable().getIntrinsicHeight();
                iconWidth = groupViewHolder.leftIcons[0].getDrawable().getIntrinsicWidth();
                layoutParams = (RelativeLayout.LayoutParams) groupViewHolder.leftIcons[0].getLayoutParams();
                layoutParams.width = (int) iconWidth;
                layoutParams.height = (int) iconHeight;
                groupViewHolder.leftIcons[0].setLayoutParams(layoutParams);
                groupViewHolder.layouts[1] = (RelativeLayout) group.findViewById(R.id.rl_floor_category2);
                groupViewHolder.titles[1] = (TextView) group.findViewById(R.id.first_floor2);
                groupViewHolder.subtitles[1] = (TextView) group.findViewById(R.id.third_floor2);
                groupViewHolder.leftIcons[1] = (ImageView) group.findViewById(R.id.first_floor_ad2);
                iconHeight = groupViewHolder.leftIcons[1].getDrawable().getIntrinsicHeight();
                iconWidth = groupViewHolder.leftIcons[1].getDrawable().getIntrinsicWidth();
                layoutParams = (RelativeLayout.LayoutParams) groupViewHolder.leftIcons[1].getLayoutParams();
                layoutParams.width = (int) iconWidth;
                layoutParams.height = (int) iconHeight;
                groupViewHolder.leftIcons[1].setLayoutParams(layoutParams);
                // Turns the position into a floor-row index, e.g. position 6 with activities and 4
                // columns gives 6 − 4 − 1 = 1.
                int row = (position - levelOnes.length()) - (activities.length() > 0 ? 1 : 0);
                // Only the first floor row shows the section header.
                if (row > 0)
                    groupViewHolder.header.setVisibility(View.GONE);
                // Each floor row fills two cells, the left cell with floor 2×row and the right
                // cell with the next floor.
                for (int i = 0; i < 2; i++) {
                    // Example: row 1 shows floors 2 and 3.
                    int floorIndex = (row << 1) + i;
                    // Only the second cell can run past the end, because getCount rounds up. With
                    // 5 floors, row 2 shows floor 4 and hides its second cell.
                    if (i == 1 && floorIndex > floors.length() - 1) {
                        groupViewHolder.layouts[i].setVisibility(View.GONE);
                        return group;
                    }
                    // A floor missing any of the read keys throws JSONException, which the catch
                    // below prints, and the row is returned with its earlier cells filled.
                    jsonObject = floors.getJSONObject(floorIndex);
                    groupViewHolder.titles[i].setText(jsonObject.getString("columntype_name"));
                    groupViewHolder.subtitles[i].setText(jsonObject.getString("columntype_description"));
                    imageUrl = jsonObject.getString("image_id");
                    // An empty image_id shows the i_icon drawable instead of loading.
                    if (imageUrl.length() > 0)
                        imageLoader.displayImage(imageUrl, groupViewHolder.leftIcons[i], displayOptions);
                    else
                        groupViewHolder.leftIcons[i].setImageDrawable(host.getResources().getDrawable(R.drawable.i_icon));
                    // The cat_id string is what HomeCategoryClickListener casts back and passes to
                    // the search list.
                    groupViewHolder.layouts[i].setTag(jsonObject.getString("cat_id"));
                    groupViewHolder.layouts[i].setOnClickListener(new HomeCategoryClickListener(this));
                }
                return group;
            } else if (position > (activities.length() > 0 ? 1 : 0) - 1) {
                group = inflater.inflate(R.layout.home_column, null);
                groupViewHolder.header = (TextView) group.findViewById(R.id.title);
                groupViewHolder.rightIcons[0] = (ImageView) group.findViewById(R.id.goods1);
                groupViewHolder.rightIcons[1] = (ImageView) group.findViewById(R.id.goods2);
                groupViewHolder.rightIcons[2] = (ImageView) group.findViewById(R.id.goods3);
                groupViewHolder.rightIcons[3] = (ImageView) group.findViewById(R.id.goods4);
                groupViewHolder.bottomIcons[0] = (ImageView) group.findViewById(R.id.brand1);
                groupViewHolder.bottomIcons[1] = (ImageView) group.findViewById(R.id.brand2);
                groupViewHolder.bottomIcons[2] = (ImageView) group.findViewById(R.id.brand3);
                groupViewHolder.bottomIcons[3] = (ImageView) group.findViewById(R.id.brand4);
                // All four goods icons and all four brand icons are sized from their layout
                // drawables, even when fewer items arrive.
                for (int i = 0; i < 4; i++) {
                    iconHeight = groupViewHolder.rightIcons[i].getDrawable().getIntrinsicHeight();
                    iconWidth = groupViewHolder.rightIcons[i].getDrawable().getIntrinsicWidth();
                    layoutParams = (RelativeLayout.LayoutParams) groupViewHolder.rightIcons[i].getLayoutParams();
                    layoutParams.width = (int) iconWidth;
                    layoutParams.height = (int) iconHeight;
                    groupViewHolder.rightIcons[i].setLayoutParams(layoutParams);
                }
                for (int index = 0; index < 4; index++) {
                    iconHeight = groupViewHolder.bottomIcons[index].getDrawable().getIntrinsicHeight();
                    iconWidth = groupViewHolder.bottomIcons[index].getDrawable().getIntrinsicWidth();
                    layoutParams = (RelativeLayout.LayoutParams) groupViewHolder.bottomIcons[index].getLayoutParams();
                    layoutParams.width = (int) iconWidth;
                    layoutParams.height = (int) iconHeight;
                    groupViewHolder.bottomIcons[index].setLayoutParams(layoutParams);
                }
                // Skips the activity row to find the column, e.g. position 3 with activities reads
                // levelOnes[2].
                jsonObject = levelOnes.getJSONObject(position - (activities.length() > 0 ? 1 : 0));
                JSONArray goods = jsonObject.getJSONObject("goods").getJSONArray("goods");
                JSONArray brands = jsonObject.getJSONObject("goods").getJSONArray("brands");
                groupViewHolder.header.setText(jsonObject.getString("columntype_name"));
                // At most four goods are shown; missing ones keep their layout drawable with no
                // tag or listener. An empty image_id still gets a tag and a listener.
                for (int goodsIndex = 0; goodsIndex < Math.min(4, goods.length()); goodsIndex++) {
                    imageUrl = goods.getJSONObject(goodsIndex).getString("image_id");
                    if (imageUrl.length() > 0)
                        imageLoader.displayImage(imageUrl, groupViewHolder.rightIcons[goodsIndex], displayOptions);
                    // The goods col_id becomes the goods_id that HomeGoodsClickListener passes to
                    // the detail fragment.
                    groupViewHolder.rightIcons[goodsIndex].setTag(goods.getJSONObject(goodsIndex).getString("col_id"));
                    groupViewHolder.rightIcons[goodsIndex].setOnClickListener(new HomeGoodsClickListener(this));
                }
                for (int i = 0; i < Math.min(4, brands.length()); i++) {
                    imageUrl = brands.getJSONObject(i).getString("image_id");
                    if (imageUrl.length() > 0)
                        imageLoader.displayImage(imageUrl, groupViewHolder.bottomIcons[i], displayOptions);
                    // The brand col_id becomes the cat_id that HomeBrandClickListener passes to
                    // the search list.
                    groupViewHolder.bottomIcons[i].setTag(brands.getJSONObject(i).getString("col_id"));
                    groupViewHolder.bottomIcons[i].setOnClickListener(new HomeBrandClickListener(this));
                }
                return group;
            } else {
                // Activity row, built only for position 0 when activities is non-empty, with three
                // banner slots.
                group = inflater.inflate(R.layout.home_today_active, null);
                groupViewHolder.middleIcons[0] = (ImageView) group.findViewById(R.id.active1);
                groupViewHolder.middleIcons[1] = (ImageView) group.findViewById(R.id.active2);
                groupViewHolder.middleIcons[2] = (ImageView) group.findViewById(R.id.active3);
                // Handles at most three activities, one per icon slot.
                for (int i = 0; i < Math.min(3, activities.length()); i++) {
                    iconHeight = groupViewHolder.middleIcons[i].getDrawable().getIntrinsicHeight();
                    iconWidth = groupViewHolder.middleIcons[i].getDrawable().getIntrinsicWidth();
                    layoutParams = (RelativeLayout.LayoutParams) groupViewHolder.middleIcons[i].getLayoutParams();
                    layoutParams.width = (int) iconWidth;
                    layoutParams.height = (int) iconHeight;
                    groupViewHolder.middleIcons[i].setLayoutParams(layoutParams);
                    jsonObject = activities.getJSONObject(i);
                    // "layout" is the 1-based slot the banner goes into
                    int layout = jsonObject.getInt("layout");
                    // An activity whose layout matches an earlier one writes into the same slot,
                    // and the later activity wins.
                    imageUrl = jsonObject.getString("banner");
                    // An empty banner picks a fallback, i_ms for slots 1 and 2 and i_tg for any
                    // other slot. A layout outside 1 to 3 throws ArrayIndexOutOfBoundsException,
                    // which the catch prints.
                    if (imageUrl.length() > 0)
                        imageLoader.displayImage(imageUrl, groupViewHolder.middleIcons[layout - 1], displayOptions);
                    else if (layout == 1)
                        groupViewHolder.middleIcons[layout - 1].setImageDrawable(host.getResources().getDrawable(R.drawable.i_ms));
                    else if (layout == 2)
                        groupViewHolder.middleIcons[layout - 1].setImageDrawable(host.getResources().getDrawable(R.drawable.i_ms));
                    else
                        groupViewHolder.middleIcons[layout - 1].setImageDrawable(host.getResources().getDrawable(R.drawable.i_tg));
                    // The act_id string tag is read by HomeActiveClickListener and passed to
                    // GoodsListFragment.
                    groupViewHolder.middleIcons[layout - 1].setTag(jsonObject.getString("act_id"));
                    groupViewHolder.middleIcons[layout - 1].setOnClickListener(new HomeActiveClickListener(this));
                }
                return group;
            }
        } catch (Exception e) {
            // The exception is printed, and the row built so far is returned below, or convertView
            // if inflation never happened.
            e.printStackTrace();
        } catch (Throwable throwable) {
            // Throwables that are not Exceptions are not printed; the same view is returned.
            return group;
        }
        return group;
    }
}
