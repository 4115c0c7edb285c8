// Stand-in for the camera SDK's face beautify (the SDK is not served): copies the source picture into the
// destination unchanged and leaves the detection status as it was.
package cn.garrilix.lib.filters.onekey;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import cn.garrilix.lib.filters.detection.FaceDetectionStatus;
import cn.garrilix.lib.filters.detection.FaceDetectorResults;

public class CameraSelf2 {

	public static void release() {
	}

	public static FaceDetectionStatus applyBeautify(Context context, Bitmap src, Bitmap dst, int[] values,
			FaceDetectionStatus status, FaceDetectorResults results) {
		Canvas canvas = new Canvas(dst);
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(src, null, new Rect(0, 0, dst.getWidth(), dst.getHeight()), null);
		return status;
	}
}
