/*
 * Tests the local album's viewer, editor and shooting screens against a real folder. Each test
 * starts from the empty folder that Uploads.emptyAlbum gives, writes small solid-colour files into
 * it, and reads TelmerexFileURI.getpaths to see what the screens list. The viewer deletes the page
 * shown and finishes on the last one. The editor writes a new file carrying its text. The camera
 * screen, run with the ShadowPictureCamera shadow and a simulated preview surface, saves into the
 * folder or returns the path. Native graphics mode lets saved files be decoded and their pixels
 * checked.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static com.android.telmerex.Uploads.photo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telmerex.util.TelmerexFileURI;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** The local album's screens: Look_Activity (pager, delete), Edit_Activity (text on a copy), MenuCameraAct. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPictureCamera.class)
public class AlbumScreensTest {
	/**
	 * JUnit builds a new instance for each test, so every test starts with this folder empty.
	 */
	private final File album = Uploads.emptyAlbum();

	@Test
	public void theViewerDeletesThePhotoShownAndClosesWithTheLast() throws Exception {
		photo(new File(album, "1.png"), 0xffff0000, 8, 8);
		photo(new File(album, "2.png"), 0xff0000ff, 8, 8);
		// Names taken before any deletion, in the same order as the pager's pages.
		String[] names = TelmerexFileURI.getpaths();
		Look_Activity activity = Robolectric.buildActivity(Look_Activity.class,
				new Intent().putExtra("image_position", 1)).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2", ((TextView) activity.findViewById(R.id.page_text)).getText().toString());

		activity.findViewById(R.id.look_delete).performClick();
		// Delete removes the shown file from disk and from the list, and the adapter shrinks in
		// place; with one photo left the screen stays open.
		assertFalse(new File(album, names[1]).exists());
		assertArrayEquals(new String[] { names[0] }, TelmerexFileURI.getpaths());
		assertEquals(1, pager.getAdapter().getCount());
		assertFalse(activity.isFinishing());

		pager.setCurrentItem(0);
		activity.findViewById(R.id.look_delete).performClick();
		assertEquals(0, TelmerexFileURI.getpaths().length);
		// Deleting the last photo finishes the viewer.
		assertTrue(activity.isFinishing());
		Robolectric.buildActivity(Look_Activity.class).setup().destroy(); // an empty album: no page was built
	}

	@Test
	public void aTapClosesTheViewerWhileThePhotoStillShows() throws Exception {
		photo(new File(album, "1.png"), 0xffff0000, 8, 8);
		Look_Activity activity = Robolectric.buildActivity(Look_Activity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		// The tap goes to the zoom view inside the first page and finishes the viewer.
		pager.getChildAt(0).findViewById(R.id.zoom_image_view).performClick();
		assertTrue(activity.isFinishing());
		// Drawing after the tap checks that the page can still render its photo while the activity
		// is finishing.
		pager.draw(new Canvas(Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void theEditorSavesThePhotoShownWithItsTextAsACopy() throws Exception {
		photo(new File(album, "1.png"), 0xffff0000, 8, 8);
		photo(new File(album, "2.png"), 0xff0000ff, 8, 8);
		Robolectric.buildActivity(GoodGalleryAct.class).setup(); // its album grid's list goes stale on the delete
		Look_Activity look = Robolectric.buildActivity(Look_Activity.class).setup().get();
		// Which photo gets deleted depends on the listing order, so the surviving file and its
		// colour are read back rather than assumed.
		look.findViewById(R.id.look_delete).performClick();
		File original = new File(album, TelmerexFileURI.getpaths()[0]);
		int colour = original.getName().equals("1.png") ? 0xffff0000 : 0xff0000ff;
		// The original's length is kept to show that the editor wrote a copy and left the original
		// unchanged.
		long length = original.length();
		look.findViewById(R.id.look_edit).performClick();
		final Edit_Activity edit = Robolectric.buildActivity(Edit_Activity.class,
				shadowOf(look).getNextStartedActivity()).setup().get();
		((TextView) edit.findViewById(R.id.edit_entertext)).setText("hello");
		edit.findViewById(R.id.edit_save).performClick();
		// Saving does not finish within the click, so the test polls until the editor finishes.
		waitFor(edit::isFinishing);

		assertEquals(length, original.length());
		// Every file other than the original is a copy, and exactly one must exist.
		File[] copies = album.listFiles((dir, name) -> !name.equals(original.getName()));
		assertEquals(1, copies.length);
		Bitmap saved = BitmapFactory.decodeFile(copies[0].getPath());
		Set<Integer> colours = new HashSet<>();
		// Collects the distinct colour of every pixel so that both the photo's colour and the
		// white text can be found.
		for (int x = 0; x < saved.getWidth(); x++) {
			for (int y = 0; y < saved.getHeight(); y++) {
				colours.add(saved.getPixel(x, y));
			}
		}
		assertTrue(colours.contains(colour)); // the photo
		assertTrue(colours.contains(0xffffffff)); // the text

		// A photo outside the album folder is the editor's source for the failing case.
		File photo = photo(new File(album.getParentFile(), "elsewhere.png"), 0xffff0000, 8, 8);
		// The folder is emptied so that it can be deleted and replaced by a plain file at the same
		// path.
		for (File file : album.listFiles()) {
			file.delete();
		}
		album.delete();
		assertTrue(album.createNewFile()); // no folder to save into
		try {
			final Edit_Activity failing = Robolectric.buildActivity(Edit_Activity.class,
					new Intent().putExtra("photoname", photo.getPath())).setup().get();
			failing.findViewById(R.id.edit_save).performClick();
			// A failed save shows a toast and leaves the editor open.
			waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(failing.isFinishing());
		} finally {
			// Restores the folder for later tests even when an assertion above failed.
			album.delete();
			album.mkdirs();
		}
	}

	@Test
	public void theCameraShootsIntoTheAlbumOrReturnsThePathToRegistration() throws Exception {
		// ShadowCamera needs a back camera registered as id 0 before the screen opens one.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		final MenuCameraAct camera = shoot(new Intent());
		// The shot is saved after the click returns; the frame getting a drawable marks the save
		// as done.
		waitFor(() -> ((ImageView) camera.findViewById(R.id.frame)).getDrawable() != null);
		assertEquals(1, TelmerexFileURI.getpaths().length);
		// The gallery picker's static filenames list must match the album after the shot.
		assertEquals(Arrays.asList(TelmerexFileURI.getpaths()), Arrays.asList(GallerySendAct.filenames));
		assertNotNull(BitmapFactory.decodeFile(album.listFiles()[0].getPath()));

		// With sendMsg "register" the screen finishes with result code 10 and the saved path in
		// strPath, instead of staying open.
		final MenuCameraAct register = shoot(new Intent().putExtra("sendMsg", "register"));
		waitFor(register::isFinishing);
		assertEquals(10, shadowOf(register).getResultCode());
		String path = shadowOf(register).getResultIntent().getStringExtra("strPath");
		assertEquals(album, new File(path).getParentFile());
		assertTrue(new File(path).exists());
	}

	/**
	 * Robolectric never creates the preview surface, so every callback the preview registered is
	 * called with created and then a 320x480 change before the shutter is pressed.
	 */
	private static MenuCameraAct shoot(Intent intent) {
		MenuCameraAct camera = Robolectric.buildActivity(MenuCameraAct.class, intent).setup().get();
		SurfaceView preview = (SurfaceView) camera.findViewById(R.id.surfaceview_top);
		SurfaceHolder holder = preview.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 320, 480);
		}
		camera.findViewById(R.id.btn_takephoto).performClick();
		return camera;
	}
}
