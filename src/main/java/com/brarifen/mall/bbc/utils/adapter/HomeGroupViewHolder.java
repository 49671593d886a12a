/*
 * Groups a header and fixed-size arrays of views for one home list group. There are two layouts,
 * titles, subtitles and left icons, three middle icons, and four right and four bottom icons.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class HomeGroupViewHolder {
	public TextView header;
	
	public RelativeLayout layouts[] = new RelativeLayout[2];
	public TextView titles[] = new TextView[2];
	public TextView subtitles[] = new TextView[2];
	public ImageView leftIcons[] = new ImageView[2];
	public ImageView middleIcons[] = new ImageView[3];
	public ImageView rightIcons[] = new ImageView[4];
	public ImageView bottomIcons[] = new ImageView[4];
	
	HomeGroupViewHolder(HomeListAdapter adapter) {
	}
}
