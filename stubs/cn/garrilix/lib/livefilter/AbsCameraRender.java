// Stand-in for the camera SDK's live-filter renderer base (the SDK is not served): only its frame-rate
// listener type is used.
package cn.garrilix.lib.livefilter;

public abstract class AbsCameraRender {

	public interface OnFpsListener {
		void onFpsUpdate(int fps);
	}
}
