package cn.garrilix.sdkdemo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The caption typed over the picture in the camera and the brush editor; BitmapUtil.doodle burns
 * it in where it stands.
 */
public class MyEditTextView extends EditText {

	/**
	 * Adds nothing to EditText; doodle takes this type as its caption.
	 */
	public MyEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
