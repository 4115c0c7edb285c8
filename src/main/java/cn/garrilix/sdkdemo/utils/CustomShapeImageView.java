package cn.garrilix.sdkdemo.utils;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.telmerex.util.RoundedImageView;

/**
 * The round rings of the camera's shutter button: an image, or a colour, drawn as a circle.
 */
public class CustomShapeImageView extends RoundedImageView {

	/**
	 * All the circle clipping comes from RoundedImageView.
	 */
	public CustomShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
