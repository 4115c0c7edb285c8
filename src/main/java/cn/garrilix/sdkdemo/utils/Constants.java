/*
 * Fixed tables for the demo: two request codes, an image size, four menu keys, and several pairs
 * of parallel arrays. In each pair, the display name at index i goes with the label at the same
 * index, so both arrays of a pair must keep the same length and order. Adding, removing or
 * reordering one entry means editing its partner in the same way.
 */
package cn.garrilix.sdkdemo.utils;

public class Constants {
	/**
	 * The two request codes must stay distinct so a result can be told apart by its code.
	 */
	public static final int OPENGALLERY_REQUEST = 1;
	public static final int SNAP_REQUEST = 2;
	public static final int IMAGE_SIZE = 1280;
	/**
	 * These four keys are spelled exactly like ImageView.ScaleType constant names.
	 */
	public static final String MENU_FIT_CENTER = "FIT_CENTER";
	public static final String MENU_FIT_BOTTOM = "FIT_BOTTOM";
	public static final String MENU_FIT_TOP = "FIT_TOP";
	public static final String MENU_CENTER_CROP = "CENTER_CROP";
	/**
	 * 39 names, matched one-to-one by position with the 39 entries of ONE_KEY_LABELS.
	 */
	public static final String[] ONE_KEY_NAMES = { "Beeps磨皮", "水平翻转", "垂直翻转","顺时针旋转","逆时针旋转", 
		"去黑眼圈", "流年", "黑白", "dianapath", "回忆", "lomopath", 
		"漏光", "louguang2", "时光", "秋色", "绿野仙踪", "蓝调", "深蓝","梦幻","穿越","hdr", "复古",  "霓虹" ,"正片","清新", "鲜活", "单色紫", 
		"素描", "日照", "糖水片", "炫光", "飘雪", "泛黄", "lomo", "唯美", "美白", "粉嫩", "可人", "自然" };
	
	public static final String[] ONE_KEY_LABELS = { "bmopi", "fliphorizontal", "flipvertical","rotateclockwise","rotatecounter", 
		"black_eye", "liu_nian", "hei_bai", "dianapath", "hui_yi", "lomopath", "lou_guang",
		"louguang2", "shi_guang", "qiu_se", "lv_ye_xian_zong","lan_diao","shen_lan", "meng_huan", "chuan_yue","hdr", "fu_gu", "ni_hong", "zheng_pian", 
		"qing_xin", "xian_huo", "dan_se_zi", "su_miao", "ri_zhao", "tang_shui_pian", 
		"xuan_guang", "piao_xue", "fan_huang", "lomo", "wei_mei", "mei_bai", "fen_nen",
		"ke_ren", "zi_ran" };

	/**
	 * 37 names against 37 labels in ONE_KEY_LIVE_LABELS. Some labels occur more than once there,
	 * such as "cllouguang", "clvivid" and "clfood1", so mapping a label back to a name is not
	 * one-to-one.
	 */
	public static final String[] ONE_KEY_LIVE_NAMES = { "original", "cllouguang",
		"鲜活", "负片", "哥特", "流年", "Lomo", "秋色", "黑白", "都市", "回忆", "复古", "漏光",
		"雅致", "情绪", "午后", "艳丽", "沉静", "晨风","雨后","光阴", "日出", "柔肤", "嫩白", 
		"甜蜜", "清新", "神秘", "森女", "复古", "女神", "活泼", "鲜美", "热情", "冷酒",
		"咖啡", "下午茶", "大餐" };

	public static final String[] ONE_KEY_LIVE_LABELS = { "original","cllouguang","clvivid", "clcaisefupian", "clm3", "clrise", "cllomoscenery",
		"cqiuse", "clheibai", "cldushi", "clzaoan", "clfuguscenery", "cllouguang",
		"clyazhi", "clmidway","clhefe","clyanli","clwalden","cljiuguan","clfood1", "clguangyin","clgoldfinch","justsmooth", 
		"cmeibai","ctianmei","cqingxin","cllomo","clrixi",
		"clfugu", "clweimei", "clvivid", "clfood1", "clfood2", "clfood3", "clfood4","clfood5","clfood6"};

	/**
	 * The first name differs from its label, "thin". The other seven names equal their labels.
	 */
	public static final String[] PARTIAL_NAMES = { "瘦脸", "eyeenlarge", "whelkremove", "blackeyeremove",
		"redeyeremove", "crop","backgroundblurround","backgroundblurline"  };

	public static final String[] PARTIAL_LABELS = { "thin","eyeenlarge", "whelkremove", "blackeyeremove",
		"redeyeremove", "crop","backgroundblurround","backgroundblurline"  };

	/**
	 * 27 names against 27 labels. "rsclenhance" appears at positions 10 and 11, so two names share
	 * one label.
	 */
	public static final String[] REALSIZE_NAMES = {"rsdecolorization", "日出", "阴郁", "沉静", "归鸟", "午后",
		"夏雨", "暮色", "Lomo","秋凉", "艳丽", "智能", "鲜活", "晨风", "负片", "都市", 
		"黑白", "光阴","雅致", "情绪", "乡村", "鲜美", "热情", "冷酒", "咖啡", "下午茶", "大餐" };

	public static final String[] REALSIZE_LABELS = { "rsdecolorization","rsclrise", "rsclm3", "rsclwalden", "rsclgoldfinch", "rsclhefe",
		"rsclmeadow", "rsclfuguscenery", "rscllomoscenery","rscqiuse",
		"rsclenhance", "rsclenhance", "rsclvivid","rscljiuguan", "rsclcaisefupian", "rscldushi", "rsclheibai",
		"rsclguangyin","rsclyazhi","rsclmidway", "rsclzaoan", "rsclfood1", 
		"rsclfood2", "rsclfood3","rsclfood4", "rsclfood5","rsclfood6"};
	
	/**
	 * Seven rows of four values, the same count as the seven entries "0" to "6" in
	 * AUTOBEAUTIFY_NAMES. The last row repeats row 3. Row 0 is all zeros, unlike row 0 in
	 * LiveFilterInterface.
	 */
	public static final int[][] BEAUTIFY_DEGREE = { { 0, 0, 0, 0 },
		{ 0, 0, 70, 15 },
		{ 25, 25, 70, 25 },
		{ 35, 35, 90, 30 },
		{ 50, 50, 95, 45 },
		{ 70, 70, 100, 55 },
		{ 35, 35, 90, 30 }};

	public static final String[] AUTOBEAUTIFY_NAMES = { "0", "1", "2", "3", "4", "5", "6" };
	public static final String[] AUTOBEAUTIFY_LABELS = { "0", "1", "2", "3", "4", "5", "6" };
	public static final String[] GLOBAL_NAMES = { "colortemperature", "smoothskin", "eyeenlargeauto", "brightness",
		"contrast", "saturation", "betterskin", "sharpen" };
	public static final String[] GLOBAL_LABELS = { "colortemperature", "smoothskin", "eyeenlargeauto", "brightness",
		"contrast", "saturation", "betterskin", "sharpen" };



}
