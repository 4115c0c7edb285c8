/*
 * Tracks which activities are currently resumed and fires a listener when the app seems to go to
 * the background. MyActBase calls onResume and onPause; a pause removes the activity and posts a
 * message delayed 2000 ms, and a resume within that window cancels it. If the message runs with no
 * activity resumed, the listener is notified.
 */
package cn.com.telmerex.component;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Stack;

public class MyActMgr {
	public interface OnGoToBackgroundListener {
		void onGotoBackgroundEvent();
	}

	private static final MyActMgr instance = new MyActMgr();

	private OnGoToBackgroundListener listener = null;

	private final static int ACTIVITY_BACKGROUND_TIMER = 0;

	private MyActMgr() {
	}

	public static void onResume(Activity act) {
		// Removing every pending timer message here means a switch from A to B within 2 s (A
		// pauses, B resumes) never reports going to the background.
		instance.actStack.add(act);
		instance.mHandler.removeMessages(ACTIVITY_BACKGROUND_TIMER);
	}

	public static void onPause(Activity act) {
		instance.actStack.remove(act);
		instance.mHandler.sendEmptyMessageDelayed(ACTIVITY_BACKGROUND_TIMER,
				2000L);
	}

	public static void setOnBackgroundListener(OnGoToBackgroundListener l) {
		instance.listener = l;
	}

	/**
	 * Used only as a collection of resumed activities; its size is what the handler checks.
	 */
	private Stack<Activity> actStack = new Stack<Activity>();

	// notifies the listener once no activity has resumed within the delay
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (actStack.size() <= 0 && listener != null) {
				listener.onGotoBackgroundEvent();
			}
		}
	};

}
