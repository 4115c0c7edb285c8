// Stand-in for the Umeng analytics SDK (not served): events and page visits are accepted and recorded nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
