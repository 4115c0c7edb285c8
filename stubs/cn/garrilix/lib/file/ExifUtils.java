// Stand-in for the camera SDK's EXIF reader (the SDK is not served): reads a JPEG file's orientation tag.
package cn.garrilix.lib.file;

import java.io.IOException;

import android.media.ExifInterface;

public class ExifUtils {

	/** A file without a readable orientation counts as upright (0). */
	public static ExifInfo getFileExifInfo(String path) {
		ExifInfo info = new ExifInfo();
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				info.orientation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				info.orientation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				info.orientation = 270;
				break;
			}
		} catch (IOException e) {
			// unreadable: upright
		}
		return info;
	}
}
