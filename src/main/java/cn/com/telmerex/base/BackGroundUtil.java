/*
 * Lazily fetches one background bitmap from PwdDao and keeps it in a shared static field for every
 * later caller.
 */
package cn.com.telmerex.base;

import android.graphics.Bitmap;

import cn.com.telmerex.util.PwdDao;

public class BackGroundUtil {
	public static Bitmap	bitmap	= null;

	public static Bitmap getBitmap() {
		if (bitmap == null) {
			bitmap = PwdDao.getInstance().getbackwall();
		}
		return bitmap;
	}
}
