// Stand-in for the camera SDK's toast helper (the SDK is not served): shows a short toast with the context
// given to init.
package cn.garrilix.lib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static void show(String text) {
		Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
	}
}
