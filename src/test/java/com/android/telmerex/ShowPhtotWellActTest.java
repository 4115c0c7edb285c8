/*
 * Tests ShowPhtotWellAct when it is opened with no post id, which shows the wall of secrets. The
 * first test puts more than 10 secrets on the wall, with the signed-in user's secret last. It then
 * checks the page counter, that report and answer do nothing on a page whose data has not come,
 * that a report on page one succeeds, and that the seek bar jumps past the first page. Last, the
 * add button sends an album photo as a new secret through AddShowPhotoService. The second test
 * presses back while a fling's growth is running and expects the wall to close.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.floors;
import static cn.com.telmerex.protocolbase.NetHelper.photo64;
import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.signIn;
import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static com.android.telmerex.Uploads.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.telmerex.protocol.AddSecretRun;
import cn.com.telmerex.protocol.ShowSecretRun;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.protocolbase.NetHelper.User;
import cn.com.telmerex.service.AddShowPhotoService;
import cn.com.telmerex.util.TelmerexFileURI;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The v1 photo wall as discover's secrets tile opens it (no post id: the wall of secrets). */
@RunWith(RobolectricTestRunner.class)
public class ShowPhtotWellActTest {

	/**
	 * Reads the text of the TextView with the given id.
	 */
	private static String text(ShowPhtotWellAct activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theWallPagesBySeekBarAndAReportReachesTheServer() throws Exception {
		final User me = register("wall"), other = register("whisperer");
		// other fills the wall to at least 11 first. The do-while still runs at least once for me,
		// so my secret comes after all of other's.
		for (User user : new User[] { other, me }) {
			do { // more than the wall's first page of 10, the last one mine
				AddSecretRun.AddSecretParser added = NetHelper.request(
						new AddSecretRun(app(), user.token, photo64(0xff9575cd, 8, 8), "secret"));
				assertEquals(1, added.getStatusCode());
			} while (floors(me, -1).getBean().size() < 11);
		}
		// Taken after seeding, so it is at least 11 and includes secrets left by earlier tests on
		// this server.
		final int count = floors(me, -1).getBean().size();
		signIn(me);

		final ShowPhtotWellAct activity = Robolectric.buildActivity(ShowPhtotWellAct.class).setup().get();
		// The total in the page counter reads "/" plus count once the wall has loaded.
		waitFor(() -> text(activity, R.id.photo_page_text).equals("/" + count));
		assertEquals("1", text(activity, R.id.photo_page_curent_postion));
		// The first page belongs to other, because my secret was added last.
		assertNotEquals(me.name, text(activity, R.id.photo_username));

		// The page after the first ten, before its data comes: report and answer do nothing
		ViewPager pager = (ViewPager) activity.findViewById(R.id.photowall_view_pager);
		// Item 10 is the first one past the initial 10, so its data has not been fetched yet.
		pager.setCurrentItem(10);
		activity.findViewById(R.id.rr_bottom).performClick();
		ShowPhtotWellAct.popupWindow.getContentView().findViewById(R.id.report).performClick();
		ShowPhtotWellAct.popupWindow.getContentView().findViewById(R.id.send_comment).performClick();
		// Neither report nor answer started an activity on that page.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		pager.setCurrentItem(0);

		activity.findViewById(R.id.rr_bottom).performClick();
		ShowPhtotWellAct.popupWindow.getContentView().findViewById(R.id.report).performClick();
		// The report closes the popup right away; the success toast comes later, when the server
		// answers.
		assertFalse(ShowPhtotWellAct.popupWindow.isShowing());
		waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

		((CheckBox) activity.findViewById(R.id.text_checkbox)).setChecked(true);
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
		// Checking text_checkbox first is what makes the seek bar visible.
		assertEquals(View.VISIBLE, seekBar.getVisibility());
		seekBar.setProgress(count - 1);
		// Only the stop-tracking callback moves the wall. Progress count-1 gives the 1-based
		// counter "count" and the 0-based pager item count-1.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		waitFor(() -> text(activity, R.id.photo_username).equals(me.name)); // the last secret, beyond the first page
		assertEquals(String.valueOf(count), text(activity, R.id.photo_page_curent_postion));
		assertEquals(count - 1, ((ViewPager) activity.findViewById(R.id.photowall_view_pager)).getCurrentItem());
		// Once the jump is done, the seek bar is hidden again.
		assertEquals(View.GONE, seekBar.getVisibility());

		// The add button: a photo from the album goes out as a secret
		ShowSecretRun.ShowSecretParser before = NetHelper.request(new ShowSecretRun(app(), me.token, 1, 1));
		activity.findViewById(R.id.rr_bottom).performClick();
		ShowPhtotWellAct.popupWindow.getContentView().findViewById(R.id.send_reply).performClick();
		AddShowPhotoAct compose = Robolectric.buildActivity(AddShowPhotoAct.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		shadowOf(compose).setCurrentFocus(compose.findViewById(R.id.add_msg_edit));
		compose.findViewById(R.id.add_goto_camera).performClick();
		// Picks the popup entry that the comment above calls the album; the composer's result then
		// carries the photo as its "path" extra.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.send_comment).performClick();
		// A 30x40 blue photo written in the app's images folder.
		File photo = Uploads.photo(new File(TelmerexFileURI.ImagesPath, "w.jpg"), Color.BLUE, 30, 40);
		shadowOf(compose).receiveResult(shadowOf(compose).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("path", photo.getPath()));
		// Waits until the composer has started the upload service, then runs that service
		// directly.
		waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
		Uploads.runService(AddShowPhotoService.class);
		assertTrue(Uploads.uploadResult().startsWith("发送成功"));
		ShowSecretRun.ShowSecretParser after = NetHelper.request(new ShowSecretRun(app(), me.token, 1, 1));
		// The server has exactly one more secret from me.
		assertEquals(before.getCount() + 1, after.getCount());
	}

	@Test
	public void backWhileThePagesGrowClosesTheWall() throws Exception {
		signIn(register("grower"));
		ShowPhtotWellAct activity = Robolectric.buildActivity(ShowPhtotWellAct.class).setup().get();
		// An upward fling from y 300 to y 100, with zero velocity, starts the growth that the back
		// press interrupts.
		activity.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0), 0, 0);
		activity.onBackPressed();
		Thread.sleep(700); // the growth's steps come every 10 ms
		// Runs the growth steps and the finish that were queued on the main looper during the
		// sleep.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
