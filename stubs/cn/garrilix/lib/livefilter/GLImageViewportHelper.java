// Stand-in for the camera SDK's viewport helper (the SDK is not served): only its scale types are used.
package cn.garrilix.lib.livefilter;

public class GLImageViewportHelper {

	public enum ImageType {
		FIT_CENTER, CENTER_CROP, FIT_TOP, FIT_BOTTOM
	}
}
