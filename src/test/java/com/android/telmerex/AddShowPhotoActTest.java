/*
 * Drives the photo compose screen from the pick to the server through the shared network helpers.
 * Each test signs in a new user, picks or shoots a photo through the activity, and lets the screen
 * hand the photo to the upload service. It then runs that service by hand and reads the post or
 * floor back. The choose helper opens the photo popup and returns the intent it started. The
 * upload helper waits for the service start and checks the success notice. Both helpers read
 * queues of started activities and services, so they must come after the click that fills those
 * queues.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.floors;
import static cn.com.telmerex.protocolbase.NetHelper.photo64;
import static cn.com.telmerex.protocolbase.NetHelper.post;
import static cn.com.telmerex.protocolbase.NetHelper.postsOf;
import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.signIn;
import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import cn.com.telmerex.ben.ShowPhotoBean;
import cn.com.telmerex.protocol.GetFloorListRun;
import cn.com.telmerex.protocolbase.NetHelper.User;
import cn.com.telmerex.service.AddShowPhotoService;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.util.TelmerexFileURI;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** AddShowPhotoAct: a photo from the album or the system camera, its caption drawn on, uploaded as a post, reply or secret. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddShowPhotoActTest {
	/**
	 * The user who makes each test's upload; the author checks compare against its id.
	 */
	private User me;

	@Before
	public void setUp() throws Exception {
		// A new user is registered and signed in before every test, so each test uploads as its
		// own author.
		me = signIn(register("author"));
	}

	/** Types the caption and picks popup item from the photo button's popup; the intent that it starts. */
	private static Intent choose(AddShowPhotoAct compose, String caption, int item) {
		EditText edit = (EditText) compose.findViewById(R.id.add_msg_edit);
		edit.setText(caption);
		// Robolectric's activity does not follow focus; on a device the caption box has it.
		shadowOf(compose).setCurrentFocus(edit);
		compose.findViewById(R.id.add_goto_camera).performClick();
		// Robolectric records the latest popup on the application's shadow, so the item is looked
		// up there and clicked to start the picker or the camera.
		shadowOf(Uploads.app()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		// This is null if the item started nothing; callers dereference it, so a missing start
		// fails at that point.
		return shadowOf(compose).getNextStartedActivity();
	}

	/** Waits for the composed photo to go to AddShowPhotoService, runs it and checks the notice. */
	private static void upload() throws Exception {
		// The hand-off to the service is not immediate, so this polls until a service start is
		// queued and only then runs it.
		waitFor(() -> shadowOf(Uploads.app()).peekNextStartedService() != null);
		Uploads.runService(AddShowPhotoService.class);
		assertEquals("发送成功!", Uploads.uploadResult());
	}

	@Test
	public void theHelpersFirstPostCarriesItsCaptionAndOpensTheHub() throws Exception {
		File album = Uploads.photo(new File(TelmerexFileURI.ImagesPath, "a.jpg"), Color.BLUE, 300, 400);
		OnlyActivity help = Robolectric.buildActivity(OnlyActivity.class).setup().get();
		help.findViewById(R.id.btn_takephoto).performClick();
		AddShowPhotoAct compose = Robolectric.buildActivity(AddShowPhotoAct.class,
				shadowOf(help).getNextStartedActivity()).setup().get();
		// send_comment is the album item: it must start the gallery picker, whose result carries
		// the chosen file in the "path" extra.
		Intent pick = choose(compose, "first one", R.id.send_comment);
		assertEquals(GallerySendAct.class.getName(), pick.getComponent().getClassName());
		// Delivers the picker's result as if the blue 300x400 album photo had been chosen.
		shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", album.getPath()));
		upload();
		// When the screen was opened from the helper screen, a successful upload opens the main
		// screen, finishes both screens and sets the getlookedonly flag.
		assertEquals(NewMainActivity.class.getName(), shadowOf(compose).getNextStartedActivity().getComponent().getClassName());
		assertTrue(help.isFinishing() && compose.isFinishing() && PwdDao.getInstance().getlookedonly());

		// The first of the user's first ten posts is taken to be the one just sent.
		ShowPhotoBean post = postsOf(me, 1, 10).get(0);
		assertEquals("first one", floors(me, post.getId()).getTitle());
		Bitmap sent = Uploads.image(post.getContext());
		assertEquals(300, sent.getWidth());
		// More than 50 white pixels on an all-blue photo show that the caption was drawn into the
		// image, and not only sent as the title.
		assertTrue("the caption is written on the photo", Uploads.count(sent, Color.WHITE) > 50);
	}

	@Test
	public void aCameraPhotoRepliesToAFloor() throws Exception {
		User owner = register("owner");
		int post = post(owner, "post", photo64(Color.GRAY, 360, 480), 360, 480);
		int floor = floors(owner, post).getBean().get(0).getId();
		AddShowPhotoAct compose = Robolectric.buildActivity(AddShowPhotoAct.class, new Intent()
				.putExtra("budingid", post).putExtra("userid", owner.id).putExtra("floorid", floor)
				.putExtra("floornum", 1).putExtra("title", owner.name)).setup().get();
		// send_telmerex is the camera item; it starts the system capture action with an output URI
		// that the photo must be written to.
		Intent camera = choose(compose, "nice", R.id.send_telmerex);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// receiveResult passes no data, so the photo the camera would save is written to the file
		// behind the output URI first.
		Uploads.photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE, 300, 400);
		shadowOf(compose).receiveResult(camera, Activity.RESULT_OK, null);
		upload();
		GetFloorListRun.GetFloorListParser floors = floors(me, post);
		// The post's own first floor plus this reply makes two; the reply is at index 1 and must
		// be by this user.
		assertEquals(2, floors.getCount());
		assertEquals(me.id, floors.getBean().get(1).getUserid());
		assertTrue(Uploads.count(Uploads.image(floors.getBean().get(1).getContext()), Color.WHITE) > 50);
	}

	@Test
	public void aPhotoWellPhotoFromTheCameraScreenIsASecret() throws Exception {
		Uploads.photo(new File(TelmerexFileURI.ImagesPath, "s.jpg"), Color.BLUE, 300, 400);
		// isphotowell with iscomecamera opens the screen on an already taken photo named by
		// imagename, so the send button shows at once and no popup is needed.
		AddShowPhotoAct compose = Robolectric.buildActivity(AddShowPhotoAct.class, new Intent().putExtra("isphotowell", true)
				.putExtra("iscomecamera", true).putExtra("imagename", "s.jpg")).setup().get();
		View send = compose.findViewById(R.id.add_ok_send);
		assertEquals(View.VISIBLE, send.getVisibility());
		send.performClick();
		upload();
		// The secret is looked for in floors(me, -1); the last entry there must be by this user.
		GetFloorListRun.GetFloorListParser wall = floors(me, -1);
		assertEquals(me.id, wall.getBean().get(wall.getCount() - 1).getUserid());
	}
}
