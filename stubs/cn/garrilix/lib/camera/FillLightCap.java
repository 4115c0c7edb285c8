// Stand-in for the camera SDK's fill-light capture (the SDK is not served): shows the fill-light view (a
// bright screen for the front camera) and then, on the main looper, asks the listener to take the shot;
// close() hides the view again.
package cn.garrilix.lib.camera;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class FillLightCap extends WonderCameraCap {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private View mFillLightView;
	private OnFillLightCapListener mListener;

	public interface OnFillLightCapListener {
		void onFillLightCapturing();
	}

	public void setFillLightView(View view) {
		mFillLightView = view;
	}

	public void setOnFillLightCapListener(OnFillLightCapListener listener) {
		mListener = listener;
	}

	public void takePicture() {
		if (mFillLightView != null) {
			mFillLightView.setVisibility(View.VISIBLE);
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onFillLightCapturing();
				}
			}
		});
	}

	public void close() {
		if (mFillLightView != null) {
			mFillLightView.setVisibility(View.GONE);
		}
	}

	@Override
	void release() {
		mHandler.removeCallbacksAndMessages(null);
	}
}
