/*
 * Exercises PagerAndListActivity, the post viewer, against the local server NetHelper starts
 * before each test. Each test creates posts and replies through NetHelper, fetches the viewer's
 * feed with ShowPhotoRun, and launches the activity with the extras the feed passes, then works
 * the horizontal strip of floor tiles, the floor pager inside slidingLayer1 and the post pager.
 * Server-driven views update asynchronously, so checks wait with waitFor, and taps idle the main
 * looper so posted click work runs. Outcomes are checked both on screen and by reading floors back
 * from the server.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.floors;
import static cn.com.telmerex.protocolbase.NetHelper.post;
import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.reply;
import static cn.com.telmerex.protocolbase.NetHelper.signIn;
import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import cn.com.telmerex.ben.LookTimeBen;
import cn.com.telmerex.ben.PhotoFloorBean;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.ben.ShowPhotoBean;
import cn.com.telmerex.protocol.ShowPhotoRun;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.protocolbase.NetHelper.User;
import cn.com.telmerex.service.SendTimeService;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.util.TimeUtil;

import com.slidinglayer.SlidingLayer;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The post viewer on the stand-in server: posts, their floor strip and pager, delete, viewing time, replies. */
@RunWith(RobolectricTestRunner.class)
public class PagerAndListActivityTest {
	/**
	 * Base64 of a fixed byte string, used as the photo of every post and reply; no test inspects
	 * it.
	 */
	private static final String PHOTO64 = Base64.encodeToString("photo".getBytes(), Base64.DEFAULT);
	/**
	 * Set by open; the view helpers below read it, so open must run before any of them.
	 */
	private PagerAndListActivity activity;

	@Before
	public void setUp() throws Exception {
		NetHelper.startServer();
	}

	/** The id of a new post of owner's, with a reply by each of repliers. */
	private static int postRepliedBy(User owner, User... repliers) throws Exception {
		int post = post(owner, "t", PHOTO64, 3, 4);
		// Replies are added in argument order and duplicates are allowed, so with repliers first
		// and second the server holds three floors: the post itself at index 0, first at 1 and
		// second at 2.
		for (User r : repliers)
			reply(r, post, owner.id, PHOTO64, 3, 4);
		return post;
	}

	private static ArrayList<ShowPhotoBean> feed(User viewer, int limit) throws Exception {
		// Fetches the feed with the same protocol class the app uses; limit goes in as the fifth
		// argument, and the swipe test passes 2 with three posts present, then waits for the pager
		// to hold more than 2.
		ShowPhotoRun.ShowPhotoParser p = NetHelper.request(new ShowPhotoRun(RuntimeEnvironment.getApplication(),
				viewer.token, 0, 1, limit, 0, -1));
		// Copied into an ArrayList, the type open stores as the budinglist Serializable extra.
		return new ArrayList<ShowPhotoBean>(p.getBean());
	}

	/** Opens the viewer as the feed does (ShowActivity's row click), as viewer, on the post at position. */
	private void open(User viewer, ArrayList<ShowPhotoBean> list, int position) throws Exception {
		// Signing in first makes the activity act as viewer, which decides whether delete is
		// offered.
		signIn(viewer);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PagerAndListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("budinglist", list);
		intent.putExtras(bundle);
		intent.putExtra("position", position);
		intent.putExtra("state", 0);
		// Position selects the post to show first; state 0 is passed as the feed passes it.
		activity = Robolectric.buildActivity(PagerAndListActivity.class, intent).setup().get();
	}

	private HListView strip() {
		return (HListView) activity.findViewById(R.id.hListView);
	}

