/*
 * Converts dp to pixels, truncating toward zero, with display density cached statically after
 * first use.
 */
package alvotor.apps.android.driver.utils.kprogresshud;

import android.content.Context;

class DensityUtil {
	private static float scale = 0;
	
	public static int dpToPx(float dp, Context context) {
		if (scale == 0) {
			scale = context.getResources().getDisplayMetrics().density;
		}
		return (int)(dp * scale);
	}
}
