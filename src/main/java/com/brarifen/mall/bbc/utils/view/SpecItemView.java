/*
 * Row view for the goods-buying list. It inflates the item layout into itself and exposes four
 * public fields for an adapter to fill: the title text, the logo image, the specification
 * container and a second image.
 */
package com.brarifen.mall.bbc.utils.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;

/**
 * Adapter view for specification items
 */
public final class SpecItemView extends RelativeLayout
{
    //title logo view
    public ImageView imageView;
    public LinearLayout specContainer;
    public ImageView specSection;
    public TextView nameText;
    private Context context;
    private RelativeLayout rootView;


    public SpecItemView(Context context)
    {
        super(context);

		this.context = context;

		// Inflating with a null parent drops the layout's own size, so width and height are set
		// again on the inflated root after it is added.
		this.rootView = ((RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.goodsbuy_item, null));
		this.addView(rootView);
		rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		// The view also gives itself match-parent width and wrap-content height; a parent that
		// adds it may replace these params.
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		this.nameText = ((TextView) rootView.findViewById(R.id.goods_title));
		this.imageView = ((ImageView) rootView.findViewById(R.id.goodslogo));
		this.specContainer = ((LinearLayout) rootView.findViewById(R.id.ll_Specification));
		this.specSection = ((ImageView) rootView.findViewById(R.id.line02));
	}
}
