/*
 * Groups the constants for live preview: shooting mode codes 0 to 5, filter label lists per mode,
 * and a beauty degree table. Any implementing class inherits them.
 */
package cn.garrilix.sdkdemo.utils;

public interface LiveFilterInterface {
	
	/**
	 * 构造美颜预览的美颜等级
	 */
	
	public static final int[][] BEAUTIFY_DEGREE = createBeautifyDegree();
	
	/**
	 * The six mode codes run from 0 to 5 with no gaps.
	 */
	public static final int MODE_SCENERY = 0;
	public static final int MODE_PORTRAIT = 1;
	public static final int MODE_FOOD = 2;
	public static final int MODE_SELFIE_SWITCH = 3;
	public static final int MODE_INTELL = 4;
	public static final int MODE_NIGHT_CAP = 5;
	
	//人像
	public static final String[] REALTIME_PORTRAIT_LABELS = { "cllomo", "original", "clfugu", "clweimei", "clvivid" };
	
	//风景
	public static final String[] REALTIME_SCENERY_LABELS = { "original", 
			"newyear1", "newyear2","newyear3", "newyear4", "newyear5",
			"clyazhi", "clmidway","clhefe","clyanli", "clwalden", 
			"cljiuguan", "clfood1", "clguangyin", "clgoldfinch"};
	
	//美食
	public static final String[] REALTIME_FOOD_LABELS = {"original", "clfood1", "clfood2", "clfood3", 
			"clfood4", "clfood5","clfood6" };
	
	//自拍切换
	public static final String[] SELFIE_SWITCH_LABELS = {"1", "2", "3", "4", "5", "6"};
	
	
	//夜拍
	public static final String[] REALTIME_NIGHT_CAP_LABELS = {"original", "clshadowhighlight" };
	

	
	/**
	 * Builds a new seven-by-four table on each call. The BEAUTIFY_DEGREE field calls it once, and
	 * its rows stay mutable. Row 0 here is {0, 0, 100, 0}, where Constants has all zeros.
	 */
	public static int[][] createBeautifyDegree() {
		int[][] beautifyDegree = { { 0, 0, 100, 0 },
				{ 0, 0, 70, 15 },
				{ 25, 25, 70, 25 },
				{ 35, 35, 90, 30 },
				{ 50, 50, 95, 45 },
				{ 70, 70, 100, 55 },
				{ 35, 35, 90, 30 } };
		return beautifyDegree;
	}
}
