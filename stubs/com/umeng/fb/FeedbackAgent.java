// Stand-in for the Umeng feedback SDK (not served): there is no feedback service, so nothing is synced or shown.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
	}
}
