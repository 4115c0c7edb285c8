/*
 * Tests BitmapUtil's image helpers on real pixels, which the native graphics mode provides: the
 * Base64 round trip of a round avatar, scaling a photo file or camera JPEG bytes down to a width,
 * encoding a file to Base64, drawing a caption on a copy, laying one bitmap over another and the
 * box blur. Test images come from solid, and save writes them as PNG into a temporary folder that
 * the rule gives each test.
 */
package cn.com.telmerex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Context;
import android.util.Base64;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * An ARGB_8888 bitmap of one colour, so any of its pixels can be checked against that colour.
	 */
	private static Bitmap solid(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private File save(Bitmap bitmap) throws IOException {
		File file = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void base64KeepsTheImage() {
		// A 40x30 source comes back 30x30, the shorter side, and PNG is lossless, so the centre
		// keeps its exact red.
		Bitmap avatar = BitmapUtil.toRoundBitmap(solid(40, 30, Color.RED));
		Bitmap back = BitmapUtil.base64ToBitmap(BitmapUtil.bitmapToBase64(avatar));
		assertEquals(30, back.getWidth());
		assertEquals(30, back.getHeight());
		assertEquals(Color.RED, back.getPixel(15, 15));
		// The avatar's corners stay transparent.
		assertEquals(0, Color.alpha(back.getPixel(0, 0)));

		// Text that decodes to no image gives null, not an exception.
		assertNull(BitmapUtil.base64ToBitmap("not an image"));
	}

	@Test
	public void compressScalesDownToTheWidth() throws IOException {
		File wide = save(solid(800, 600, Color.BLUE));
		// 800x600 scaled to width 100 keeps its ratio: 600 * 100 / 800 = 75.
		Bitmap small = BitmapUtil.compress(context, wide.getPath(), 100);
		assertEquals(100, small.getWidth());
		assertEquals(75, small.getHeight());

		// A 60 px wide image is already under the width and is not enlarged; an empty file decodes
		// to nothing and gives null.
		Bitmap narrow = BitmapUtil.compress(context, save(solid(60, 90, Color.BLUE)).getPath(), 100);
		assertEquals(60, narrow.getWidth());
		assertEquals(90, narrow.getHeight());

		assertNull(BitmapUtil.compress(context, folder.newFile().getPath(), 100));
	}

	@Test
	public void compressDecodesCameraBytes() {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		solid(1440, 1080, Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// 1440x1080 down to width 720 halves both sides, giving 1080 / 2 = 540.
		Bitmap bitmap = BitmapUtil.compress(jpeg.toByteArray(), 720);
		assertEquals(720, bitmap.getWidth());
		assertEquals(540, bitmap.getHeight());
	}

	@Test
	public void imgToBase64EncodesTheFile() throws IOException {
		File file = save(solid(5, 5, Color.BLACK));
		byte[] bytes = Files.readAllBytes(file.toPath());
		// Flag 0 is Base64.DEFAULT; the decoded bytes equal the file byte for byte, so the file is
		// encoded as stored, not re-encoded.
		assertArrayEquals(bytes, Base64.decode(BitmapUtil.imgToBase64(file.getPath(), 0), Base64.DEFAULT));
		assertNull(BitmapUtil.imgToBase64(new File(folder.getRoot(), "missing.jpg").getPath(), 0));
	}

	@Test
	public void captionIsDrawnOnACopy() {
		Bitmap photo = solid(300, 200, Color.DKGRAY);
		Bitmap post = BitmapUtil.createDrawable(context, photo, "回复3# @ann:", "hello");
		// The callers recycle the photo afterwards; the post must not be it.
		assertNotEquals(photo, post);
		// The source keeps its colour near the bottom, where the caption goes, so the caption was
		// drawn only on the returned bitmap.
		assertEquals(Color.DKGRAY, photo.getPixel(20, 190));
		photo.recycle();
		assertEquals(300, post.getWidth());
		assertEquals(200, post.getHeight());
		assertTrue(countBrighter(post, 100, 200, Color.DKGRAY) > 0);
		// The caption stands at the bottom: the top stays as it was.
		assertEquals(0, countBrighter(post, 0, 100, Color.DKGRAY));
	}

	/**
	 * Counts pixels in rows fromY up to toY, over the whole width, whose red channel exceeds the
	 * colour's by more than 40; for DKGRAY, red 0x44 = 68, that means red above 108.
	 */
	private static int countBrighter(Bitmap bitmap, int fromY, int toY, int color) {
		int count = 0;
		for (int y = fromY; y < toY; y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (Color.red(bitmap.getPixel(x, y)) > Color.red(color) + 40) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void conformBitmapLaysTheForegroundOver() {
		// A new ARGB_8888 bitmap is fully transparent, so only the pixel at (2, 3) covers the blue
		// background.
		Bitmap layer = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		layer.setPixel(2, 3, Color.YELLOW);
		Bitmap merged = BitmapUtil.toConformBitmap(solid(10, 10, Color.BLUE), layer);
		assertEquals(Color.YELLOW, merged.getPixel(2, 3));
		assertEquals(Color.BLUE, merged.getPixel(5, 5));
	}

	@Test
	public void boxBlurSoftensEdgesOnly() {
		// A black left half and a white right half meet at x = 30.
		Bitmap edge = solid(60, 40, Color.BLACK);
		for (int y = 0; y < 40; y++) {
			for (int x = 30; x < 60; x++) {
				edge.setPixel(x, y, Color.WHITE);
			}
		}
		Bitmap blurred = BitmapUtil.BoxBlurFilter(edge);
		// Pixels well away from the edge keep their colour.
		assertEquals(Color.BLACK, blurred.getPixel(2, 20));
		assertEquals(Color.WHITE, blurred.getPixel(57, 20));
		// At the edge the result is a mix of black and white, and at x = 26 it is darker, so the
		// blur fades with distance; red equal to green shows the channels blur alike, and alpha
		// stays 255.
		int atEdge = Color.red(blurred.getPixel(30, 20));
		assertTrue(atEdge > 60 && atEdge < 200);
		assertEquals(Color.red(blurred.getPixel(29, 5)), Color.green(blurred.getPixel(29, 5)));
		assertFalse(Color.red(blurred.getPixel(26, 20)) >= atEdge);
		assertEquals(255, Color.alpha(blurred.getPixel(30, 20)));
	}
}
