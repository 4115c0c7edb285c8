/*
 * Holds three fixed storage root paths: one from the SDK's image path and two folders under
 * external storage. init creates all three so later file writes have a parent folder.
 */
package cn.garrilix.sdkdemo.utils;

import android.os.Environment;

import cn.com.telmerex.util.TelmerexFileURI;

import java.io.File;

public class Directories {

	private static final String ROOT = TelmerexFileURI.ImagesPath;
	private static final String ROOT_CACHE = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/sipaismile_cacle";
	private static final String ROOT_BASIC = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/telmerex_basic";

	/**
	 * mkdirs also creates missing parents. It returns false when a folder already exists or cannot
	 * be made. Because that result is ignored, repeated calls do no harm.
	 */
	public static void init() {
		File rootDir = new File(ROOT);
		rootDir.mkdirs();
		
		File cacheDir = new File(ROOT_CACHE);
		cacheDir.mkdirs();
		
		File basicDir = new File(ROOT_BASIC);
		basicDir.mkdirs();
	}

	public static String getRootDir() {
		return ROOT;
	}
	
	public static String getRootBasic() {
		return ROOT_BASIC;
	}
	
	public static String getRootCacheDir() {
		return ROOT_CACHE;
	}
}
