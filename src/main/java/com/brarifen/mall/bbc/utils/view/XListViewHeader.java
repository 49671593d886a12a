package com.brarifen.mall.bbc.utils.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;

/**
 * Pull-to-refresh header for XListView: a zero-height container whose height tracks the pull, with
 * a hint text and a progress bar that setState switches.
 */
public final class XListViewHeader extends LinearLayout
{
	private Context context;
	private LinearLayout container;
	private TextView hintText;
	private View progressBar;

	public XListViewHeader(Context context)
	{
		super(context);

		this.context = context;

		// The container starts at height 0; pulling the list grows it and the content (gravity
		// bottom in the layout) slides into view.
		this.container = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_header, null);
		this.addView(this.container);
		// Inflating with no parent drops the root's XML size, so these params supply full width
		// and the starting height of 0.
		this.container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

		// Only the visibility of progressBar changes, so a plain View reference is enough.
		this.progressBar = this.container.findViewById(R.id.xlistview_header_progressbar);
		this.hintText = ((TextView)this.container.findViewById(R.id.xlistview_header_hint_textview));
	}

	/**
	 * How far the header is pulled down is stored as the container's height.
	 */
	public final int getVisibleHeight()
	{
		return this.container.getLayoutParams().height;
	}

	/**
	 * XListView passes raw drag sums and scroller values, so a negative height is taken as 0.
	 */
	public final void setVisibleHeight(int height)
	{
		if (height < 0)
		{
			height = 0;
		}
		// Reuses the params set in the constructor; setLayoutParams then requests a relayout at
		// the new height.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.container.getLayoutParams();
		layoutParams.height = height;
		this.container.setLayoutParams(layoutParams);
	}

	/**
	 * 1 = ready (release to refresh), 2 = refreshing with progress bar; 0 and any other value show
	 * the normal pull hint.
	 */
	public final void setState(int state)
	{
		if (state == 1)
		{
			this.progressBar.setVisibility(View.INVISIBLE);
			this.hintText.setText(R.string.xlistview_header_hint_ready);
		}
		else if (state == 2)
		{
			this.progressBar.setVisibility(View.VISIBLE);
			this.hintText.setText(R.string.xlistview_header_hint_loading);
		}
		else
		{
			this.progressBar.setVisibility(View.INVISIBLE);
			this.hintText.setText(R.string.xlistview_header_hint_normal);
		}
	}
}
