/*
 * Checks MyListView's pull-to-refresh and load-more by calling its touch and scroll handlers
 * directly and counting the listener calls. A refresh or a load, once started, blocks another
 * until onRefreshComplete or onLoadComplete is called.
 */
package cn.com.telmerex.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyListViewTest {

	private MyListView list;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new MyListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b", "c")));
		list.setonRefreshListener(new MyListView.OnUpRefreshListener() {
			@Override
			public void onUpRefresh() {
				refreshes++;
			}
		});
		list.setOnDownLoadListener(new MyListView.OnDownLoadListener() {
			@Override
			public void onLoad() {
				loads++;
			}
		});
	}

	/**
	 * Down at y = 10, ten moves 10 ms apart down to 10 + distance, then up at that point.
	 */
	private void pull(float distance) {
		long time = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int step = 1; step <= 10; step++) {
			list.onTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, 100, 10 + distance * step / 10, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
	}

	@Test
	public void aLongPullRefreshesOnce() {
		// A 20 px pull is too short to refresh; 1000 px is enough.
		pull(20);
		assertEquals(0, refreshes);
		pull(1000);
		assertEquals(1, refreshes);
		// While refreshing, a further pull starts nothing.
		pull(1000);
		assertEquals(1, refreshes);
		list.onRefreshComplete();
		pull(1000);
		assertEquals(2, refreshes);
	}

	@Test
	public void stoppingAtTheEndLoadsMoreOnce() {
		// Header, three rows and footer: five rows.
		list.onScroll(list, 1, 3, 5);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(0, loads);
		// First 2 plus 3 visible reaches the total of 5; a fling does not load, only coming to
		// rest does, and a second rest while loading adds nothing.
		list.onScroll(list, 2, 3, 5);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		assertEquals(0, loads);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, loads);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, loads);
		list.onLoadComplete();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, loads);
		// An empty list (header and footer only) loads nothing.
		list.onLoadComplete();
		// Two rows, header and footer, leave no content to load more of.
		list.onScroll(list, 0, 2, 2);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, loads);
	}
}
