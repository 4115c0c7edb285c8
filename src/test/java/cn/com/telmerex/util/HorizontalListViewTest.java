/*
 * Drives HorizontalListView with touch events dispatched to a 300x100 list over ten rows 100 px
 * wide, recording which positions the item-click listener receives and how many rows the adapter
 * binds. Taps between drags, including drags far past either end, must hit the row under the
 * finger.
 */
package cn.com.telmerex.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

	private HorizontalListView list;
	private final List<Integer> clicked = new ArrayList<Integer>();
	private int bound;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new HorizontalListView(activity, null);
		activity.setContentView(list, new ViewGroup.LayoutParams(300, 100));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked.add(position);
			}
		});
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return 10;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				bound++;
				TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
				// Rows 100 px wide in a 300 px list: three fit, so three are bound at the start.
				view.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
				view.setText(String.valueOf(position));
				return view;
			}
		});
		idle(0);
	}

	private void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void send(int action, float x, long downTime) {
		// Every event sits at y = 50, mid-height, and 20 ms of main-looper time passes after it.
		list.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 50, 0));
		idle(20);
	}

	private void tap(float x) {
		long down = SystemClock.uptimeMillis();
		send(MotionEvent.ACTION_DOWN, x, down);
		send(MotionEvent.ACTION_UP, x, down);
		idle(500);
	}

	/**
	 * Five moves carry the finger dx from x = 150; the 300 ms pause and a repeated last move leave
	 * the finger still before it lifts.
	 */
	private void drag(float dx) {
		long down = SystemClock.uptimeMillis();
		send(MotionEvent.ACTION_DOWN, 150, down);
		for (int step = 1; step <= 5; step++) {
			send(MotionEvent.ACTION_MOVE, 150 + dx * step / 5, down);
		}
		idle(300);
		send(MotionEvent.ACTION_MOVE, 150 + dx, down);
		send(MotionEvent.ACTION_UP, 150 + dx, down);
	}

	@Test
	public void tapsPickTheItemUnderTheFinger() {
		// Only the rows in view are bound.
		assertEquals(3, list.getChildCount());
		assertEquals(3, bound);
		// x 150 lands in row 1 (100-199). After scrolling 250 px, x 150 is content x 400, row 4.
		// Scrolling 10000 px stops at the end, 1000 - 300 = 700, so x 250 is 950, row 9; dragging
		// back stops at 0, and x 50 is row 0.
		tap(150);
		drag(-250);
		tap(150);
		drag(-10000);
		tap(250);
		drag(10000);
		tap(50);
		assertEquals(java.util.Arrays.asList(1, 4, 9, 0), clicked);
	}
}
