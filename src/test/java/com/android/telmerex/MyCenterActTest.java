package com.android.telmerex;

import static com.android.telmerex.Uploads.emptyAlbum;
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
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The v1 profile: a new avatar from the camera or from the album picker GallerySendAct. */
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
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	@Test
	public void theAvatarComesFromTheAlbumPickerOrTheCamera() throws Exception {
		File album = emptyAlbum();
		photo(new File(album, "1.png"), 0xff00ff00, 8, 8);
		MyCenterAct activity = Robolectric.buildActivity(MyCenterAct.class).setup().get();
		// Robolectric answers getCurrentFocus() only with what it was told; on a device it is the name field.
		shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.text_name));

		Intent pick = choose(activity, R.id.send_comment);
		assertEquals(GallerySendAct.class.getName(), pick.getComponent().getClassName());
		GallerySendAct picker = Robolectric.buildActivity(GallerySendAct.class, pick).setup().get();
		((GridView) picker.findViewById(R.id.telmerex_myGridView)).performItemClick(null, 0, 0);
		shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(0xff00ff00, avatar(activity));

		Intent camera = choose(activity, R.id.send_telmerex);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		photo(new File(shot.getPath()), 0xff0000ff, 8, 8);
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(0xff0000ff, avatar(activity));
	}
}
