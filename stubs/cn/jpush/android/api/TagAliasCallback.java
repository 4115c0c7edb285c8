// Stand-in for the JPush SDK's alias/tag result callback (not served).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	/** code 0 is success. */
	void gotResult(int code, String alias, Set<String> tags);
}
