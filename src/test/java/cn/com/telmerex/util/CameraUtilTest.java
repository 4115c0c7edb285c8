/*
 * Checks that CameraUtil.setDisplayOrientation turns the preview by the camera's mounting angle
 * against the screen's rotation, with cameras registered on Robolectric's camera shadow and the
 * display rotated through its shadow.
 */
package cn.com.telmerex.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class CameraUtilTest {

	@Test
	public void previewTurnsAgainstTheScreen() {
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 90;
		ShadowCamera.addCameraInfo(0, front);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(1, back);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Opens id 1, the back camera mounted at 90 degrees.
		Camera camera = Camera.open(1);

		CameraUtil.setDisplayOrientation(activity, camera);
		assertEquals(90, shadowOf(camera).getDisplayOrientation());

		ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
		display.setRotation(Surface.ROTATION_90);
		CameraUtil.setDisplayOrientation(activity, camera);
		// With the screen turned 90 degrees the angles cancel, 90 - 90 = 0, where the upright
		// screen gave 90.
		assertEquals(0, shadowOf(camera).getDisplayOrientation());
	}
}
