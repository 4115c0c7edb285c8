// Stand-in for the camera SDK's EXIF summary (the SDK is not served): the picture's rotation in degrees
// (0, 90, 180 or 270) that stands it upright.
package cn.garrilix.lib.file;

public class ExifInfo {
	public int orientation;
}
