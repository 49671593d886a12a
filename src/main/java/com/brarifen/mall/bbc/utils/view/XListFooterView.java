/*
 * Footer row for XListView. It inflates the footer layout and controls it through the layout
 * params of the inner content view. The height in those params opens or closes the footer. The
 * bottom margin is how far the footer has been pulled up, and XListView reads and writes it while
 * tracking a drag and during its spring-back. setState chooses which hint text shows and whether
 * the progress bar is visible.
 */
package com.brarifen.mall.bbc.utils.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;

public final class XListFooterView extends LinearLayout
{
	private Context context;
	private View contentView;
	private TextView hintText;
	private View progressBar;

	public XListFooterView(Context context)
	{
		super(context);

		this.context = context;

		LinearLayout footerLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
		this.addView(footerLayout);
		footerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		this.contentView = footerLayout.findViewById(R.id.xlistview_footer_content);
		this.progressBar = footerLayout.findViewById(R.id.xlistview_footer_progressbar);
		this.hintText = ((TextView)footerLayout.findViewById(R.id.xlistview_footer_hint_textview));
	}

	public final int getBottomMargin()
	{
		// The cast requires the content view to sit inside a LinearLayout in the inflated layout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
		return layoutParams.bottomMargin;
	}

	/**
	 * Both views start hidden. State 1 shows the ready hint, 2 shows the progress bar with the
	 * loading hint, 3 shows the over hint, and any other value shows the normal hint.
	 */
	public final void setState(int state)
	{
		this.hintText.setVisibility(View.INVISIBLE);
		this.progressBar.setVisibility(View.INVISIBLE);

		this.hintText.setVisibility(View.INVISIBLE);

		if (state == 1)
		{
			this.hintText.setVisibility(View.VISIBLE);
			this.hintText.setText(R.string.xlistview_footer_hint_ready);
		}
		else if (state == 2)
		{
			this.progressBar.setVisibility(View.VISIBLE);
			this.hintText.setVisibility(View.VISIBLE);
			this.hintText.setText(R.string.xlistview_header_hint_loading);
		}
		else if (state == 3)
		{
			this.hintText.setVisibility(View.VISIBLE);
			this.hintText.setText(R.string.xlistview_footer_hint_over);
		}
		else
		{
			this.hintText.setVisibility(View.VISIBLE);
			this.hintText.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public final void collapse()
	{
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
		// A height of 0 hides the content while the footer row itself stays in the list.
		layoutParams.height = 0;
		this.contentView.setLayoutParams(layoutParams);
	}

	public final void setBottomMargin(int margin)
	{
		// Negative margins are dropped, so the margin never goes below 0 and XListView's
		// spring-back ends at 0.
		if (margin < 0)
		{
			return;
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
		layoutParams.bottomMargin = margin;
		this.contentView.setLayoutParams(layoutParams);
	}

	public final void expand()
	{
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
		// WRAP_CONTENT restores the height that the content's own children need.
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		this.contentView.setLayoutParams(layoutParams);
	}
}
