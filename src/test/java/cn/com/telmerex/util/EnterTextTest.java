/*
 * Checks that EnterText.getBitmap gives a layer the size of the view that holds the typed text
 * without the view's background, and that setclear(true) empties the text while setclear(false)
 * keeps it.
 */
package cn.com.telmerex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnterTextTest {

	@Test
	public void bitmapHoldsTheTypedTextOnly() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EnterText enterText = new EnterText(activity, null);
		enterText.setTextColor(Color.RED);
		enterText.setBackgroundColor(Color.BLUE);
		// Fixed 300x120 params fix the layer's size; idling the main looper afterwards lets layout
		// and drawing run first.
		activity.setContentView(enterText, new ViewGroup.LayoutParams(300, 120));
		enterText.setText("hello");
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap layer = enterText.getBitmap();
		assertEquals(300, layer.getWidth());
		assertEquals(120, layer.getHeight());
		int red = 0;
		for (int y = 0; y < layer.getHeight(); y++) {
			for (int x = 0; x < layer.getWidth(); x++) {
				int pixel = layer.getPixel(x, y);
				// Each pixel is either fully transparent or redder than it is blue, so the blue
				// background never reaches the layer; counting the non-transparent pixels then
				// shows the text itself was drawn.
				assertTrue(pixel == 0 || Color.red(pixel) > Color.blue(pixel));
				if (Color.alpha(pixel) > 0) {
					red++;
				}
			}
		}
		assertTrue(red > 0);

		enterText.setclear(false);
		assertEquals("hello", enterText.getText().toString());
		enterText.setclear(true);
		assertEquals("", enterText.getText().toString());
	}
}
