package com.telmerex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.telmerex.util.TelmerexFileURI;

import com.android.telmerex.Look_Activity;
import com.android.telmerex.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The album tab: a grid of the photos in TelmerexFileURI.ImagesPath after a camera tile. The tile
 * asks the host (a Takephoto) for a photo; a photo opens Look_Activity at its index.
 */
public class GalleryFragment extends Fragment {

	public interface Takephoto {
		void takephoto();
	}

	/** The album's file names, in the order of TelmerexFileURI.getpaths(). */
	public static String[] filenames = new String[0];
	/**
	 * Static and replaced on every onCreateView; notifyDataSetChanged() always updates the latest
	 * one.
	 */
	public static BaseAdapter adapter;
	/** Shown while the album is empty. */
	public ImageView imageView;

	public static GalleryFragment newView() {
		return new GalleryFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.com_telmerex_gallery, container, false);
		imageView = (ImageView) view.findViewById(R.id.beijingtu);
		// With the camera tile on, grid position 0 is the tile and photo i sits at position i + 1.
		adapter = new AlbumAdapter(true) {
			@Override
			protected String[] names() {
				return filenames;
			}
		};
		GridView gridView = (GridView) view.findViewById(R.id.telmerex_myGridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The host activity must implement Takephoto, or this cast throws.
				if (position == 0) {
					((Takephoto) getActivity()).takephoto();
				} else {
					Intent intent = new Intent(getActivity(), Look_Activity.class);
					// Turns a grid position into an index into filenames. For example, the third
					// cell, position 2, is photo 1.
					intent.putExtra("image_position", position - 1);
					startActivity(intent);
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, which covers coming back from the camera or from Look_Activity.
		notifyDataSetChanged();
	}

	/** Reads the album folder again. */
	public void notifyDataSetChanged() {
		// The array is replaced before notify, so the adapter's names() already returns the new
		// list.
		filenames = AlbumAdapter.albumNames();
		// Needs onCreateView to have run, since imageView and adapter are set there.
		imageView.setVisibility(filenames.length == 0 ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	/** Album grid cells: the camera tile first when there is one, then a picture per file name. */
	public abstract static class AlbumAdapter extends BaseAdapter {
		private final int tiles;

		public AlbumAdapter(boolean cameraTile) {
			// tiles is 0 or 1. Every count and index below is offset by it.
			tiles = cameraTile ? 1 : 0;
		}

		/** The file names in the album, or none when it cannot be read. */
		public static String[] albumNames() {
			String[] names = TelmerexFileURI.getpaths();
			// A folder that cannot be read gives null; turning it into an empty array keeps
			// getCount and the length checks working.
			return names == null ? new String[0] : names;
		}

		protected abstract String[] names();

		@Override
		public int getCount() {
			// For example, three photos plus the camera tile make four cells.
			return tiles + names().length;
		}

		@Override
		public Object getItem(int position) {
			// The camera tile has no file name, so its item is null.
			return position < tiles ? null : names()[position - tiles];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_grid_sun, parent, false);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView_gridsun);
			if (position < tiles) {
				// A reused cell may still have a file load running from its earlier position.
				// Cancelling it stops that picture from replacing the camera icon.
				ImageLoader.getInstance().cancelDisplayTask(imageView);
				imageView.setImageResource(R.drawable.album_camera);
			} else {
				ImageLoader.getInstance().displayImage(
						"file://" + TelmerexFileURI.ImagesPath + "/" + getItem(position), imageView);
			}
			return convertView;
		}
	}
}
