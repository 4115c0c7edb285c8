// Stand-in for the camera SDK's orientation and size helpers (the SDK is not served), worked out with
// android.hardware.Camera's own rules.
package cn.garrilix.lib.camera;

import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

public class CameraUtils {

	/** The display's rotation in degrees. */
	public static int getDisplayRotation(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
	}

	/** The angle for Camera.setDisplayOrientation that shows the preview upright. */
	public static int getDisplayOrientation(int displayRotation, int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// The front camera's preview is mirrored.
			return (360 - (info.orientation + displayRotation) % 360) % 360;
		}
		return (info.orientation - displayRotation + 360) % 360;
	}

	/**
	 * The angle for Camera.Parameters.setRotation that stands the picture upright for the device
	 * orientation (0, 90, 180 or 270); displayOrientation is the camera's display orientation for an
	 * unrotated display, from which the sensor's angle is read back.
	 */
	public static int getPictureRotation(Context context, boolean front, int orientation, int displayOrientation) {
		int sensor = front ? (360 - displayOrientation) % 360 : displayOrientation;
		return front ? (sensor - orientation + 360) % 360 : (sensor + orientation) % 360;
	}

	/** The size whose pixel count is nearest to pixels; the first size on a tie. */
	public static Camera.Size getOptimalSize(List<Camera.Size> sizes, int pixels) {
		Camera.Size best = null;
		for (Camera.Size size : sizes) {
			if (best == null || Math.abs(size.width * size.height - pixels) < Math.abs(best.width * best.height - pixels)) {
				best = size;
			}
		}
		return best;
	}
}
