package com.way.locus;

import android.app.Activity;

/**
 * The gesture lock screen.
 */
public class LoginActivity extends Activity {

	/** Set when the main screen is gone, so that the next unlock opens it again. */
	public static boolean isfrist = false;
}
