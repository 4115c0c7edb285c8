// Stand-in for the Baidu location SDK's client (a device service, not served): it answers from one fixed
// fix that a test or the host sets with setFixedLocation; while started, start() and requestLocation()
// post that fix to every registered listener on the main looper. With no fix set, nothing is delivered.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private static BDLocation sFix;

	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption mOption;
	private boolean mStarted;

	/** Sets the fix that every client answers with; null means no fix. */
	public static void setFixedLocation(BDLocation fix) {
		sFix = fix;
	}

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		mStarted = true;
		requestLocation();
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacksAndMessages(null);
	}

	public boolean isStarted() {
		return mStarted;
	}

	/** Returns 0 when a fix is on its way, 1 when the client is not started. */
	public int requestLocation() {
		// The Baidu client also returns 2 when no listener is registered and 6 when requests come
		// too often; this stub never does.
		if (!mStarted) {
			return 1;
		}
		final BDLocation fix = sFix;
		if (fix != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
						listener.onReceiveLocation(fix);
					}
				}
			});
		}
		return 0;
	}
}
