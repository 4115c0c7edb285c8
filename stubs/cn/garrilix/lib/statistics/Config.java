// Stand-in for the camera SDK's usage statistics set-up (the SDK is not served): there is no statistics
// service to set up.
package cn.garrilix.lib.statistics;

import android.content.Context;

public class Config {

	public static void statisticsInit(Context context) {
	}
}
