package cn.com.telmerex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Photos for upload: decoding a big file at about screen size, and the JPEG body of an upload.
 */
public class PictureUtil {

	/**
	 * Decodes the file subsampled by the largest power of two that keeps it at least reqWidth by
	 * reqHeight; null when it is not an image.
	 */
	public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// For example, a 4000x3000 photo with req 1000x750 gives 2000 >= 1000 so sample 2, then
		// 1000 >= 1000 so sample 4, then 500 stops the loop: it decodes at 1000x750.
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The bitmap as JPEG (quality 80) in Base64: the content field of the upload requests.
	 */
	public static String save(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// Base64.DEFAULT breaks the output into lines.
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
