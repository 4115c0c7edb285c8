/*
 * Same background-to-login check as BaseActivity, on a FragmentActivity: onStop clears isActive
 * when no package process is in the foreground, and onResume then starts LoginActivity, both only
 * while STATE is NORMAL. Instead of a list, a static field keeps the most recently created
 * instance.
 */
package com.android.telmerex;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.way.locus.LoginActivity;

import java.util.List;

public class BaseFragmentActivity extends FragmentActivity {
	protected static final int NORMAL = 1; // 正常启动状态
	protected static final int CAMERA = 0; // 照相
	protected boolean isActive = true; // 默认程序是在活动状态
	public int STATE = NORMAL;
	/**
	 * Holds the most recently created instance until it is destroyed.
	 */
	public static BaseFragmentActivity baseFragmentActivity=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseFragmentActivity=this;
		// Memory callbacks are invoked directly on each create.
		onLowMemory();
		onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the field only if no newer instance has replaced it, so destroying an older
		// activity keeps the current reference.
		if (baseFragmentActivity == this) {
			baseFragmentActivity = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		switch (STATE) {
		case NORMAL:
			if (!isAppOnForgeroud()) {
				isActive = false;
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		switch (STATE) {
		case NORMAL:
			if (!isActive) {
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
				isActive = true;
			}
			break;
		}
	}

	/**
	 * A null process list, or no package process at foreground importance, returns false.
	 */
	private boolean isAppOnForgeroud() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
