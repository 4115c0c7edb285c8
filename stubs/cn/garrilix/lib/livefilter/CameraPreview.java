// Stand-in for the camera SDK's preview surface (a device view; the SDK is not served): a plain SurfaceView
// whose holder the camera draws its preview into.
package cn.garrilix.lib.livefilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView {

	public CameraPreview(Context context) {
		super(context);
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
