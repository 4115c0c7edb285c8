package cn.com.telmerex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the app: Base64 for uploads and preferences, scaled decoding, round avatars,
 * captions burned into photos and the blur of the photo wall.
 */
public class BitmapUtil {

	private static final int BLUR_RADIUS = 10;
	private static final int BLUR_ITERATIONS = 2;

	/**
	 * PNG keeps the transparent corners of round avatars.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		return Base64.encodeToString(Bitmap2Bytes(bitmap), Base64.DEFAULT);
	}

	/**
	 * Null when the text is not Base64 or not an image.
	 */
	public static Bitmap base64ToBitmap(String base64) {
		try {
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * The file's bytes in Base64, with the android.util.Base64 flags given; null when it can't be
	 * read.
	 */
	public static String imgToBase64(String path, int flags) {
		File file = new File(path);
		// A missing file has length 0 and then fails to open, so null is returned.
		byte[] bytes = new byte[(int) file.length()];
		try (FileInputStream in = new FileInputStream(file)) {
			int read = 0;
			// read may return fewer bytes than asked; a file that shrinks meanwhile is encoded as
			// far as it was read.
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return Base64.encodeToString(bytes, 0, read, flags);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Decodes the file no wider than targetWidth, keeping its proportions; null when it is not an
	 * image.
	 */
	public static Bitmap compress(Context context, String filePath, int targetWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// The first decode reads only the bounds; for a file that is not an image outWidth is -1,
		// the sample stays 1 and the second decode returns null.
		options.inSampleSize = sampleSize(options.outWidth, targetWidth);
		options.inJustDecodeBounds = false;
		return scaleToWidth(BitmapFactory.decodeFile(filePath, options), targetWidth);
	}

	/**
	 * As compress(Context, String, int), from the bytes of a camera picture.
	 */
	public static Bitmap compress(byte[] data, int targetWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = sampleSize(options.outWidth, targetWidth);
		options.inJustDecodeBounds = false;
		return scaleToWidth(BitmapFactory.decodeByteArray(data, 0, data.length, options), targetWidth);
	}

	/**
	 * The largest power of two that still decodes at least targetWidth wide.
	 */
	private static int sampleSize(int width, int targetWidth) {
		int sample = 1;
		// Width 4000, target 720: 4000 / 2 and 4000 / 4 are still at least 720, 4000 / 8 is not,
		// so the sample is 4 and the decode is 1000 wide.
		while (width / (sample * 2) >= targetWidth) {
			sample *= 2;
		}
		return sample;
	}

	private static Bitmap scaleToWidth(Bitmap bitmap, int targetWidth) {
		if (bitmap == null || bitmap.getWidth() <= targetWidth) {
			return bitmap;
		}
		// 1000 by 750 to width 720 gives height 540; at least 1 for a very wide picture.
		int height = Math.max(1, bitmap.getHeight() * targetWidth / bitmap.getWidth());
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, height, true);
		// createScaledBitmap can hand back the same bitmap; the original is recycled only when a
		// new one was made.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	/**
	 * The largest centred circle of the bitmap; outside it the result is transparent.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle is drawn first; with SRC_IN the bitmap then lands only where the circle is.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// 400 by 300 gives size 300 and the bitmap at (-50, 0), cutting both sides equally.
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		return output;
	}

	/**
	 * A new bitmap of the background's size with the foreground drawn over it from the top left.
	 */
	public static Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
		Bitmap output = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(background, 0, 0, null);
		if (foreground != null) {
			canvas.drawBitmap(foreground, 0, 0, null);
		}
		return output;
	}

	/**
	 * A new bitmap: the photo with the caption written over its bottom, wrapped to its width, in
	 * white with a dark shadow. The photo itself is left as it was.
	 */
	public static Bitmap createDrawable(Context context, Bitmap photo, String text) {
		Bitmap output = photo.copy(Bitmap.Config.ARGB_8888, true);
		int padding = output.getWidth() / 30;
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(output.getWidth() / 18f);
		paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
		StaticLayout layout = new StaticLayout(text, paint, output.getWidth() - 2 * padding,
				Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
		Canvas canvas = new Canvas(output);
		// Laid out from the bottom: the last line ends padding above the edge, and text taller
		// than the photo runs off the top.
		canvas.translate(padding, output.getHeight() - padding - layout.getHeight());
		layout.draw(canvas);
		return output;
	}

	/**
	 * The caption of a reply: the prefix ("回复N# @name:") before the text.
	 */
	public static Bitmap createDrawable(Context context, Bitmap photo, String prefix, String text) {
		return createDrawable(context, photo, prefix + text);
	}

	/**
	 * A box blur, run twice across rows and columns, as the background of the photo wall.
	 */
	public static Bitmap BoxBlurFilter(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		int[] transposed = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < BLUR_ITERATIONS; i++) {
			blurRows(pixels, transposed, width, height);
			// Each pass writes its rows as columns, so two passes blur both directions and leave
			// pixels the right way round.
			blurRows(transposed, pixels, height, width);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Averages each row over 2 * BLUR_RADIUS + 1 pixels (edges repeated) and writes it as a column
	 * of out, so a second call on out blurs the other direction.
	 */
	private static void blurRows(int[] in, int[] out, int width, int height) {
		int size = 2 * BLUR_RADIUS + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int[] sum = new int[4];
			for (int i = -BLUR_RADIUS; i <= BLUR_RADIUS; i++) {
				add(sum, in[row + clamp(i, width)], 1);
			}
			for (int x = 0; x < width; x++) {
				out[x * height + y] = (sum[0] / size) << 24 | (sum[1] / size) << 16 | (sum[2] / size) << 8 | sum[3] / size;
				// Slides the window one pixel: the pixel entering on the right is added, the one
				// leaving on the left taken away.
				add(sum, in[row + clamp(x + BLUR_RADIUS + 1, width)], 1);
				add(sum, in[row + clamp(x - BLUR_RADIUS, width)], -1);
			}
		}
	}

	private static void add(int[] sum, int color, int sign) {
		sum[0] += sign * (color >>> 24);
		sum[1] += sign * (color >> 16 & 0xff);
		sum[2] += sign * (color >> 8 & 0xff);
		sum[3] += sign * (color & 0xff);
	}

	private static int clamp(int i, int length) {
		return Math.max(0, Math.min(length - 1, i));
	}
}
