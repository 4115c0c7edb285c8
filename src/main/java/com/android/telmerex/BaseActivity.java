/*
 * Base for activities that sends the user to LoginActivity when the app returns from the
 * background. onStop clears isActive if no process of this package is at foreground importance,
 * and the next onResume starts LoginActivity and sets it back. Both checks run only while STATE is
 * NORMAL, so a subclass sets CAMERA around an expected leave. The static activitys list holds each
 * instance from onCreate to onDestroy.
 */
package com.android.telmerex;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Bundle;

import com.way.locus.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
	protected static final int NORMAL = 1; // 正常启动状态
	protected static final int CAMERA = 0; // 照相
	protected boolean isActive = true; // 默认程序是在活动状态
	/**
	 * Instances are added on create and removed on destroy.
	 */
	public static List<BaseActivity> activitys = new ArrayList<BaseActivity>();// 存储所有的活动实例
	public int STATE = NORMAL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 统一给所有自定义的Activity添加一个入栈操作
		activitys.add(this);
		// Both memory callbacks are invoked directly on every create.
		onLowMemory();
		onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activitys.remove(this);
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
	 * True only if a process named like the package has IMPORTANCE_FOREGROUND; a null list counts
	 * as background, which makes the next NORMAL resume open the login screen.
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
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
}
