package com.android.telmerex;

import android.app.Application;

/** The app's Application; it keeps itself as the context for classes that have none. */
public class MyApplet extends Application {
	private static MyApplet instance;

	public static MyApplet getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
