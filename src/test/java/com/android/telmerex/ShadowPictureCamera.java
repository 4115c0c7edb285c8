package com.android.telmerex;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import java.io.ByteArrayOutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Stand-in for the camera device's shot: Robolectric's ShadowCamera answers only the 3-argument
 * takePicture, with an empty picture, while CameraActivity takes its picture with the 4-argument form.
 * With {@code @Config(shadows = ShadowPictureCamera.class)} either call delivers, at once, a plain grey
 * JPEG of the current preview size to the JPEG callback (after the shutter callback).
 */
@Implements(Camera.class)
public class ShadowPictureCamera extends ShadowCamera {
    /**
     * Gives the preview size and is passed on to the JPEG callback as its camera.
     */
    @RealObject private Camera realCamera;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // The 3-argument form is the 4-argument one with no postview, so both calls deliver the
        // same picture.
        takePicture(shutter, raw, null, jpeg);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        // The picture takes its size from the preview size set on the real camera, so its
        // dimensions follow whatever the activity configured.
        Camera.Size size = realCamera.getParameters().getPreviewSize();
        Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The shutter fires before the JPEG arrives, as on a device. Code that reacts to the
        // shutter sees it first.
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(out.toByteArray(), realCamera);
        }
    }
}
