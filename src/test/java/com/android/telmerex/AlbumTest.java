/*
 * Tests the private album's grid and its picker against an empty folder from Uploads.emptyAlbum,
 * into which each test writes a few small JPEG files. The grid puts a camera tile at position 0
 * ahead of the files, so grid item n opens file n-1 in the viewer. An empty album shows a
 * background picture instead. The picker returns the tapped file's path and finishes.
 */
package com.android.telmerex;

import static com.android.telmerex.Uploads.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import cn.com.telmerex.util.TelmerexFileURI;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The private album: GoodGalleryAct's grid (GalleryFragment) and the picker GallerySendAct. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
	/**
	 * Emptied again for each test instance.
	 */
	private final File album = Uploads.emptyAlbum();

	private static GridView grid(Activity activity) {
		return (GridView) activity.findViewById(R.id.telmerex_myGridView);
	}

	@Test
	public void theGalleryListsTheAlbumAfterTheCameraTileAndOpensAPhoto() throws IOException {
		photo(new File(album, "1.jpg"), 0xff2e86de, 8, 8);
		photo(new File(album, "2.jpg"), 0xff2e86de, 8, 8);
		GoodGalleryAct activity = Robolectric.buildActivity(GoodGalleryAct.class).setup().get();
		GridView grid = grid(activity);
		// Two photos plus the camera tile make three items, and the background picture is hidden
		// once photos exist.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.beijingtu).getVisibility());

		String second = (String) grid.getAdapter().getItem(2);
		grid.performItemClick(null, 2, 2);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Look_Activity.class.getName(), opened.getComponent().getClassName());
		// The viewer's image_position indexes getpaths, so grid item 2 maps to the file at index
		// 1.
		assertEquals(second, TelmerexFileURI.getpaths()[opened.getIntExtra("image_position", -1)]);
	}

	@Test
	public void theCameraTileShootsIntoTheAlbumAndAnEmptyAlbumShowsItsPicture() {
		GoodGalleryAct activity = Robolectric.buildActivity(GoodGalleryAct.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.beijingtu).getVisibility());
		grid(activity).performItemClick(null, 0, 0);
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Position 0 is the camera tile: it asks the system camera to write into the album folder.
		assertEquals(album, new File(output.getPath()).getParentFile());
	}

	@Test
	public void thePickerReturnsThePathOfTheTappedPhoto() throws IOException {
		File photo = photo(new File(album, "3.jpg"), 0xff2e86de, 8, 8);
		GallerySendAct activity = Robolectric.buildActivity(GallerySendAct.class).setup().get();
		// The picker has no camera tile, so item 0 is the only photo.
		grid(activity).performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(photo.getPath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
		assertTrue(activity.isFinishing());
	}
}
