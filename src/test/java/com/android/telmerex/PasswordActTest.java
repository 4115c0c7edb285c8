/*
 * Drives PasswordAct's keypad through button clicks, with PwdDao prepared before each activity is
 * built: the stored code, the token and the first-entry flag. The start helper sets that state,
 * type presses keys and idles the looper, dots counts filled indicators by drawable resource, and
 * next reads the launched activity's class. Tests cover setting a code by entering it twice, a
 * wrong and a right code, where a right code leads depending on token and first-entry flag, and
 * the double back press.
 */
package com.android.telmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.com.telmerex.util.PwdDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The v1 PIN lock: set a four-digit code twice, then unlock with it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordActTest {
	/**
	 * Index i holds the button for digit i, so type maps a character c to DIGITS[c - '0'].
	 */
	private static final int[] DIGITS = { R.id.btn_num0, R.id.btn_num1, R.id.btn_num2, R.id.btn_num3, R.id.btn_num4,
			R.id.btn_num5, R.id.btn_num6, R.id.btn_num7, R.id.btn_num8, R.id.btn_num9 };

	private static PasswordAct start(String pwd, String token, boolean firstEntry) {
		PwdDao.getInstance().setPwd(pwd);
		PwdDao.getInstance().setToken(token);
		PwdDao.getInstance().putfristcomein(firstEntry);
		return Robolectric.buildActivity(PasswordAct.class).setup().get();
	}

	private static void type(PasswordAct activity, String keys) {
		for (char key : keys.toCharArray()) {
			// '<' presses the delete key; any other character must be a digit 0 to 9 or the array
			// index goes out of range.
			activity.findViewById(key == '<' ? R.id.btn_back : DIGITS[key - '0']).performClick();
		}
		// Idling after all keys lets posted work such as toasts and launches run before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** How many of the four dots show a typed digit. */
	private static int dots(PasswordAct activity) {
		int typed = 0;
		for (int id : new int[] { R.id.password1, R.id.password2, R.id.password3, R.id.password4 }) {
			// A dot counts as typed only when its drawable was created from icon_code_done.
			if (shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.icon_code_done) {
				typed++;
			}
		}
		return typed;
	}

	private static String next(PasswordAct activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theCodeIsStoredOnlyWhenEnteredTwiceAlike() {
		PasswordAct activity = start("", "", true);
		// "12<2" types 1 and 2, deletes the 2, types 2 again, leaving two dots; "34" then
		// completes 1234 as the first entry and the dots reset.
		type(activity, "12<2");
		assertEquals(2, dots(activity));
		type(activity, "34");
		assertEquals("请再次输入密码", ShadowToast.getTextOfLatestToast());
		assertEquals(0, dots(activity));
		// 1235 differs from 1234, so nothing is stored and the pair starts over.
		type(activity, "1235");
		assertEquals("两次密码不相同！请从新输入", ShadowToast.getTextOfLatestToast());
		assertEquals("", PwdDao.getInstance().getPwd());

		// A fresh pair of 2468 entries is stored; isPwd accepts the code while the stored form
		// differs from the typed one.
		type(activity, "24682468");
		assertTrue(PwdDao.getInstance().isPwd("2468"));
		assertNotEquals("the code is not stored as typed", "2468", PwdDao.getInstance().getPwd());
		assertEquals(RegisterAct.class.getName(), next(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aWrongCodeStaysAndTheRightOneOpensTheMainScreenOnFirstEntry() {
		PasswordAct activity = start("2468", "t-pin", true);
		type(activity, "2467");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(0, dots(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		type(activity, "2468");
		assertEquals(MainActivity.class.getName(), next(activity));
		assertFalse(PwdDao.getInstance().getisfristcomein());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theRightCodeRegistersWithoutATokenAndOnlyClosesLater() {
		// An empty token sends a right code to RegisterAct while the lock stays open; with a token
		// and not first entry, a right code launches nothing and just finishes.
		PasswordAct activity = start("2468", "", true);
		type(activity, "2468");
		assertEquals(RegisterAct.class.getName(), next(activity));
		assertFalse(activity.isFinishing());

		activity = start("2468", "t-pin", false);
		type(activity, "2468");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backTwiceLeavesWhenTheLockIsTheFirstScreen() {
		// Clearing baseFragmentActivity makes the lock the first screen, where the first back
		// press only shows a toast and the second finishes; destroying removes the activity from
		// BaseActivity.activitys.
		BaseFragmentActivity.baseFragmentActivity = null;
		PwdDao.getInstance().setPwd("2468");
		ActivityController<PasswordAct> controller = Robolectric.buildActivity(PasswordAct.class).setup();
		PasswordAct activity = controller.get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		assertFalse(BaseActivity.activitys.contains(activity));
	}
}
