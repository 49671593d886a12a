/*
 * Holds the views of one category row: subtitleText shows a top-level row's child names, and
 * subTitleText shows a deeper row's name.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * ViewHolder
 */
final class CategoryViewHolder {
	RelativeLayout layout;
	RelativeLayout middleLayout;
	ImageView topIcon;
	ImageView bottomIcon;
	ImageView leftIcon;
	ImageView rightIcon;
	TextView titleText;
	TextView subtitleText;
	TextView subTitleText;
}
