package lib.ui.compat.util;

import android.content.Context;

public final class DensityUtils {

	/** Converts density-independent pixels to pixels, rounded. */
	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * density + 0.5f);
	}
}
