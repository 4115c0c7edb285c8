// Stand-in for the camera SDK's log helper (the SDK is not served): writes to the Android log.
package cn.garrilix.lib.utils;

import android.util.Log;

public class LogUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
