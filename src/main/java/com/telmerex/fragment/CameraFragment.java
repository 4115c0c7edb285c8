package com.telmerex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.telmerex.R;

/**
 * A clear page of CameraActivity's pager over the preview (page 0 sends the shot, page 1 edits
 * it first); a tap on it asks the listener to focus.
 */
public class CameraFragment extends Fragment {

	public interface AutocameraListion {
		void autocamera();
	}

	private AutocameraListion listener;

	/**
	 * index is not used. Every call returns a new, identical page.
	 */
	public static CameraFragment newInstance(int index) {
		// Both pages look alike; CameraActivity tells them apart by the pager's current item.
		return new CameraFragment();
	}

	/**
	 * Returns this, so the call can be chained after newInstance().
	 */
	public CameraFragment setOnAutocameraListion(AutocameraListion listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.camera_back_image, container, false);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is a plain field, so a page recreated by the system has none until
				// it is set again, and taps do nothing until then.
				if (listener != null) {
					listener.autocamera();
				}
			}
		});
		return view;
	}
}
