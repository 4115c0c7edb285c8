// Stand-in for the camera SDK's delayed capture (the SDK is not served): after the delay level's seconds
// it asks the listener, on the main looper, to shoot.
package cn.garrilix.lib.camera;

import android.os.Handler;
import android.os.Looper;

public class DelayCap extends WonderCameraCap {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private DelayLevel mDelayLevel = DelayLevel.SHORT;
	private OnDelayCapListener mListener;

	public enum DelayLevel {
		SHORT(3);

		final int seconds;

		DelayLevel(int seconds) {
			this.seconds = seconds;
		}
	}

	public interface OnDelayCapListener {
		void onDelayCapturing();
	}

	public void setOnDelayCapListener(OnDelayCapListener listener) {
		mListener = listener;
	}

	public void setDelayLevel(DelayLevel level) {
		mDelayLevel = level;
	}

	public void takePicture() {
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onDelayCapturing();
				}
			}
		}, mDelayLevel.seconds * 1000L);
	}

	@Override
	void release() {
		mHandler.removeCallbacksAndMessages(null);
	}
}
