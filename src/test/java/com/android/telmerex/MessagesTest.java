/*
 * Exercises private messages and the activity feed against a test server started before each test:
 * sending a photo and reading it on the other side, the lists in FindAct and MessageListAct, the
 * full-screen message view, and how LookMsgAct handles back, invite links and flings. The helpers
 * build server state by switching the signed-in user, so after replyAndWrite or received the app
 * acts as the receiving user. started() takes the next started intent off the activity's queue, so
 * successive calls see successive launches. These lists count an extra row before and after the
 * data, so one conversation gives a count of 3 and sits at position 1.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.photo64;
import static cn.com.telmerex.protocolbase.NetHelper.post;
import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.reply;
import static cn.com.telmerex.protocolbase.NetHelper.signIn;
import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.telmerex.ben.DynamicBen;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.db.DBHelper;
import cn.com.telmerex.protocol.MessageListRun;
import cn.com.telmerex.protocol.SendMessageRun;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.protocolbase.NetHelper.User;
import cn.com.telmerex.service.SendMessgeService;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.widget.MyListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Private messages: conversations, the conversation pager, sending, the activity tab. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Before
	public void setUp() throws Exception {
		NetHelper.startServer();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static LookMsgAct conversation(Intent intent) {
		// Sets the class on the given intent itself, so even an intent with no component, such as
		// the invite link, is started as LookMsgAct.
		intent.setClass(RuntimeEnvironment.getApplication(), LookMsgAct.class);
		return Robolectric.buildActivity(LookMsgAct.class, intent).setup().get();
	}

	static Intent started(Activity a, Class<?> cls) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Other replies to a new post of owner's and writes to owner messages times; the app is then owner's. */
	static void replyAndWrite(User owner, User other, int messages) throws Exception {
		String photo = photo64(0, 4, 4);
		signIn(owner);
		// The owner must be signed in to post and the other user to reply; the messages are sent
		// with the other's token directly.
		int post = post(owner, "t", photo, 4, 4);
		signIn(other);
		reply(other, post, owner.id, photo, 4, 4);
		for (int k = 0; k < messages; k++)
			NetHelper.request(new SendMessageRun(RuntimeEnvironment.getApplication(), other.token, owner.id, photo));
		signIn(owner);
	}

	@Test
	public void aSentPhotoReachesTheOtherUsersListAndConversation() throws Exception {
		User a = register("a"), b = register("b");
		signIn(a);
		PhotoMessage to = new PhotoMessage();
		to.setFuserName(b.name);
		to.setFuserID(b.id);
		// With isfirst set and only a receiver given, the screen opens ready to send, with b's
		// name in its title.
		LookMsgAct send = Robolectric.buildActivity(LookMsgAct.class, new Intent(RuntimeEnvironment.getApplication(),
				LookMsgAct.class).putExtra("isfirst", true).putExtra("photoMessage", to)).setup().get();
		assertEquals("发照片给：" + b.name, text(send, R.id.look_msg_send_title));
		// Reset to 0 so the check below shows that the camera tap itself sets the state to 2.
		MyApplet.CAMERA_STATE = 0;
		send.findViewById(R.id.look_msg_goto_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(send).getNextStartedActivityForResult();
		// The request code is checked here, and the same started-for-result intent is answered
		// further down.
		assertEquals(134, camera.requestCode);
		PhotoMessage shot = (PhotoMessage) started(send, CameraActivity.class).getSerializableExtra("photoMessage");
		assertEquals(2, MyApplet.CAMERA_STATE);
		assertEquals(b.id, shot.getFuserID());

		// What CameraActivity does with the picture in camera state 2 (CameraActivity:1250).
		SendMessgeService.bitmap_temp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The service gets a bitmap and a file name as its input and is started once; the photo
		// counts as stored when a row for b appears in the local database.
		shot.setContext("shot.jpg");
		Robolectric.buildService(SendMessgeService.class, new Intent().putExtra("photoMessage", shot)).create()
				.startCommand(0, 1);
		final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		waitFor(() -> db.query("m_userid=?", new String[] {"" + b.id}, null, null).size() == 1);
		shadowOf(send).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		assertTrue("a first visit closes once the photo is sent", send.isFinishing());
		// Reopening the conversation with b as a normal visit shows the stored message's sent
		// state.
		LookMsgAct mine = conversation(new Intent().putExtra("userid", "" + b.id).putExtra("photoMessage", to));
		assertEquals("已发送", text(mine, R.id.sendstate));

		signIn(b);
		// The sixin extra opens FindAct on page 1, the conversations page.
		FindAct find = Robolectric.buildActivity(FindAct.class, new Intent().putExtra("sixin", true)).setup().get();
		assertEquals(1, ((ViewPager) find.findViewById(R.id.pager)).getCurrentItem());
		final ListView talks = (ListView) find.findViewById(R.id.msg_listview);
		waitFor(() -> talks.getAdapter().getCount() == 3);
		talks.performItemClick(null, 1, 1);
		final LookMsgAct read = conversation(started(find, LookMsgAct.class));
		final ViewPager pager = (ViewPager) read.findViewById(R.id.lookmsg_view_pager);
		// Two pages: the received photo and the page for sending back, which is why the indicator
		// reads 1/2.
		waitFor(() -> pager.getAdapter().getCount() == 2);
		assertEquals(a.name, text(read, R.id.lookmsg_title));
		assertEquals("已接收", text(read, R.id.sendstate));
		assertEquals("1/2", text(read, R.id.lookmsg_page_text));
		// Opening the conversation stored a's message in b's local database as one row under a's
		// id.
		assertEquals(1, db.query("m_userid=?", new String[] {"" + a.id}, null, null).size());

		pager.setCurrentItem(1);
		read.findViewById(R.id.lookmsg_back).performClick(); // the send page has nothing to edit
		assertNull(shadowOf(read).getNextStartedActivity());
		// On the received photo's page the same button starts the brush editor with the photo's
		// URL and its sender.
		pager.setCurrentItem(0);
		read.findViewById(R.id.lookmsg_back).performClick();
		Intent edit = started(read, BrushEditActivity.class);
		assertTrue(edit.getStringExtra("editurl").startsWith("http://"));
		assertEquals(a.id, ((PhotoMessage) edit.getSerializableExtra("photoMessage")).getFuserID());
	}

	@Test
	public void findActOpensOnTheActivityTabAndListsWhoRepliedAndWhoWroteAndARowWritesToItsUser() throws Exception {
		User owner = register("owner"), other = register("other");
		// One reply and one message from other, so each FindAct list holds a single data row.
		replyAndWrite(owner, other, 1);

		FindAct find = Robolectric.buildActivity(FindAct.class).setup().get();
		// Without the sixin extra FindAct opens on page 0, the activity tab.
		assertEquals(0, ((ViewPager) find.findViewById(R.id.pager)).getCurrentItem());
		final ListView activity = (ListView) find.findViewById(R.id.dynamic_listview);
		final ListView talks = (ListView) find.findViewById(R.id.msg_listview);
		waitFor(() -> activity.getAdapter().getCount() == 3 && talks.getAdapter().getCount() == 3);
		assertEquals(other.name, ((DynamicBen) activity.getItemAtPosition(1)).getFromuser());
		PhotoMessage talk = (PhotoMessage) talks.getItemAtPosition(1);
		assertEquals(other.name, talk.getFuserName());
		assertEquals(1, talk.getNewCount());

		activity.performItemClick(null, 1, 1);
		// Tapping an activity row shows a popup instead of starting a screen; its send button then
		// writes to the row's user.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.send_telmerex).performClick();
		Intent write = started(find, LookMsgAct.class);
		assertEquals(other.id, ((PhotoMessage) write.getSerializableExtra("photoMessage")).getFuserID());
	}
	/** b's side of a photo that a sent: the conversation as findMsgList lists it. */
	private PhotoMessage received(User a, User b) throws Exception {
		signIn(a);
		NetHelper.request(new SendMessageRun(RuntimeEnvironment.getApplication(), a.token, b.id, photo64(0, 4, 4)));
		signIn(b);
		// b is a new user, so a's conversation is the only entry and get(0) is it.
		MessageListRun.MessageParser list = NetHelper.request(new MessageListRun(RuntimeEnvironment.getApplication(),
				b.token, 1, 10, 0));
		return list.getList().get(0);
	}

	@Test
	public void messageListActListsConversationsAndOpensOne() throws Exception {
		User a = register("a");
		received(a, register("b"));
		MessageListAct act = Robolectric.buildActivity(MessageListAct.class).setup().get();
		final ListView talks = (ListView) act.findViewById(R.id.msg_listview);
		waitFor(() -> talks.getAdapter().getCount() == 3);
		talks.performItemClick(null, 1, 1);
		Intent open = started(act, LookMsgAct.class);
		// The user id travels as a string extra, and the new count of 1 is passed on with the
		// conversation.
		assertEquals("" + a.id, open.getStringExtra("userid"));
		assertEquals(1, ((PhotoMessage) open.getSerializableExtra("photoMessage")).getNewCount());
	}

	@Test
	public void messageContextActFetchesAReceivedMessageAndShowsItsImageFullScreen() throws Exception {
		User b = register("b");
		PhotoMessage msg = received(register("a"), b);
		final MessageContextAct act = Robolectric.buildActivity(MessageContextAct.class,
				new Intent().putExtra("photoMessage", msg)).setup().get();
		final ImageView image = (ImageView) act.findViewById(R.id.msg_context);
		// The image is fetched asynchronously, so the test polls for a drawable.
		waitFor(() -> image.getDrawable() != null);
		MessageListRun.MessageParser after = NetHelper.request(new MessageListRun(RuntimeEnvironment.getApplication(),
				b.token, 1, 10, 0));
		// Viewing through the conversation marks it read on the server, taking the new count from
		// 1 to 0; the path-only test below expects it to stay 1.
		assertEquals(0, after.getList().get(0).getNewCount());
		image.performClick();
		// A tap on the full-screen image closes the screen.
		assertTrue(act.isFinishing());
	}

	@Test
	public void messageContextActShowsAPathWithoutAskingTheServer() throws Exception {
		User b = register("b");
		PhotoMessage msg = received(register("a"), b);
		// Only a path is given, so the image is shown from it and the server's unread count is
		// left alone.
		MessageContextAct act = Robolectric.buildActivity(MessageContextAct.class,
				new Intent().putExtra("bigimageviewpath", msg.getContext())).setup().get();
		final ImageView image = (ImageView) act.findViewById(R.id.msg_context);
		waitFor(() -> image.getDrawable() != null);
		MessageListRun.MessageParser after = NetHelper.request(new MessageListRun(RuntimeEnvironment.getApplication(),
				b.token, 1, 10, 0));
		assertEquals(1, after.getList().get(0).getNewCount());
	}

	@Test
	public void backWhileTheConversationLoadsStillKeepsItsMessages() throws Exception {
		User a = register("a"), b = register("b");
		PhotoMessage talk = received(a, b);
		// Built with create() only, so back arrives before the loaded conversation is handed to
		// the screen.
		LookMsgAct look = Robolectric.buildActivity(LookMsgAct.class, new Intent(RuntimeEnvironment.getApplication(),
				LookMsgAct.class).putExtra("userid", "" + a.id).putExtra("photoMessage", talk)).create().get();
		look.onBackPressed(); // before the reply is handed to the screen
		final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		// The messages are still written to the local database even though the screen was left.
		waitFor(() -> db.query("m_userid=?", new String[] {"" + a.id}, null, null).size() == 1);
		// Running the queued main-thread work then delivers the late reply to the finished screen,
		// which must not throw.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPageThatFailedToLoadIsAskedForAgainInEachList() throws Exception {
		User me = register("popular");
		String photo = photo64(0, 4, 4);
		int post = post(me, "t", photo, 4, 4);
		for (int i = 0; i < 11; i++) {
			// A new user for each of the 11, so there are 11 conversations as well as 11 activity
			// rows.
			User other = register("other");
			reply(other, post, me.id, photo, 4, 4);
			NetHelper.request(new SendMessageRun(RuntimeEnvironment.getApplication(), other.token, me.id, photo));
		}
		signIn(me);
		MessageListAct act = Robolectric.buildActivity(MessageListAct.class).setup().get();
		// Each list, in both screens, must recover from a failed page load and end with all 11
		// rows.
		Uploads.aFailedLoadIsAskedForAgain((MyListView) act.findViewById(R.id.msg_listview), 11);
		FindAct find = Robolectric.buildActivity(FindAct.class).setup().get();
		Uploads.aFailedLoadIsAskedForAgain((MyListView) find.findViewById(R.id.dynamic_listview), 11);
		Uploads.aFailedLoadIsAskedForAgain((MyListView) find.findViewById(R.id.msg_listview), 11);
	}

	@Test
	public void anInviteLinkWithoutAUserLeadsHomeOrToTheStart() throws Exception {
		signIn(register("me"));
		// A view link whose userid is -1 names no user.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.invite-host.example?userid=-1"));
		// A copy is passed because conversation() sets the class on its intent, which keeps the
		// link untouched for the second launch.
		LookMsgAct look = conversation(new Intent(link));
		assertTrue(look.isFinishing());
		assertTrue(started(look, NewMainActivity.class).getBooleanExtra("iscomeout", false));
		// With the token cleared, the same link starts SplashAct instead of the home screen.
		PwdDao.getInstance().setToken("");
		started(conversation(new Intent(link)), SplashAct.class);
	}

	@Test
	public void onlyADownwardFlingClosesTheConversation() throws Exception {
		LookMsgAct look = conversation(new Intent().putExtra("photoMessage", new PhotoMessage()));
		// Every fling starts at (100, 100): the first ends at (300, 120), mostly sideways, and the
		// second at (100, 20), 80 up, and neither closes; the third ends at (100, 300), 200 down,
		// and closes the screen.
		MotionEvent top = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
		look.onFling(top, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 120, 0), 0, 0);
		look.onFling(top, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 20, 0), 0, 0);
		assertFalse(look.isFinishing());
		look.onFling(top, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 300, 0), 0, 0);
		assertTrue(look.isFinishing());
	}
}
