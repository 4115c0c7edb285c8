// Stand-in for the camera SDK's tap-to-shoot capture (the SDK is not served): takes the touch gesture and
// asks the listener to shoot when the finger is lifted.
package cn.garrilix.lib.camera;

import android.view.MotionEvent;

public class TouchCap extends WonderCameraCap {
	private OnTouchCapListener mListener;

	public interface OnTouchCapListener {
		void onTouchCapturing();
	}

	public void setOnTouchCapListener(OnTouchCapListener listener) {
		mListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
			mListener.onTouchCapturing();
		}
		return true;
	}
}
