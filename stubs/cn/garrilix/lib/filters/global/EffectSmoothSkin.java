// Stand-in for the camera SDK's skin smoothing (the SDK is not served): passes the picture through as a
// copy.
package cn.garrilix.lib.filters.global;

import android.content.Context;
import android.graphics.Bitmap;

public class EffectSmoothSkin {
	private Bitmap mBitmap;

	public void setup(Context context, Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public Bitmap apply(Context context, int strength) {
		return mBitmap.copy(mBitmap.getConfig(), true);
	}

	public void release() {
		mBitmap = null;
	}
}
