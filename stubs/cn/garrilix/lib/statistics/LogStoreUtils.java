// Stand-in for the camera SDK's usage log (the SDK is not served): there is no statistics service; the
// entry goes to the Android log.
package cn.garrilix.lib.statistics;

import android.util.Log;

public class LogStoreUtils {

	public static void storeData(String data) {
		Log.i("LogStoreUtils", data);
	}
}
