// Stand-in for the camera SDK's exposure helper (the SDK is not served): sets the exposure compensation
// back to 0.
package cn.garrilix.lib.camera;

import android.hardware.Camera;

public class HDRHelper {

	public static void clearExposure(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setExposureCompensation(0);
		camera.setParameters(parameters);
	}
}
