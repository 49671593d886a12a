package lib.support.ui.screen;

import android.app.Activity;
import android.graphics.Rect;

public final class ScreenUtils {

	/**
	 * Height of the status bar in pixels: the top of the window's visible
	 * frame, or the system dimension "status_bar_height" before the first
	 * layout, when the frame is still empty.
	 */
	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		if (frame.top > 0) {
			return frame.top;
		}
		int id = activity.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		// getIdentifier returns 0 when the dimension is missing, and then 0 is returned.
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
