package com.android.telmerex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.com.telmerex.util.TelmerexFileURI;

import com.telmerex.fragment.GalleryFragment;

import java.io.File;

/**
 * The album, opened from the home hub: GalleryFragment's grid, whose camera tile takes a photo
 * into the album with the system camera.
 */
public class GoodGalleryAct extends BaseFragmentActivity implements GalleryFragment.Takephoto {
	private static final int REQUEST_CAMERA = 111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodgallery);
		// Only on a fresh start. After a recreate, the fragment manager restores GalleryFragment
		// itself, and adding it again would stack a second grid.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.goodmapshow, GalleryFragment.newView()).commit();
		}
	}

	@Override
	public void takephoto() {
		File dir = new File(TelmerexFileURI.ImagesPath);
		// The folder must exist before the camera can write into it. The result of mkdirs is not
		// checked.
		dir.mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file is named after the current time in milliseconds, so shots taken at different
		// moments never share a name.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg")));
		// No lock screen while the camera covers the app; the grid reloads when it comes back.
		STATE = CAMERA;
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reset whatever the result, whether the shot was taken or cancelled. GalleryFragment
		// reloads the grid in onResume.
		STATE = NORMAL;
	}
}
