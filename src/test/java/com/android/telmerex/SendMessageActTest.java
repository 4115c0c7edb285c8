/*
 * Drives SendMessageAct through both photo sources that the STATE_SEND extra selects. On the album
 * path the activity starts GallerySendAct, the test clicks the picker's first grid cell, and it
 * hands the picker's result back to the activity. On the camera path the activity starts an image
 * capture. Each path ends with the activity finishing and a SendMessgeService intent whose
 * PhotoMessage still has recipient 42 and a context file that AsyncImgFileLoader can read. The
 * second test recreates the activity while the camera is open and checks that the shot still gets
 * through.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static com.android.telmerex.Uploads.emptyAlbum;
import static com.android.telmerex.Uploads.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.cache.AsyncImgFileLoader;
import cn.com.telmerex.service.SendMessgeService;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The v1 photo letter: a photo from the camera or the album, the letter drawn on it, handed to the sender. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageActTest {

	/**
	 * Builds the activity for recipient 42 with the letter "hello" and the given STATE_SEND value.
	 * setup() runs it through resume, so the picker or camera intent has already been started when
	 * this returns. With 1 the album picker starts; with 0 the camera starts.
	 */
	private static SendMessageAct start(int from) {
		PhotoMessage to = new PhotoMessage();
		to.setFuserID(42);
		return Robolectric.buildActivity(SendMessageAct.class, new Intent().putExtra("photoMessage", to)
				.putExtra("letter", "hello").putExtra("STATE_SEND", from)).setup().get();
	}

	@Test
	public void theLetterOnAnAlbumPhotoGoesToTheSender() throws Exception {
		File album = emptyAlbum();
		// Writes one 8x8 photo into the album, so the picker's first cell has a file to return.
		photo(new File(album, "1.png"), 0xff2e86de, 8, 8);
		final SendMessageAct activity = start(1);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(GallerySendAct.class.getName(), pick.getComponent().getClassName());
		GallerySendAct picker = Robolectric.buildActivity(GallerySendAct.class, pick).setup().get();
		((GridView) picker.findViewById(R.id.telmerex_myGridView)).performItemClick(null, 0, 0);
		// Hands the picker's result code and intent back to the activity. The `pick` intent it was
		// started with is the request they answer.
		shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		// The activity finishes only after receiveResult has returned, so the test polls for that
		// before it checks the preview and the service intent.
		waitFor(activity::isFinishing);
		assertNotNull(((ImageView) activity.findViewById(R.id.sendmsg_show)).getDrawable());
		Intent sent = shadowOf(activity).getNextStartedService();
		assertEquals(SendMessgeService.class.getName(), sent.getComponent().getClassName());
		PhotoMessage message = (PhotoMessage) sent.getSerializableExtra("photoMessage");
		assertEquals(42, message.getFuserID());
		// A non-null read means the message's context names an image file that exists.
		assertNotNull(new AsyncImgFileLoader(true).read(message.getContext()));

		// With STATE_SEND 0 the same screen asks for a camera capture instead of the album.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(start(0)).getNextStartedActivity().getAction());
	}

	@Test
	public void recreatedWhileTheCameraIsOpenItTakesThatShot() throws Exception {
		PhotoMessage to = new PhotoMessage();
		to.setFuserID(42);
		// No STATE_SEND extra is given, and the first started intent is still treated as the
		// camera, so an absent extra acts like 0.
		ActivityController<SendMessageAct> controller = Robolectric.buildActivity(SendMessageAct.class,
				new Intent().putExtra("photoMessage", to).putExtra("letter", "hello")).setup();
		Intent camera = shadowOf(controller.get()).getNextStartedActivity();
		// recreate() destroys this instance and builds a new one, as a configuration change does
		// while the camera app is in front.
		final SendMessageAct activity = controller.recreate().get();
		assertNull("no second camera", shadowOf(activity).getNextStartedActivity());
		// The shot is written to the EXTRA_OUTPUT path of the first instance's camera intent. The
		// recreated activity can only find it if it kept that target path.
		photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xff2e86de, 8, 8);
		// The camera answers RESULT_OK with no data intent, so the activity has to rely on the
		// output file alone.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(activity::isFinishing);
		PhotoMessage message = (PhotoMessage) shadowOf(activity).getNextStartedService().getSerializableExtra("photoMessage");
		assertNotNull(new AsyncImgFileLoader(true).read(message.getContext()));
	}
}
