package com.android.telmerex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import cn.com.telmerex.util.TelmerexFileURI;

import com.telmerex.fragment.GalleryFragment;

/**
 * Picks a photo of the album (TelmerexFileURI.ImagesPath) and returns its path as the extra "path".
 */
public class GallerySendAct extends BaseActivity {
	/**
	 * The grid's adapter reads this field on every call, so replacing the array changes what the
	 * grid shows.
	 */
	public static String[] filenames = new String[0];
	/** One for the process, so that MenuCameraAct can refresh it before the picker is first opened. */
	public static BaseAdapter adapter = new GalleryFragment.AlbumAdapter(false) {
		@Override
		protected String[] names() {
			return filenames;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_telmerex_gallery);
		// The album is read again on every open, before the grid is attached.
		filenames = GalleryFragment.AlbumAdapter.albumNames();
		findViewById(R.id.beijingtu).setVisibility(filenames.length == 0 ? View.VISIBLE : View.GONE);
		GridView gridView = (GridView) findViewById(R.id.telmerex_myGridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// For example, ImagesPath + "/" + "123.jpg". Only the file name is kept in
				// filenames.
				intent.putExtra("path", TelmerexFileURI.ImagesPath + "/" + filenames[position]);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