	/** Waits for the strip to hold count tiles (the add tile and the floors after the first). */
	private void stripHolds(int count) throws Exception {
		// Both the adapter count and the laid-out child count must match, because tiles are read
		// through getChildAt. With two replies the strip holds 3: the add tile at 0, then floors 1
		// and 2; the post's own floor has no tile.
		waitFor(() -> strip().getAdapter().getCount() == count && strip().getChildCount() == count);
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The author of the strip's first floor tile. */
	private String firstReplier() {
		// Returns an empty string until a floor tile exists, so waitFor conditions can compare
		// names while the strip is still loading.
		return strip().getChildCount() > 1 ? text(strip().getChildAt(1), R.id.text_name) : "";
	}

	/** A text of the floor pager's header (the post pages hold views with the same ids). */
	private String layerText(int id) {
		// Scoped to slidingLayer1 because the post pages contain views with the same ids.
		return text(activity.findViewById(R.id.slidingLayer1), id);
	}

	private ViewPager floorPager() {
		return (ViewPager) activity.findViewById(R.id.pagerlistfloor);
	}

	/** Taps the strip's floor tile at position, which opens the floor pager there. */
	private void tapTile(int position) {
		// Tile view, position and id are passed alike; idling afterwards lets the layer open and
		// the pager move before the caller asserts.
		strip().performItemClick(strip().getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void stripListsTheRepliesInOrderAndATapOpensTheFloorPager() throws Exception {
		User owner = register("owner"), first = register("first"), second = register("second");
		// Location "0" is stored before the post and its replies are created; the label expected
		// for it is checked on tile 2 and in the layer header.
		PwdDao.getInstance().setlocation("0");
		int post = postRepliedBy(owner, first, second);
		open(first, feed(first, 1), 0);

		stripHolds(3);
		assertEquals(View.VISIBLE, strip().getChildAt(0).findViewById(R.id.add_item).getVisibility());
		assertEquals(first.name, text(strip().getChildAt(1), R.id.text_name));
		// Tile numbers are one-based floor numbers: floor index 1 shows "2", floor 2 shows "3".
		assertEquals("2", text(strip().getChildAt(1), R.id.hListView_item_num));
		assertEquals(second.name, text(strip().getChildAt(2), R.id.text_name));
		assertEquals("3", text(strip().getChildAt(2), R.id.hListView_item_num));
		// A floor sent from an unknown place shows as from the stars.
		assertEquals("来自星星", text(strip().getChildAt(2), R.id.text_loca));

		tapTile(2);
		assertTrue(((SlidingLayer) activity.findViewById(R.id.slidingLayer1)).isOpened());
		// Tapping tile 2 opens the floor pager at item 2, because tile positions and floor indices
		// line up once the add tile and the post's own floor both take index 0.
		assertEquals(2, floorPager().getCurrentItem());
		assertEquals(second.name, layerText(R.id.username));
		assertEquals("来自星星", layerText(R.id.loca));
		// The expected time is floor 2's date read back from the server and formatted with
		// TimeUtil.getTimes.
		assertEquals(TimeUtil.getTimes(floors(first, post).getBean().get(2).getDate()), layerText(R.id.time));
		// The position reads as one-based item over floor count: item 2 of 3 floors gives "3/3".
		assertEquals("3/3", layerText(R.id.where));
		assertEquals("0人", layerText(R.id.pepnum));
		assertEquals("0秒", layerText(R.id.looktime));
		// Someone else's post offers no delete.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.delete).getVisibility());
	}

	@Test
	public void swipingMovesBetweenPostsWithTheirRepliesAndLoadsMoreAtTheEnd() throws Exception {
		User owner = register("owner"), a = register("a"), b = register("b"), c = register("c");
		postRepliedBy(owner, a);
		postRepliedBy(owner, b);
		postRepliedBy(owner, c);
		open(owner, feed(owner, 2), 0);
		ViewPager posts = (ViewPager) activity.findViewById(R.id.pagerlist_view_pager);
		// The feed lists the newest post first, so position 0 is the post replied to by c.
		waitFor(() -> firstReplier().equals(c.name));

		posts.setCurrentItem(1);
		// Moving to page 1 must also load more posts, taking the pager past the 2 the feed
		// returned.
		waitFor(() -> firstReplier().equals(b.name) && posts.getAdapter().getCount() > 2);
		posts.setCurrentItem(2);
		waitFor(() -> firstReplier().equals(a.name));
		posts.setCurrentItem(1);
		// Swiping back reloads b's floors into the strip.
		waitFor(() -> firstReplier().equals(b.name));
	}

	@Test
	public void theOwnerDeletesAFloorOnTheServer() throws Exception {
		User owner = register("owner"), first = register("first"), second = register("second"), other = register("other");
		int post = postRepliedBy(owner, first, second);
		// Other's post is newest, so position 0 of the owner's feed is someone else's post and
		// position 1 is the owner's.
		postRepliedBy(other, other);
		open(owner, feed(owner, 2), 0);
		stripHolds(2);
		tapTile(1);
		View delete = activity.findViewById(R.id.delete);
		assertEquals(View.INVISIBLE, delete.getVisibility());

		// The owner's post: the floor pager already shows index 1
		((ViewPager) activity.findViewById(R.id.pagerlist_view_pager)).setCurrentItem(1);
		waitFor(() -> firstReplier().equals(first.name));
		stripHolds(3);
		tapTile(1);
		assertEquals(first.name, layerText(R.id.username));
		// Before the delete the owner's post has three floors and item 1 reads "2/3".
		assertEquals("2/3", layerText(R.id.where));
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// After the delete the strip drops to 2 tiles and the pager, still at index 1, now shows
		// second as "2/2".
		waitFor(() -> strip().getAdapter().getCount() == 2);
		assertEquals(second.name, layerText(R.id.username));
		assertEquals("2/2", layerText(R.id.where));
		// The server copy must agree: the post's own floor plus second's reply at index 1.
		List<PhotoFloorBean> left = floors(owner, post).getBean();
		assertEquals(2, left.size());
		assertEquals(second.id, left.get(1).getUserid());
		stripHolds(2);
		assertEquals(second.name, text(strip().getChildAt(1), R.id.text_name));
	}

	@Test
	public void theSecondsSpentOnEachFloorReachTheServer() throws Exception {
		User owner = register("owner"), first = register("first"), second = register("second");
		int post = postRepliedBy(owner, first, second);
		open(first, feed(first, 1), 0);
		stripHolds(3);

		tapTile(1);
		// Tapping tile 1 opens floor 1; swiping to floor 2 leaves floor 1, and the back press
		// below sends the collected times.
		floorPager().setCurrentItem(2);
		activity.onBackPressed();
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SendTimeService.class.getName(), sent.getComponent().getClassName());
		// Robolectric only records started services, so the test runs SendTimeService itself with
		// the recorded intent, flags 0 and start id 1.
		Robolectric.buildService(SendTimeService.class, sent).create().startCommand(0, 1);
		waitFor(() -> floors(owner, post).getBean().get(1).getSeeSumTime() > 0);
		List<PhotoFloorBean> seen = floors(owner, post).getBean();
		// Floor 1, left by the swipe, has one view counted; floor 2, still open at the back press,
		// has none.
		assertEquals(1, seen.get(1).getSeeCount());
		assertEquals(0, seen.get(2).getSeeCount());
		activity.sendfloortime(); // as a swipe does before the next post's floors have come
		// The second send still starts the service, but its floor-id list is empty, so times
		// already sent are not counted twice.
		LookTimeBen again = (LookTimeBen) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
				.getSerializableExtra("lookTimeBen");
		assertEquals("times are sent once", "", again.getAllfloorid());
	}

	@Test
	public void aPageOfFloorsThatFailedToLoadIsAskedForAgain() throws Exception {
		User owner = register("owner"), fan = register("fan");
		// Twelve replies by the same user give 13 floors: the post plus 12 replies.
		User[] fans = new User[12];
		Arrays.fill(fans, fan);
		postRepliedBy(owner, fans);
		open(owner, feed(owner, 1), 0);
		// The strip fills before all floors have arrived, so the test waits only for more than the
		// add tile and one floor.
		waitFor(() -> strip().getAdapter().getCount() > 2);
		tapTile(1);
		// With the server down, moving to floor 8 asks for the next page and shows the
		// network-error toast; after the server returns, moving to 9 asks again and the pager
		// reaches all 13 floors.
		NetHelper.withTheServerDown(() -> {
			floorPager().setCurrentItem(8);
			waitFor(() -> "网络连接有误!".equals(ShadowToast.getTextOfLatestToast()));
			return null;
		});
		floorPager().setCurrentItem(9);
		waitFor(() -> floorPager().getAdapter().getCount() == 13);
	}

	@Test
	public void privateMessageAndRepliesOpenTheCameraOrTheEditor() throws Exception {
		User owner = register("owner"), first = register("first"), second = register("second");
		int post = postRepliedBy(owner, first, second);
		open(owner, feed(owner, 1), 0);
		stripHolds(3);
		// Preset to 3 so each assertion below sees the value set by the click just made, not a
		// leftover.
		MyApplet.CAMERA_STATE = 3;

		// The add_floor button on the add tile opens the camera with state 1, the post id and the
		// post owner's id.
		strip().getChildAt(0).findViewById(R.id.add_floor).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals(1, MyApplet.CAMERA_STATE);
		assertEquals(post, camera.getIntExtra("budingid", -1));
		assertEquals(owner.id, camera.getIntExtra("userid", -1));

		tapTile(2);
		activity.findViewById(R.id.message).performClick();
		// Choosing the dialog's first item opens the camera with state 2, addressed to the author
		// of the floor shown, here second.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent message = shadowOf(activity).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), message.getComponent().getClassName());
		assertEquals(2, MyApplet.CAMERA_STATE);
		assertEquals(second.id, ((PhotoMessage) message.getSerializableExtra("photoMessage")).getFuserID());

		// The back button opens BrushEditActivity with state 1 for the author of the floor shown.
		activity.findViewById(R.id.back).performClick();
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrushEditActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(1, MyApplet.CAMERA_STATE);
		assertEquals(second.id, editor.getIntExtra("userid", -1));
	}
}
