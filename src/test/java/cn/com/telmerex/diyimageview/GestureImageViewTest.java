/*
 * Puts a 400x400 GestureImageView into an activity with an 800x400 bitmap and feeds it built touch
 * events, advancing the main looper between them. It reads the scale and translation back from the
 * image matrix. The tests check the initial fit, pans that stop at the picture's edges, a pinch
 * whose zoom is capped, and that a plain tap reaches the click listener.
 */
package cn.com.telmerex.diyimageview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureImageViewTest {

	private GestureImageView view;
	private long downTime;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new GestureImageView(activity, null);
		activity.setContentView(view, new ViewGroup.LayoutParams(400, 400));
		view.setImageBitmap(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
		// Runs pending layout work so the fitted matrix is in place before the first assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private float[] matrix() {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return new float[] { values[Matrix.MSCALE_X], values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y] };
	}

	/**
	 * Coordinates come in x,y pairs, one finger per pair with ids 0, 1 and so on; every event of a
	 * gesture shares the downTime of its ACTION_DOWN, and 20 ms pass after each event.
	 */
	private void touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		view.onTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	private void drag(float dx) {
		touch(MotionEvent.ACTION_DOWN, 200, 200);
		for (int step = 1; step <= 5; step++) {
			touch(MotionEvent.ACTION_MOVE, 200 + dx * step / 5, 200);
		}
		// The finger rests before it lifts: no fling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		touch(MotionEvent.ACTION_MOVE, 200 + dx, 200);
		touch(MotionEvent.ACTION_UP, 200 + dx, 200);
	}

	@Test
	public void pinchZoomsAndDragPansWithinTheEdges() {
		// The picture fits: half size, centred.
		assertArrayEquals(new float[] { 0.5f, 0, 100 }, matrix());
		drag(100);
		// At half scale the picture is exactly 400 wide, so a sideways drag has no room to move
		// it.
		assertArrayEquals(new float[] { 0.5f, 0, 100 }, matrix());

		touch(MotionEvent.ACTION_DOWN, 100, 200);
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200, 300, 200);
		for (int step = 1; step <= 10; step++) {
			touch(MotionEvent.ACTION_MOVE, 100 - 100 * step, 200, 300 + 100 * step, 200);
		}
		touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, -900, 200, 1300, 200);
		touch(MotionEvent.ACTION_UP, -900, 200);
		// Eleven times the span, held at five times the fit; the middle stays in the middle.
		assertArrayEquals(new float[] { 2.5f, -800, -300 }, matrix());

		// After the pinch the picture is 2000x1000: scaling by five about the point 200,200 took x
		// 0 to 200-5*200=-800 and y 100 to 200-5*100=-300.
		drag(100);
		assertArrayEquals(new float[] { 2.5f, -700, -300 }, matrix());
		drag(1000);
		// A further 1000 would put the left edge at 300, so it stops at 0.
		assertArrayEquals(new float[] { 2.5f, 0, -300 }, matrix());
		drag(-3000);
		// The right edge stops at the view's right edge: 400-2000=-1600.
		assertArrayEquals(new float[] { 2.5f, -1600, -300 }, matrix());
	}

	private static void assertArrayEquals(float[] expected, float[] actual) {
		org.junit.Assert.assertArrayEquals(expected, actual, 0.01f);
	}

	@Test
	public void aTapIsAClick() {
		final int[] clicks = new int[1];
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicks[0]++;
			}
		});
		touch(MotionEvent.ACTION_DOWN, 200, 200);
		touch(MotionEvent.ACTION_UP, 200, 200);
		// Advances the clock so that a click delivered after the lift is still counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(1, clicks[0]);
	}
}
