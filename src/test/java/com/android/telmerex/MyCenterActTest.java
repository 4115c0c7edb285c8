/*
 * Checks MyCenterAct's profile editing against the test server: the avatar is taken from the album
 * picker and then from the camera, the name and avatar are saved and then seen by another user,
 * and the feedback screen records the text sent. Native graphics mode gives real bitmaps, so
 * avatar() can compare actual pixel colours. choose() opens the avatar popup and returns whatever
 * its item started, which the test answers with receiveResult.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.signIn;
import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static com.android.telmerex.Uploads.app;
import static com.android.telmerex.Uploads.emptyAlbum;
import static com.android.telmerex.Uploads.image;
import static com.android.telmerex.Uploads.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.telmerex.ben.PhotoUser;
import cn.com.telmerex.component.NavigationBar;
import cn.com.telmerex.protocol.UserListRun;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.protocolbase.NetHelper.User;
import cn.com.telmerex.util.PwdDao;

import com.umeng.fb.FeedbackActivity;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The v1 profile: a new avatar from the camera or from the album picker GallerySendAct, saved with a new name; feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCenterActTest {

	/** Taps the avatar, then the popup's item; returns the intent that it started. */
	private static Intent choose(MyCenterAct activity, int item) {
		activity.findViewById(R.id.roundedImageView_head).performClick();
		assertTrue(activity.popupWindow.isShowing());
		activity.popupWindow.getContentView().findViewById(item).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The colour in the middle of the avatar shown. */
	private static int avatar(MyCenterAct activity) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.roundedImageView_head)).getDrawable())
				.getBitmap();
		// Reads the centre pixel, so scaling of the 8 by 8 one-colour source doesn't change the
		// result.
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	@Test
	public void theAvatarComesFromTheAlbumPickerOrTheCameraAndIsSavedWithTheName() throws Exception {
		User me = signIn(register("center")), viewer = register("viewer");
		// The album is emptied before one solid image is put in it, so the picker's tile 0 is that
		// image.
		File album = emptyAlbum();
		photo(new File(album, "1.png"), 0xff00ff00, 8, 8);
		MyCenterAct activity = Robolectric.buildActivity(MyCenterAct.class).setup().get();
		// Robolectric answers getCurrentFocus() only with what it was told; on a device it is the name field.
		shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.text_name));

		Intent pick = choose(activity, R.id.send_comment);
		assertEquals(GallerySendAct.class.getName(), pick.getComponent().getClassName());
		GallerySendAct picker = Robolectric.buildActivity(GallerySendAct.class, pick).setup().get();
		((GridView) picker.findViewById(R.id.telmerex_myGridView)).performItemClick(null, 0, 0);
		// The picker's own result code and intent are handed back to the profile, as the system
		// would on return.
		shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(0xff00ff00, avatar(activity));

		Intent camera = choose(activity, R.id.send_telmerex);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		photo(new File(shot.getPath()), 0xff0000ff, 8, 8);
		// The capture is to be saved inside the album directory.
		assertEquals(album, new File(shot.getPath()).getParentFile());
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		// The camera shot replaces the picked avatar, so the later save must carry this colour.
		assertEquals(0xff0000ff, avatar(activity));

		// A time-based suffix keeps the name distinct from names saved by earlier runs on the same
		// server.
		String name = "renamed" + System.nanoTime();
		((EditText) activity.findViewById(R.id.text_name)).setText(name);
		((NavigationBar) activity.findViewById(R.id.my_form_base_title)).GetRight().performClick();
		// Saving ends by closing the screen, so the test polls for that before reading the
		// results.
		waitFor(activity::isFinishing);
		assertEquals(name, PwdDao.getInstance().getUserName());
		// The profile is checked as another user sees it: found by id in viewer's user list, with
		// the downloaded head photo's centre in the camera colour.
		UserListRun.UserListParser users = NetHelper.request(new UserListRun(app(), viewer.token, 1, 0));
		for (PhotoUser user : users.getList()) {
			if (user.getUserid() == me.id) {
				assertEquals(name, user.getName());
				Bitmap saved = image(user.getHeadphoto());
				assertEquals(0xff0000ff, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
				return;
			}
		}
		// Reached only when the list has no entry with my id.
		throw new AssertionError("not on the server");
	}

	@Test
	public void theFeedbackButtonOpensAScreenThatKeepsTheTextSent() {
		MyCenterAct activity = Robolectric.buildActivity(MyCenterAct.class).setup().get();
		ArrayList<View> button = new ArrayList<>();
		// The button is found by its label text, and the first match is clicked.
		activity.getWindow().getDecorView().findViewsWithText(button, "反馈", View.FIND_VIEWS_WITH_TEXT);
		button.get(0).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(FeedbackActivity.class.getName(), opened.getComponent().getClassName());
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, opened).setup().get();
		((EditText) feedback.findViewById(android.R.id.edit)).setText("more filters, please");
		feedback.findViewById(android.R.id.button1).performClick();
		// The last entry the feedback agent records must be the text typed.
		assertEquals("more filters, please", FeedbackAgent.getSent().get(FeedbackAgent.getSent().size() - 1));
		assertTrue(feedback.isFinishing());
	}
}
