package cn.com.telmerex.util;

import com.android.telmerex.R;

/**
 * The decorations (装饰) that the brush editor offers as stickers; its grid and sticker read ids.
 */
public interface DecorateInterface {
	/**
	 * Each entry is a drawable resource id, offered in this order.
	 */
	int[] ids = { R.drawable.zhuangshi001, R.drawable.zhuangshi002, R.drawable.zhuangshi003,
			R.drawable.zhuangshi004, R.drawable.zhuangshi005, R.drawable.zhuangshi006,
			R.drawable.zhuangshi007, R.drawable.zhuangshi008, R.drawable.zhuangshi009 };
}
