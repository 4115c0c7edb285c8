// Stand-in for the camera SDK's orientation listener (the SDK is not served): keeps the device orientation
// rounded to 0, 90, 180 or 270 degrees.
package cn.garrilix.lib.camera;

import android.content.Context;
import android.view.OrientationEventListener;

public class CameraOrientationListener extends OrientationEventListener {
	private int mOrientation;

	public CameraOrientationListener(Context context) {
		super(context);
	}

	@Override
	public void onOrientationChanged(int orientation) {
		if (orientation != ORIENTATION_UNKNOWN) {
			mOrientation = ((orientation + 45) / 90 * 90) % 360;
		}
	}

	public int getOrientation() {
		return mOrientation;
	}
}
