/*
 * Tests two helpers of BitmapUtil on real pixels: getStandBitmap, which takes the middle of a tall
 * shot at 3:4 and scales it, and doodle, which burns visible text and sticker views into a copy of
 * a picture at their screen positions times a scale factor. count measures how many pixels of a
 * rectangle match a colour.
 */
package cn.garrilix.sdkdemo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilTest {

	@Test
	public void standBitmapIsTheMiddleAtThreeByFour() {
		Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.RED);
		// The green band, rows 240 to 1679, is 1080x1440, exactly 3:4, with red strips of 240 rows
		// above and below it.
		for (int y = 240; y < 1680; y++) {
			for (int x = 0; x < 1080; x++) {
				shot.setPixel(x, y, Color.GREEN);
			}
		}
		Bitmap stand = BitmapUtil.getStandBitmap(shot);
		// 1080x1440 scaled by 720 / 1080 gives 720x960; rows 1 and 958 are green, so the red
		// strips were cut off.
		assertEquals(720, stand.getWidth());
		assertEquals(960, stand.getHeight());
		assertEquals(Color.GREEN, stand.getPixel(360, 1));
		assertEquals(Color.GREEN, stand.getPixel(360, 958));
	}

	/**
	 * The picture fills the screen at twice its size, so a view at (x, y) on the screen lands at
	 * (2x, 2y) on it.
	 */
	@Test
	public void doodleBurnsInTheCaptionAndStickerWhereTheyStand() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout frame = new FrameLayout(activity);
		MyEditTextView text = new MyEditTextView(activity, null);
		text.setTextColor(Color.RED);
		text.setBackground(null);
		text.setText("hi");
		frame.addView(text, new FrameLayout.LayoutParams(80, 40));
		MyImageview sticker = new MyImageview(activity, null);
		sticker.setBackgroundColor(Color.BLUE);
		frame.addView(sticker, new FrameLayout.LayoutParams(20, 20));
		// Translation moves the 20x20 sticker 150 px right and 100 px down within the frame.
		sticker.setTranslationX(150);
		sticker.setTranslationY(100);
		activity.setContentView(frame);
		shadowOf(Looper.getMainLooper()).idle();

		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		// A picture twice the screen's size, matched by the factor 2f passed below.
		Bitmap picture = Bitmap.createBitmap(screen.widthPixels * 2, screen.heightPixels * 2, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.WHITE);
		Bitmap done = BitmapUtil.doodle(picture, null, null, null, text, sticker, 2f, screen.widthPixels, screen.heightPixels);

		int[] at = new int[2];
		sticker.getLocationOnScreen(at);
		// The sticker covers 40x40 on the picture, so +20 is its centre and +44 lies past its
		// edge; the source picture stays white, so doodle draws on a copy.
		assertEquals(Color.BLUE, done.getPixel(2 * at[0] + 20, 2 * at[1] + 20));
		assertEquals(Color.WHITE, done.getPixel(2 * at[0] + 44, 2 * at[1] + 20));
		assertEquals(Color.WHITE, picture.getPixel(2 * at[0] + 20, 2 * at[1] + 20));
		text.getLocationOnScreen(at);
		assertTrue(count(done, 2 * at[0], 2 * at[1], 160, 80, Color.RED) > 0);
		// Red pixels in the whole picture minus those in the text's 160x80 rectangle come to zero:
		// the caption is drawn nowhere else.
		assertEquals(0, count(done, 0, 0, done.getWidth(), done.getHeight(), Color.RED)
				- count(done, 2 * at[0], 2 * at[1], 160, 80, Color.RED));

		// What is hidden is left out.
		text.setVisibility(View.GONE);
		sticker.setVisibility(View.GONE);
		done = BitmapUtil.doodle(picture, null, null, null, text, sticker, 2f, screen.widthPixels, screen.heightPixels);
		assertEquals(done.getWidth() * done.getHeight(), count(done, 0, 0, done.getWidth(), done.getHeight(), Color.WHITE));
	}

	/**
	 * Pixels in the rectangle that are nearer the colour than white is.
	 */
	private static int count(Bitmap bitmap, int left, int top, int width, int height, int color) {
		int count = 0;
		for (int y = top; y < top + height; y++) {
			for (int x = left; x < left + width; x++) {
				int pixel = bitmap.getPixel(x, y);
				// White is matched exactly; any other colour matches a pixel with green under 200
				// and more red than blue, which keeps out white and the blue sticker.
				if (color == Color.WHITE ? pixel == Color.WHITE
						: Color.green(pixel) < 200 && Color.red(pixel) > Color.blue(pixel)) {
					count++;
				}
			}
		}
		return count;
	}
}
