/*
 * Registers nicknames through TipsStartAct's third intro page and through RegisterAct, against the
 * local server NetHelper starts before each test. Successful runs are checked through what PwdDao
 * stored, the feed launch and server lookups with SearchRun; failures are checked through toasts
 * and an unchanged token. A further test advances time on the second intro page and checks its
 * pictures. Names get a nanoTime suffix so they stay unique on the server across tests.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.com.telmerex.protocol.RegisterRun;
import cn.com.telmerex.protocol.SearchRun;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.util.PwdDao;
import cn.jpush.android.api.JPushInterface;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registering with a nickname: TipsStartAct's third intro page, and the older RegisterAct with its agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void setUp() throws Exception {
		NetHelper.startServer();
	}

	/** TipsStartAct turned to the third page, the name typed there and its button pressed. */
	private static TipsStartAct registerOnTheThirdPage(String name) {
		// Page index 2 is the third page; the name is typed there and its button pressed, and the
		// caller waits for any server outcome.
		TipsStartAct activity = Robolectric.buildActivity(TipsStartAct.class).setup().get();
		((ViewPager) activity.findViewById(R.id.animpager)).setCurrentItem(2);
		((EditText) activity.findViewById(R.id.editText)).setText(name);
		activity.findViewById(R.id.button).performClick();
		return activity;
	}

	@Test
	public void theIntroRegistersStoresTheUserSetsTheAliasAndOpensTheFeed() throws Exception {
		String name = "tip" + System.nanoTime();
		final TipsStartAct activity = registerOnTheThirdPage(name);
		// Registration goes through the server, and the activity finishing marks its end.
		waitFor(activity::isFinishing);

		assertEquals(ShowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		PwdDao dao = PwdDao.getInstance();
		assertEquals(activity.token, dao.getToken());
		assertEquals(name, dao.getUserName());
		// The server's user id for the new name, found by search, must equal the id string PwdDao
		// stored.
		SearchRun.SearchParser found = NetHelper.request(new SearchRun(activity, dao.getToken(), name));
		assertEquals(String.valueOf(found.getUserid()), dao.getuserid());
		// Registering again with the same token returns an alias that must match the push alias
		// set during registration.
		RegisterRun.RegisterParser again = NetHelper.request(new RegisterRun(activity, dao.getToken(), 0, name, 0, "", "", "", 1, 1));
		assertEquals(again.alias, JPushInterface.getAlias());
	}

	@Test
	public void theSecondPageShowsItsPicturesAndPlaysItsSteps() {
		TipsStartAct activity = Robolectric.buildActivity(TipsStartAct.class).setup().get();
		((ViewPager) activity.findViewById(R.id.animpager)).setCurrentItem(1);
		// Ten seconds of looper time let every timed step of the second page run before its
		// pictures are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		for (int id : new int[] { R.id.imageView_two_naozhong, R.id.imageView_two_qipao, R.id.imageView_two_pat,
				R.id.imageView_two_zhuozi }) {
			assertNotNull(((ImageView) activity.findViewById(id)).getDrawable());
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		// the figure turns to its second picture once the clock has come in
		ImageView figure = (ImageView) activity.findViewById(R.id.imageView_pepple);
		assertEquals(R.drawable.twoep, shadowOf(figure.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void anEmptyOrTakenNameStaysOnTheIntro() throws Exception {
		// An empty name shows a toast without any server request, so no waiting is needed.
		TipsStartAct empty = registerOnTheThirdPage("");
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

		String name = register("taken").name;
		// The preset token shows that a rejected name leaves the stored token unchanged.
		PwdDao.getInstance().setToken("before");
		final TipsStartAct activity = registerOnTheThirdPage(name);
		// A taken name is only refused after the server answers, so the toast is awaited.
		waitFor(() -> "名字已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("before", PwdDao.getInstance().getToken());
		assertFalse(empty.isFinishing());
	}

	@Test
	public void registerActNeedsTheAgreementThenRegisters() throws Exception {
		final RegisterAct activity = Robolectric.buildActivity(RegisterAct.class).setup().get();
		// The agreement popup opens from text_xieyi and closes from its own close button.
		activity.findViewById(R.id.text_xieyi).performClick();
		PopupWindow agreement = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(agreement.isShowing());
		agreement.getContentView().findViewById(R.id.xieyi_close).performClick();
		assertFalse(agreement.isShowing());

		String name = "reg" + System.nanoTime();
		((EditText) activity.findViewById(R.id.username)).setText(name);
		activity.findViewById(R.id.register).performClick();
		// Without the agreement box checked, pressing register shows no loading view.
		assertEquals(View.GONE, activity.findViewById(R.id.my_form_base_loading).getVisibility());

		((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
		activity.findViewById(R.id.register).performClick();
		waitFor(activity::isFinishing);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(name, PwdDao.getInstance().getUserName());
		SearchRun.SearchParser found = NetHelper.request(new SearchRun(activity, PwdDao.getInstance().getToken(), name));
		// The server search for the new name returns status code 1.
		assertEquals(1, found.getStatusCode());
	}
}
