/*
 * Tests the photo upload services against the server, by post and by message. setUp registers and
 * signs in a fresh user and gives the device a back camera. Each test sets the static
 * MyApplet.CAMERA_STATE before the shot, and the shot starts the service that Uploads.runService
 * then runs. The test waits for the notice's final text, then checks either DBHelper's failed rows
 * or the picture the server sends back. A retry builds MainActivity, runs the service it starts,
 * and checks that the row is gone and that a later start queues nothing.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.floors;
import static cn.com.telmerex.protocolbase.NetHelper.postsOf;
import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.signIn;
import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import cn.com.telmerex.ben.FailedBen;
import cn.com.telmerex.ben.ShowPhotoBean;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.db.DBHelper;
import cn.com.telmerex.protocol.FindMsgBySRRun;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.protocolbase.NetHelper.User;
import cn.com.telmerex.service.AddShowPhotoService;
import cn.com.telmerex.service.SendMessgeService;
import cn.com.telmerex.util.TelmerexFileURI;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The upload services: a failed upload is kept in the failed table, and its retry sends the same photo once. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPictureCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadServiceTest {
	/**
	 * The sender. Its posts and the messages sent to it are read back from the server to check
	 * each upload.
	 */
	private User me;

	@Before
	public void setUp() throws Exception {
		me = signIn(register("sender"));
		// Adds a back camera at id 0 with orientation 90, which the configured ShadowPictureCamera
		// shoots with.
		Uploads.camera();
	}

	/** Shoots with the camera and runs the upload with nothing listening on the server's port. */
	private void shootWithTheServerDown(final Class<? extends android.app.Service> service, final Intent intent) throws Exception {
		// The shot, the service run and the wait for the notice all run inside this block, so that
		// the upload tries to connect while nothing is listening.
		NetHelper.withTheServerDown(() -> {
			CameraActivity camera = CameraActivityTest.camera(intent);
			((EditText) camera.findViewById(R.id.drawEdit)).setText("lost");
			CameraActivityTest.shoot(camera);
			// runService asserts that the next started service is of this class, so the shot must
			// have queued exactly this service.
			Uploads.runService(service);
			// uploadResult waits until the notice leaves its sending text, and the final text must
			// contain this substring.
			assertTrue(Uploads.uploadResult().contains("网络"));
			return null;
		});
	}

	/** The v1 main screen resends the failed uploads when it first comes up in a process. */
	private static void retry() {
		// unsendnum is static, so it keeps its value from earlier builds in the same process;
		// setting it to zero lets this build resend.
		MainActivity.unsendnum = 0;
		// Drives the full lifecycle up to resume, which is where the resend service is started.
		Robolectric.buildActivity(MainActivity.class).create().start().visible().resume();
	}

	/** After the retry's success: the failed table is empty and the next start sends nothing. */
	private static void notSentAgain() {
		assertTrue(new DBHelper(Uploads.app()).queryFailed().isEmpty());
		retry();
		// Both checks are needed: the row must be deleted, and a second start must queue no
		// service at all.
		assertNull(shadowOf(Uploads.app()).getNextStartedService());
	}

	private FailedBen failed() {

		List<FailedBen> rows = new DBHelper(Uploads.app()).queryFailed();
		// Asserting exactly one row catches an upload that was stored twice.
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	@Test
	public void aPostWithTheServerDownLandsInTheFailedTableAndItsRetrySendsThePhoto() throws Exception {
		// State 0 with an empty intent takes the post path, and its failed row has type 1.
		MyApplet.CAMERA_STATE = 0;
		shootWithTheServerDown(AddShowPhotoService.class, new Intent());
		FailedBen row = failed();
		assertEquals(1, row.getType());

		assertEquals("lost", row.getMsg());

		retry();
		Uploads.runService(AddShowPhotoService.class);
		assertEquals("发送成功!", Uploads.uploadResult());
		// Reads the first post on page 1 (ten per page) of the sender's posts, then its floor, to
		// find the title that was sent.
		ShowPhotoBean post = postsOf(me, 1, 10).get(0);
		assertEquals("lost", floors(me, post.getId()).getTitle());
		// Decodes the served picture, which must keep the camera shot's width of 720.
		assertEquals(720, Uploads.image(post.getContext()).getWidth());
		notSentAgain();
	}

	@Test
	public void aMessageWithTheServerDownLandsInTheFailedTableAndItsRetrySendsThePhoto() throws Exception {
		User friend = register("friend");
		PhotoMessage to = new PhotoMessage();
		to.setFuserID(friend.id);
		// State 2 with a PhotoMessage addressed to the friend takes the message path; the failed
		// row has type 0 and records the receiver as its userid.
		MyApplet.CAMERA_STATE = 2;
		shootWithTheServerDown(SendMessgeService.class, new Intent().putExtra("photoMessage", to));
		FailedBen row = failed();
		assertEquals(0, row.getType());
		assertEquals(friend.id, row.getUserid());

		retry();
		Uploads.runService(SendMessgeService.class);
		assertEquals("发送成功", Uploads.uploadResult());
		// Reads the exchange with the friend's token and the sender's id, so the message is
		// checked as its receiver sees it.
		FindMsgBySRRun.FindMsgBySRParser got = NetHelper.request(
				new FindMsgBySRRun(Uploads.app(), friend.token, String.valueOf(me.id), 1, 10, 0));
		assertEquals(720, Uploads.image(got.getList().get(0).getContext()).getWidth());
		notSentAgain();
	}

	@Test
	public void aPhotoLetterReachesItsReceiver() throws Exception {
		User friend = register("reader");
		PhotoMessage to = new PhotoMessage();
		to.setFuserID(friend.id);
		SendMessageAct letter = Robolectric.buildActivity(SendMessageAct.class, new Intent().putExtra("photoMessage", to)
				.putExtra("letter", "dear").putExtra("STATE_SEND", 1)).setup().get();
		// A blue 300 by 400 PNG in the images folder; the sent picture must keep its width of 300.
		File album = Uploads.photo(new File(TelmerexFileURI.ImagesPath, "letter.jpg"), Color.BLUE, 300, 400);
		shadowOf(letter).receiveResult(shadowOf(letter).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("path", album.getPath()));
		// peek leaves the intent queued, so runService can take it once the result has started the
		// service.
		waitFor(() -> shadowOf(Uploads.app()).peekNextStartedService() != null);
		Uploads.runService(SendMessgeService.class);
		assertEquals("发送成功", Uploads.uploadResult());
		FindMsgBySRRun.FindMsgBySRParser got = NetHelper.request(
				new FindMsgBySRRun(Uploads.app(), friend.token, String.valueOf(me.id), 1, 10, 0));
		Bitmap sent = Uploads.image(got.getList().get(0).getContext());
		assertEquals(300, sent.getWidth());
		// At least 21 pixels near white on the blue photo show that the letter was drawn onto it.
		assertTrue("the letter is written on the photo", Uploads.count(sent, Color.WHITE) > 20);
	}

	@Test
	public void aRefusedReplyIsStoredWithItsRequest() throws Exception {
		MyApplet.CAMERA_STATE = 1;
		// State 1 with a budingid, userid and floorid; the server is up, but it answers the post
		// with a failure.
		CameraActivityTest.shoot(CameraActivityTest.camera(new Intent().putExtra("budingid", 999999).putExtra("userid", 5).putExtra("floorid", 6)));
		Uploads.runService(AddShowPhotoService.class);
		assertEquals("发送失败!", Uploads.uploadResult());
		FailedBen row = failed();
		// A refused reply gives type 2, and the row keeps the budingid and floorid so that it can
		// be sent again.
		assertEquals(2, row.getType());
		assertEquals(999999, row.getBudingid());
		assertEquals(6, row.getFloorid());
	}
}
