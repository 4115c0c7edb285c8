package cn.com.telmerex.util;

import android.content.Context;

public class DensityUtil {

	/**
	 * Density-independent pixels to pixels, rounded.
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 3dp
		// at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
