/*
 * Drives MainActivity against the test server: discover's counters after one reply and one private
 * message, the counters after a recreate and the empty-album picture after a pause and resume, and
 * the album tile, discover's tiles and the profile button each starting their screen. start()
 * keeps the device order with the window visible before resume, and assertCounters holds the
 * numbers expected from the first test's server state.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.photo64;
import static cn.com.telmerex.protocolbase.NetHelper.post;
import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.reply;
import static cn.com.telmerex.protocolbase.NetHelper.signIn;
import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static com.android.telmerex.Uploads.app;
import static com.android.telmerex.Uploads.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.telmerex.protocol.SendMessageRun;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.protocolbase.NetHelper.User;

import java.io.File;
import org.robolectric.android.controller.ActivityController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The v1 main screen: the album and discover tabs, and discover's counters from the server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** On a device the window is laid out in the same step as onResume, before the counters' reply can come. */
	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).create().start().visible().resume().get();
	}

	@Test
	public void discoverShowsTheCountersOfTheServer() throws Exception {
		User me = register("main"), other = register("other");
		int budingid = post(me, "mine", photo64(0xff2e86de, 8, 8), 8, 8);
		reply(other, budingid, me.id, photo64(0xffe2573b, 8, 8), 8, 8);
		SendMessageRun.SendMessageParser sent = NetHelper.request(
				new SendMessageRun(app(), other.token, me.id, photo64(0xff25e25b, 8, 8)));
		// The send must have returned status 1 before the counters are checked, or a later
		// mismatch would hide where it went wrong.
		assertEquals(1, sent.getStatusCode());
		signIn(me);

		final MainActivity activity = start();
		// Polls until the message counter shows a count of 1, the sign that the counters reply has
		// reached the views.
		waitFor(() -> ((TextView) activity.findViewById(R.id.telmerex_messge)).getText().toString().equals("私信消息(1)"));
		assertCounters(activity);

		// The reply before the first layout, which makes the discover tab's views
		final ActivityController<MainActivity> early = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		// Waits on the counts field instead of a view, since without visible() the discover views
		// may not exist yet; the checks after visible() show the reply is still drawn once layout
		// happens.
		waitFor(() -> early.get().counts != null);
		early.visible();
		assertEquals("私信消息(1)", ((TextView) early.get().findViewById(R.id.telmerex_messge)).getText().toString());
		assertCounters(early.get());
	}

	@Test
	public void recreatedItShowsTheCountersAndTheEmptyAlbumsPicture() throws Exception {
		Uploads.emptyAlbum();
		signIn(register("turned"));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().recreate();
		final MainActivity activity = controller.get();
		waitFor(() -> activity.counts != null);
		assertEquals("私信消息(0)", ((TextView) activity.findViewById(R.id.telmerex_messge)).getText().toString());
		// Pausing and resuming after the recreate must leave the empty-album picture shown, as the
		// album holds no photos.
		controller.pause().resume();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.beijingtu).getVisibility());
	}

	/**
	 * The one reply and one message set up in the first test give 1 in both of the first two
	 * fields; the third counter is only checked to be all digits.
	 */
	private static void assertCounters(MainActivity activity) {
		assertEquals("1", ((TextView) activity.findViewById(R.id.text_new_add)).getText().toString());
		assertEquals("1", ((TextView) activity.findViewById(R.id.text_log_num)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.text_secret)).getText().toString().matches("\\d+"));
	}

	@Test
	public void theAlbumTabShootsAndDiscoversTilesAndTheProfileButtonOpenTheirScreens() throws Exception {
		Uploads.emptyAlbum();
		MainActivity activity = start();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals("相册", pager.getAdapter().getPageTitle(0));
		assertEquals("发现", pager.getAdapter().getPageTitle(1));
		GridView album = (GridView) activity.findViewById(R.id.telmerex_myGridView);
		// Tile 0 of an empty album is the camera tile, so tapping it asks for an image capture.
		album.performItemClick(null, 0, 0);
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes an 8 by 8 image at the path the capture intent names, which is where the activity
		// reads the shot from when the OK result arrives.
		photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xff2e86de, 8, 8);
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(2, album.getAdapter().getCount()); // the camera tile and the shot

		int[] tiles = { R.id.find_rel_baozhao, R.id.find_rel_telmerex, R.id.find_rel_cant_say_password, R.id.comein_sixin };
		Class<?>[] screens = { CommunityActivity.class, DynamicAct.class, ShowPhtotWellAct.class, MessageListAct.class };
		// tiles and screens are parallel arrays: tile i must start screen i, and each check takes
		// that started intent off the queue.
		for (int i = 0; i < tiles.length; i++) {
			activity.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		((ViewGroup) activity.findViewById(R.id.indicator).getParent()).getChildAt(0).performClick();
		assertEquals(MyCenterAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
