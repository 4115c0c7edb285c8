// Stand-in for the camera SDK's OpenGL live-filter preview (a renderer; the SDK is not served): a plain
// view that keeps the chosen filter and renders nothing; the frames, the preview set-up and the render
// requests are taken and dropped.
package cn.garrilix.lib.livefilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CameraGLSurfaceView extends View {
	private volatile LiveFilterInfo mFilterInfo = new LiveFilterInfo("original");

	public CameraGLSurfaceView(Context context) {
		super(context);
	}

	public CameraGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void createRender(boolean useGPUDetect) {
	}

	public void setOnFpsListener(AbsCameraRender.OnFpsListener listener) {
	}

	/** May be called from any thread. */
	public void setFilter(String label) {
		mFilterInfo = new LiveFilterInfo(label);
	}

	public LiveFilterInfo getFitlerInfo() {
		return mFilterInfo;
	}

	public void initRender(int viewWidth, int viewHeight, int previewWidth, int previewHeight, int direction,
			int imageFormat, boolean frontCamera) {
	}

	public void setFrame(byte[] data) {
	}

	public void setImageType(GLImageViewportHelper.ImageType type) {
	}

	public void requestRender() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
