// Stand-in for the Umeng feedback SDK (not served): there is no feedback service, so nothing is synced; the feedback
// screen (FeedbackActivity) keeps each text sent here (getSent()), where the service would pass it on to the makers.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAgent {
	private static final List<String> sent = new ArrayList<>();
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}

	/** The feedback texts sent, oldest first. */
	public static synchronized List<String> getSent() {
		return new ArrayList<>(sent);
	}

	static synchronized void send(String text) {
		sent.add(text);
	}
}
