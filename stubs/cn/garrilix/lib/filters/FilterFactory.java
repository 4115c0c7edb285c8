// Stand-in for the camera SDK's filter factory (the SDK is not served): every label gets the pass-through
// filter.
package cn.garrilix.lib.filters;

import android.content.Context;

public class FilterFactory {

	public static OneKeyFilter createOneKeyFilter(Context context, String label) {
		return new OneKeyFilter();
	}
}
