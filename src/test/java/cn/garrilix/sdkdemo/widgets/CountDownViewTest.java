/*
 * Checks a countdown widget on a Robolectric activity: it starts hidden, shows each remaining
 * second as its text while the main looper's clock is moved on a second at a time, hides after the
 * last second, and a cancel hides it and stops any further ticks.
 */
package cn.garrilix.sdkdemo.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.android.telmerex.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountDownViewTest {

	@Test
	public void countsDownEachSecondThenHides() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CountDownView countDown = new CountDownView(activity, null);
		activity.setContentView(countDown);
		TextView text = (TextView) countDown.findViewById(R.id.countdown_text);
		assertEquals(View.INVISIBLE, countDown.getVisibility());

		countDown.startCountDown(3);
		assertEquals(View.VISIBLE, countDown.getVisibility());
		assertEquals("3", text.getText().toString());
		// idleFor moves the paused main looper's virtual clock, so each one-second tick the view
		// posted runs here and not in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2", text.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("1", text.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, countDown.getVisibility());

		countDown.startCountDown(3);
		countDown.cancelCountDown();
		assertEquals(View.INVISIBLE, countDown.getVisibility());
		// One more second passes after the cancel, and the text is still "3", so the pending tick
		// was removed and the view was not merely hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("3", text.getText().toString());
	}
}
