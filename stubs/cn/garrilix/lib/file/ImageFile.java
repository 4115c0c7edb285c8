// Stand-in for the camera SDK's image file helper (the SDK is not served): decodes a picture at a reduced
// size, and saves a picture as a JPEG turned upright by its EXIF rotation.
package cn.garrilix.lib.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

public class ImageFile {

	public interface OnFileLoadedListener {
		/** state 0 is success. */
		void onFileLoaded(int state, Bitmap bitmap, Object param);
	}

	/** Decodes the picture, halving it until it fits within maxWidth by maxHeight. */
	public static Bitmap loadImage(Context context, Uri uri, int maxWidth, int maxHeight)
			throws FileNotFoundException, OtherException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(context, uri, options);
		options.inSampleSize = 1;
		while (options.outWidth / options.inSampleSize > maxWidth || options.outHeight / options.inSampleSize > maxHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = decode(context, uri, options);
		if (bitmap == null) {
			throw new OtherException("Not a picture: " + uri, null);
		}
		return bitmap;
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options)
			throws FileNotFoundException, OtherException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				throw new OtherException("Cannot read " + uri, e);
			}
		}
	}

	/**
	 * Writes the bitmap to path as a JPEG of the given quality, turned by rotation plus the EXIF
	 * rotation; recycles the bitmap when asked. Returns the file's Uri.
	 */
	public static Uri saveImage(Context context, Bitmap bitmap, String path, int rotation, int quality, ExifInfo exif,
			boolean recycle) throws OtherException, SDCardFullException {
		int degrees = (rotation + (exif == null ? 0 : exif.orientation)) % 360;
		Bitmap upright = bitmap;
		if (degrees != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		File file = new File(path);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				if (!upright.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
					throw new IOException("JPEG compression failed");
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null && dir.exists() && dir.getUsableSpace() == 0) {
				throw new SDCardFullException("No room for " + path, e);
			}
			throw new OtherException("Cannot write " + path, e);
		}
		if (upright != bitmap) {
			upright.recycle();
		}
		if (recycle) {
			bitmap.recycle();
		}
		return Uri.fromFile(file);
	}
}
