/*
 * Holds the app's custom JPUSH_MESSAGE permission string as a constant.
 */
package com.android.telmerex;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.android.telmerex.permission.JPUSH_MESSAGE";
	}
}
