// Stand-in for the camera SDK's one-key photo filter (the SDK is not served): passes the picture through.
package cn.garrilix.lib.filters;

import android.content.Context;
import android.graphics.Bitmap;

public class OneKeyFilter {

	public Bitmap apply(Context context, Bitmap bitmap) {
		return bitmap;
	}
}
