/*
 * Drives LoginActivity's pattern pad with touch events built from the pattern's digits and checks
 * what is stored and what starts next. Before each test, the persisted PwdDao singleton and the
 * static LoginActivity.isfrist are reset to a state with no pattern, no token, the first-come flag
 * true and isfrist false. A pattern must be drawn twice to be set, which opens registration. With
 * a token, the right pattern opens the main screen only on a first unlock or when isfrist is set;
 * otherwise it just closes the lock.
 */
package com.way.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.com.telmerex.util.PwdDao;

import com.android.telmerex.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * A singleton whose values persist between tests, so each test starts by overwriting them.
	 */
	private PwdDao dao;

	@Before
	public void noPatternNoToken() {
		dao = PwdDao.getInstance();
		dao.setPwd("");
		dao.setToken("");
		dao.putfristcomein(true);
		LoginActivity.isfrist = false;
	}

	private static LoginActivity lock() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Runs the work posted to the main looper during setup before any pattern is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Draws the pattern on the pad with a finger: down on its first dot, through the others, up. */
	private static void draw(LoginActivity activity, String pattern) {
		LocusPassWordView pad = (LocusPassWordView) activity.findViewById(com.android.telmerex.R.id.mLocusPassWordView);
		// The three-by-three grid is centred on the pad, with cells of a third of its shorter
		// side. For a 300 by 400 pad, cells are 100, and dot 5 (column 2, row 1) lands at 250,
		// 200.
		float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
		long time = SystemClock.uptimeMillis();
		// Runs length + 1 times: down on the first digit, moves through the rest, and an up
		// repeated on the last digit, for example down 0, moves 1, 2, 5, 8, then up at 8.
		for (int i = 0; i <= pattern.length(); i++) {
			int dot = pattern.charAt(Math.min(i, pattern.length() - 1)) - '0';
			float x = (pad.getWidth() - 3 * cell) / 2 + cell * (dot % 3 + 0.5f);
			float y = (pad.getHeight() - 3 * cell) / 2 + cell * (dot / 3 + 0.5f);
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == pattern.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pad.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
		}
	}

	private static String started(LoginActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void settingThePatternTwiceStoresItAndOpensRegistration() {
		LoginActivity activity = lock();
		draw(activity, "01258");
		// The first drawing only records the pattern, so nothing starts yet.
		assertNull(started(activity));
		draw(activity, "01258");
		assertTrue(dao.isPwd("01258"));
		// The stored value is not the digits as drawn, yet isPwd still matches them.
		assertNotEquals("the pattern is not stored as drawn", "01258", dao.getPwd());
		assertEquals("com.android.telmerex.TipsStartAct", started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void twoPatternsThatDifferAreNotStoredAndTheSettingStartsOver() {
		LoginActivity activity = lock();
		draw(activity, "01258");
		draw(activity, "0125");
		// A mismatch stores nothing and keeps the screen open.
		assertEquals("", dao.getPwd());
		assertNull(started(activity));
		assertFalse(activity.isFinishing());
		// After the mismatch, the setting starts over: two equal drawings of the new pattern store
		// it.
		draw(activity, "0125");
		draw(activity, "0125");
		assertTrue(dao.isPwd("0125"));
	}

	@Test
	public void withATokenTheRightPatternOpensTheMainScreenAndAWrongOneStays() {
		dao.setPwd("0124");
		dao.setToken("token");
		LoginActivity activity = lock();
		draw(activity, "0125");
		assertNull(started(activity));
		assertFalse(activity.isFinishing());
		draw(activity, "0124");
		assertEquals("com.android.telmerex.ShowActivity", started(activity));
		assertTrue(activity.isFinishing());
		// A successful first unlock turns off the first-come flag.
		assertFalse(dao.getisfristcomein());
		assertTrue(dao.isPwd("0124"));
	}

	@Test
	public void laterUnlocksJustCloseUntilTheMainScreenIsGone() {
		dao.setPwd("0124");
		dao.setToken("token");
		// With the first-come flag off, a right pattern finishes the lock without starting a
		// screen, unless isfrist is set.
		dao.putfristcomein(false);
		LoginActivity activity = lock();
		draw(activity, "0124");
		assertNull(started(activity));
		assertTrue(activity.isFinishing());

		LoginActivity.isfrist = true;
		activity = lock();
		draw(activity, "0124");
		// isfrist makes the unlock open the main screen, and the unlock then clears it again.
		assertEquals("com.android.telmerex.ShowActivity", started(activity));
		assertFalse(LoginActivity.isfrist);
	}

	@Test
	public void backTwiceClosesTheApp() {
		// Built before the lock, so the test can check that the second back press also finishes
		// the other open activity.
		BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
		LoginActivity activity = lock();
		activity.onBackPressed();
		// One press alone leaves the lock open.
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertTrue(screen.isFinishing());
	}
}
