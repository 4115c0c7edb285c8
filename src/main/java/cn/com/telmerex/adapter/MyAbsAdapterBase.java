/*
 * Gives every adapter empty pause, resume and shutdown image-thread hooks for subclasses to
 * override.
 */
package cn.com.telmerex.adapter;

import android.widget.BaseAdapter;

public abstract class MyAbsAdapterBase extends BaseAdapter {

	public void resumeImgThread() {

	}

	public void pauseImgThread() {

	}

	public void shutdownNow() {

	}

}
