package cn.com.telmerex.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Turns the camera preview upright for the screen's rotation.
 */
@SuppressWarnings("deprecation")
public class CameraUtil {

	/**
	 * The Camera object does not tell which camera it is; the preview is turned as for the first
	 * back camera, which gives the same angle as the front one in portrait.
	 */
	public static void setDisplayOrientation(Activity activity, Camera camera) {
		// If no camera faces back, info is left holding the last camera's data, and a front-facing
		// one then takes the front formula below.
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
			Camera.getCameraInfo(id, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				break;
			}
		}
		int degrees = 0;
		// ROTATION_0 matches no case and leaves degrees at 0.
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// The front preview is mirrored, so the angle runs the other way. With orientation 270
			// and rotation 90: (270 + 90) % 360 = 0, and the outer % 360 turns 360 - 0 back into
			// 0.
			result = (360 - (info.orientation + degrees) % 360) % 360;
		} else {
			// With orientation 90 and rotation 270: (90 - 270 + 360) % 360 = 180.
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}
}
