// Stand-in for the camera SDK's live-filter description (the SDK is not served): a filter's label, and
// whether the filter smooths skin (only the "justsmooth" filter does).
package cn.garrilix.lib.livefilter;

public class LiveFilterInfo {
	private final String mLabel;

	public LiveFilterInfo(String label) {
		mLabel = label;
	}

	public String getLabel() {
		return mLabel;
	}

	public boolean smooth() {
		return "justsmooth".equals(mLabel);
	}
}
