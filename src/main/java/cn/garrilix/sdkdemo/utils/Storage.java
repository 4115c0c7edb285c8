/*
 * Helpers for files: delete a file or a MediaStore entry, write bytes, and build new photo paths.
 * Each name is made from the clock with an "IMG_" prefix. Failures are logged and returned as
 * false or ignored, never thrown.
 */
package cn.garrilix.sdkdemo.utils;

import android.content.ContentResolver;
import android.net.Uri;

import cn.garrilix.lib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The class is implemented to assist access the storage(including local/sdcard)
 */
public class Storage {
	public static final String TYPE_TMP = ".tmp";
	public static final String IMAGE_PREFIX = "IMG_";
	public static final String PANO_END_IMAGE = "_PANO";
	private static final String TAG = "CameraStorage";

	/**
	 * Returns false when the path is missing or is a folder.
	 */
	public static boolean deleteFile(String filepath) {
		File file = new File(filepath);
		if (file.exists() && file.isFile()) {
			return file.delete();
		}
		return false;
	}

	/**
	 * Null data returns false before any file is opened. If opening fails, out stays null and
	 * close throws. That exception is caught as well, so the result is false.
	 */
	public static boolean writeFile(final String filePath, final byte[] data) {
		if (null == data) {
			LogUtils.e(TAG, "data null");
			return false;
		}

		boolean ret = true;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filePath);
			out.write(data);
			out.flush();
		} catch (Exception e) {
			LogUtils.e(TAG, "Failed to write data");
			ret = false;
		} finally {
			try {
				out.close();
			} catch (Exception e) {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * 删除图片
	 */
	public static void deleteImage(ContentResolver cr, Uri uri) {
		try {
			cr.delete(uri, null, null);
		} catch (Throwable th) {
			LogUtils.e(TAG, "Failed to delete image: " + uri);
		}
	}

	/**
	 * 生成文件路径
	 */
	public static String generateCommonPicPath(String saveDir) {
		return getNewPhotoPath(saveDir, TYPE_TMP);
	}

	/**
	 * 生成图片路径
	 */
	public static String getNewPhotoPath(String photoDir, String suffix) {
		// For example, a "/d" folder and ".tmp" give "/d/IMG_<millis><3 digits>.tmp".
		String filename = Storage.getNewImageFileName();
		filename = filename + suffix;
		return photoDir + '/' + filename;
	}

	public static String getNewImageFileName() {
		long time = System.currentTimeMillis();
		// The clock is read twice. The suffix is taken from the first reading from position 10 on,
		// which is the last three digits of a 13-digit value. A reading ending in 123 yields
		// "IMG_" + the second reading + "123".
		String suffix = String.valueOf(time).substring(10);
		return IMAGE_PREFIX + System.currentTimeMillis() + suffix;
	}

}
