/*
 * Tests UserListAct against the server. One test checks that the listed names match page 1 of
 * UserListRun, in the same order. It then taps a row: the screen starts image capture with an
 * output Uri, the test writes a photo to that Uri and returns RESULT_OK, and a message to the
 * tapped user must then show up in the sender's message list. The other test registers enough
 * users for a second page and checks that a page which failed to load is fetched again.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.signIn;
import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static com.android.telmerex.Uploads.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.com.telmerex.adapter.UserListAdapter;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.ben.PhotoUser;
import cn.com.telmerex.protocol.MessageListRun;
import cn.com.telmerex.protocol.UserListRun;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.protocolbase.NetHelper.User;
import cn.com.telmerex.widget.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The v1 user directory: the server's users, and a tap that may write to one sends that user a camera photo. */
@RunWith(RobolectricTestRunner.class)
public class UserListActTest {

	/**
	 * Reduces users to their names in order, so the screen's list and the server's page can be
	 * compared by value.
	 */
	private static List<String> names(List<PhotoUser> users) {
		List<String> names = new ArrayList<>();
		for (PhotoUser user : users) {
			names.add(user.getName());
		}
		return names;
	}

	@Test
	public void listsTheOtherUsersAndATapSendsOneAPhotoFromTheCamera() throws Exception {
		User me = register("lister");
		register("listed");
		// Signs in only after both users exist, so the list holds at least one other user.
		signIn(me);
		UserListRun.UserListParser first = NetHelper.request(new UserListRun(app(), me.token, 1, 10));

		final UserListAct activity = Robolectric.buildActivity(UserListAct.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.user_listview);
		// The header and footer views wrap the list's adapter, so the UserListAdapter is unwrapped
		// to read its rows.
		final UserListAdapter adapter = (UserListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Rows arrive from a background load, so the test polls until some are shown.
		waitFor(() -> adapter.getCount() > 0);
		assertEquals(names(first.getList()), names(adapter.getList()));

		list.performItemClick(null, 1, 1); // row 0 follows the pull-to-refresh header
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The capture intent must name where the photo is to be written; the test writes a blue 30
		// by 40 PNG at that path.
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertNotNull(shot);
		Uploads.photo(new File(shot.getPath()), Color.BLUE, 30, 40);
		// The result carries no data, so the screen has to read the photo from the Uri it chose.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		// List position 1 is adapter row 0, so this is the receiver of the tapped row.
		final int tapped = adapter.getList().get(0).getUserid();
		final PhotoMessage[] sent = new PhotoMessage[1];
		// Polls page 1 of the message list until a conversation with the tapped user appears; it
		// waits out the upload.
		waitFor(() -> {
			MessageListRun.MessageParser talks = NetHelper.request(new MessageListRun(app(), me.token, 1, 10, 0));
			for (PhotoMessage talk : talks.getList())
				if (talk.getFuserID() == tapped)
					sent[0] = talk;
			return sent[0] != null;
		});
		assertEquals(0, sent[0].getSendType()); // from me
		// Some blue pixels must survive the round trip through the server.
		assertTrue(Uploads.count(Uploads.image(sent[0].getContext()), Color.BLUE) > 0);
	}

	@Test
	public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
		// With the pager, this makes at least 12 users, so more than one page of ten exists.
		for (int i = 0; i < 11; i++) {
			register("someone");
		}
		User me = signIn(register("pager"));
		UserListRun.UserListParser first = NetHelper.request(new UserListRun(app(), me.token, 1, 10));
		UserListAct activity = Robolectric.buildActivity(UserListAct.class).setup().get();
		// After the failed and then repeated load, the list should show two pages at most, so the
		// expected rows are the server's count capped at 20.
		Uploads.aFailedLoadIsAskedForAgain((MyListView) activity.findViewById(R.id.user_listview), Math.min(20, first.getCount()));
	}
}
