package lib.app.ui.widget;

import android.widget.LinearLayout;

/** Layout params for an item of a LinearLayout, wrapping its content. */
public class ItemLayoutParams extends LinearLayout.LayoutParams {

	public ItemLayoutParams() {
		// Both dimensions wrap their content; weight stays 0.
		super(WRAP_CONTENT, WRAP_CONTENT);
	}
}
