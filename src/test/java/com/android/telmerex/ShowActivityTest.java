/*
 * Tests ShowActivity against the server that NetHelper starts before each test: the paged feed
 * with its parallax header, the camera buttons, the message and activity popups, and the
 * double-back exit. PushActivity is also tested, as the activity popup opens it. Users, posts,
 * messages and replies are created through NetHelper first; then the activity is built, and
 * waitFor polls until the list or view shows the server's data. The helpers count the rows between
 * header and footer and read post ids, where row 0 sits at list position 1 behind the header.
 * loadMore asks for the next page of up to 10 posts by scrolling to the end and reporting an idle
 * scroll state.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.photo64;
import static cn.com.telmerex.protocolbase.NetHelper.post;
import static cn.com.telmerex.protocolbase.NetHelper.postsOf;
import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.reply;
import static cn.com.telmerex.protocolbase.NetHelper.signIn;
import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.telmerex.ben.DynamicBen;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.ben.ShowPhotoBean;
import cn.com.telmerex.protocol.SendMessageRun;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.protocolbase.NetHelper.User;
import cn.com.telmerex.util.ParallaxScollListView;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.util.TimeUtil;
import cn.com.telmerex.widget.MyListView;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home feed ShowActivity, its camera buttons, its message and activity popups, and PushActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {
	/**
	 * Application context passed to the request runs that send messages.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * A 16x9 photo in base64, shared by posts and messages. Its width of 16 is what the
	 * header-image wait looks for.
	 */
	private final String photo = photo64(0xff336699, 16, 9);

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test works against a server NetHelper has just started.
		NetHelper.startServer();
	}

	private static ShowActivity feed() {
		return Robolectric.buildActivity(ShowActivity.class).setup().get();
	}

	/** The rows of a list between its header and its footer. */
	private static int rows(ListView list) {
		// For example, 10 posts with one header and one footer give getCount 12, and this returns
		// 10.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static int id(ListView list, int row) {
		// Adds 1 to skip the single header view, so row 0 is the first post.
		return ((ShowPhotoBean) list.getItemAtPosition(row + 1)).getId();
	}

	/** The ids of the user's newest posts, newest first. */
	private static int[] postIds(User user, int count) throws Exception {
		// Asks for page 1 of the user's posts with a page size of count.
		return postsOf(user, 1, count).stream().mapToInt(ShowPhotoBean::getId).toArray();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** Scrolls to the end of the list and waits for the next page. */
	private static void loadMore(final ParallaxScollListView list) throws Exception {
		final int before = rows(list);
		list.setSelection(list.getCount() - 1);
		// Idles the main looper so the new selection is laid out before the scroll state is
		// reported.
		shadowOf(list.getContext().getMainLooper()).idle();
		// Calls the scroll callback directly with an idle state, the event this test relies on to
		// fetch the next page.
		list.onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The target is capped at allCount because the last page is short. From 10 rows with
		// allCount 12, it waits for 12 and not 20.
		waitFor(() -> rows(list) == Math.min(before + 10, ShowActivity.allCount));
	}

	private static void touch(View view, int action, float y) {
		// Each event has down time 0 and x fixed at 50. Rising y values over down, move and up
		// make a pull-down gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 50, y, 0));
	}

	@Test
	public void theFeedListsPagesAndRefreshesThePostsUnderTheHeader() throws Exception {
		User author = register("author");
		// Creates 12 posts: one full first page of 10, with 2 left for the next page.
		for (int i = 0; i < 12; i++)
			post(author, "p" + i, photo, 16, 9);
		User me = signIn(register("me"));
		ShowActivity activity = feed();
		int[] posts = postIds(author, 12);
		final ParallaxScollListView list = (ParallaxScollListView) activity.findViewById(R.id.show_image_listview);
		// The first page holds 10 rows, newest post first, as the two asserts below confirm.
		waitFor(() -> rows(list) == 10);
		assertEquals(posts[0], id(list, 0));
		assertEquals(posts[9], id(list, 9));

		assertEquals(me.name, text(activity.findViewById(R.id.text_username)));
		assertEquals(me.name, text(list.findViewById(R.id.text_parallax_name)));
		// The welcome line is the time-of-day greeting from TimeUtil followed by a fixed suffix.
		assertEquals(TimeUtil.getwelcometime() + "好，", text(activity.findViewById(R.id.text_welcome)));
		// The header motto shows the newest post's text, and p11 was posted last.
		assertEquals("p11", text(list.findViewById(R.id.text_parallax_mingyan)));
		// The app's main colour follows the header photo. photo64 was built from 0xff336699, so
		// the expected colour is its RGB part, both in PwdDao and on the top bar.
		assertEquals(Color.rgb(0x33, 0x66, 0x99), PwdDao.getInstance().getMainColor());
		assertEquals(Color.rgb(0x33, 0x66, 0x99),
				((ColorDrawable) activity.findViewById(R.id.show_top_second).getBackground()).getColor());
		final ImageView top = (ImageView) list.findViewById(R.id.layout_header_image);
		// Waits for a bitmap exactly 16 wide, the posted photo's width, so a placeholder drawable
		// does not pass.
		waitFor(() -> top.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) top.getDrawable()).getBitmap().getWidth() == 16);

		loadMore(list);
		assertEquals(posts[10], id(list, 10));
		assertEquals(posts[11], id(list, 11));
		// Keeps paging until the list holds allCount rows; after that, last_title shows the
		// end-of-list text.
		while (rows(list) < ShowActivity.allCount)
			loadMore(list);
		assertEquals("亲，这之前的照片已经被销毁", text(list.findViewById(R.id.last_title)));

		// A post made after the feed loaded only appears after a refresh.
		post(author, "fresh", photo, 16, 9);
		list.setSelection(0);
		// Idles so the scroll back to the top is applied before the touch events arrive.
		shadowOf(activity.getMainLooper()).idle();
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 200);
		touch(list, MotionEvent.ACTION_UP, 400);
		final int fresh = postIds(author, 1)[0];
		// The pull-down reloads the first page: 10 rows with the fresh post first.
		waitFor(() -> rows(list) == 10 && id(list, 0) == fresh);
		// Every older post moves down one row, so posts[8] is now the tenth row.
		assertEquals(posts[8], id(list, 9));
	}

	@Test
	public void theCameraButtonAndTheFirstRowOpenTheCamera() throws Exception {
		post(register("author"), "shot", photo, 16, 9);
		signIn(register("me"));
		ShowActivity activity = feed();
		activity.findViewById(R.id.btn_icon_camera).performClick();
		assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Opening the camera from the top button leaves MyApplet.CAMERA_STATE at 0.
		assertEquals(0, MyApplet.CAMERA_STATE);

		final ListView list = (ListView) activity.findViewById(R.id.show_image_listview);
		waitFor(() -> rows(list) > 0);
		// Sets the state to 2 first, so the reset to 0 by the row's camera button can be seen.
		MyApplet.CAMERA_STATE = 2;
		// Adapter position 1 is the first post row, because position 0 is the header.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.big_camera).performClick();
		assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, MyApplet.CAMERA_STATE);
		// Opening the camera from a row also shows the iconruning view.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iconruning).getVisibility());
	}

	@Test
	public void theMessagePopupListsTalksFindsUsersByNicknameAndInvitesOnWeChat() throws Exception {
		User friend = register("friend"), me = signIn(register("me"));
		// friend sends me one message before the feed opens, so the popup lists one talk with one
		// new message.
		NetHelper.request(new SendMessageRun(app, friend.token, me.id, photo));
		ShowActivity activity = feed();
		activity.findViewById(R.id.btn_icon_sixin).performClick();
		// The popup is the latest PopupWindow the application has shown.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		final ListView talks = (ListView) popup.findViewById(R.id.list_sixin);
		waitFor(() -> rows(talks) == 1);
		PhotoMessage talk = (PhotoMessage) talks.getItemAtPosition(1);
		assertEquals(friend.name, talk.getFuserName());
		assertEquals(1, talk.getNewCount());
		// Position 1 is the first talk after the header.
		talks.performItemClick(null, 1, 1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(LookMsgAct.class.getName(), opened.getComponent().getClassName());
		assertEquals(String.valueOf(friend.id), opened.getStringExtra("userid"));

		EditText search = (EditText) popup.findViewById(R.id.edt_pop_search);
		search.setText(friend.name);
		popup.findViewById(R.id.sendsixin).performClick();
		// The nickname lookup goes to the server, so the test waits until an activity has been
		// started before it takes it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(LookMsgAct.class.getName(), opened.getComponent().getClassName());
		PhotoMessage to = (PhotoMessage) opened.getSerializableExtra("photoMessage");
		assertEquals(friend.id, to.getFuserID());
		assertEquals(friend.name, to.getFuserName());

		// nanoTime makes a name that no registered user has. The label then shows the not-found
		// prefix followed by the search text.
		search.setText("nobody" + System.nanoTime());
		final String wanted = "未找到：" + search.getText();
		popup.findViewById(R.id.sendsixin).performClick();
		waitFor(() -> wanted.equals(text(popup.findViewById(R.id.search_name))));

		popup.findViewById(R.id.fenxiangweixin).performClick();
		SendMessageToWX.Req invite = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
		// The invite link ends with my user id, and a non-empty thumbnail goes with it.
		assertTrue(((WXWebpageObject) invite.message.mediaObject).webpageUrl.endsWith("?userid=" + me.id));
		assertTrue(invite.message.thumbData.length > 0);
	}

	@Test
	public void theMessagePopupLoadsItsNextPageAndAgainAfterAFailure() throws Exception {
		User me = register("me");
		// Each of 11 new writers sends me one message, which makes 11 talks: a full first page of
		// 10 and a second page of 1.
		for (int i = 0; i < 11; i++)
			NetHelper.request(new SendMessageRun(app, register("writer").token, me.id, photo));
		signIn(me);
		ShowActivity activity = feed();
		activity.findViewById(R.id.btn_icon_sixin).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		final MyListView talks = (MyListView) popup.findViewById(R.id.list_sixin);
		// Hands the talks list and the total of 11 to the check Uploads shares for a failed page
		// being asked for again.
		Uploads.aFailedLoadIsAskedForAgain(talks, 11);
		activity.findViewById(R.id.btn_icon_sixin).performClick(); // a reload starts again at the first page
		// After the reload the popup shows only the first 10 talks.
		waitFor(() -> Uploads.rows(talks) == 10);
	}

	@Test
	public void theActivityPopupOpensTheRepliedFloorInPushActivity() throws Exception {
		User me = register("me"), friend = register("friend");
		signIn(me);
		ShowActivity empty = feed();
		empty.findViewById(R.id.btn_icon_dynamic).performClick();
		final View none = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// With no replies yet, the activity popup shows its text_havedongtai view.
		waitFor(() -> none.findViewById(R.id.text_havedongtai).getVisibility() == View.VISIBLE);

		// friend replies to my new post, which gives me one activity entry from friend.
		reply(friend, post(me, "mine", photo, 16, 9), me.id, photo, 16, 9);
		ShowActivity activity = feed();
		activity.findViewById(R.id.btn_icon_dynamic).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final ListView logs = (ListView) popup.getContentView().findViewById(R.id.trendslistview);
		// Position 1 below is the one entry after the header.
		waitFor(() -> rows(logs) == 1);
		assertEquals(friend.name, ((DynamicBen) logs.getItemAtPosition(1)).getFromuser());
		logs.performItemClick(null, 1, 1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(PushActivity.class.getName(), opened.getComponent().getClassName());

		// Builds PushActivity from the exact intent the popup started.
		final PushActivity push = Robolectric.buildActivity(PushActivity.class, opened).setup().get();
		waitFor(() -> friend.name.equals(text(push.findViewById(R.id.username))));
		// The location line shows the location PwdDao has stored, and the people count reads "0".
		assertEquals(PwdDao.getInstance().getlocation(), text(push.findViewById(R.id.loca)));
		assertEquals("0", text(push.findViewById(R.id.pepnum)));
	}

	@Test
	public void backTwiceLeaves() throws Exception {
		signIn(register("me"));
		ShowActivity activity = feed();
		// The first back press shows a toast and keeps the activity open; the second press
		// finishes it.
		activity.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
