// Stand-in for the JPush push SDK (not served): no push service; the alias and tags are kept here and
// the callback is told of success on the main looper.
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
	private static String sAlias;
	private static Set<String> sTags;

	public static void init(Context context) {
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		sAlias = alias;
		sTags = tags;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}

	/** The alias last set, for a test to read; null before any. */
	public static String getAlias() {
		return sAlias;
	}

	/** The tags last set, for a test to read. */
	public static Set<String> getTags() {
		return sTags;
	}
}
