package cn.garrilix.sdkdemo.utils;

import android.os.Environment;

import cn.com.telmerex.util.TelmerexFileURI;

import java.io.File;

public class Directories {

	private static final String ROOT = TelmerexFileURI.ImagesPath;
	private static final String ROOT_CACE = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/sipaismile_cacle";
	private static final String ROOT_BASIC = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/telmerex_basic";

	/**
	 * mkdirs also creates missing parents. Its result is ignored, and it is false when the folder
	 * already exists.
	 */
	public static void init() {
		File rootDir = new File(ROOT);
		rootDir.mkdirs();
		
		File rootDir1 = new File(ROOT_CACE);
		rootDir1.mkdirs();
		
		File rootDir2 = new File(ROOT_BASIC);
		rootDir2.mkdirs();
	}

	public static String getRootDir() {
		return ROOT;
	}
	
	public static String getRootBasic() {
		return ROOT_BASIC;
	}
	
	public static String getRooCACLEtDir() {
		return ROOT_CACE;
	}
}
