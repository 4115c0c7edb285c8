package cn.com.telmerex.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Rounded backgrounds in the theme colour.
 */
public class BackGroudColor {

	/**
	 * Radius and stroke are pixels, not dp, so they look thinner on denser screens.
	 */
	private static final int RADIUS = 10;
	private static final int STROKE_WIDTH = 2;

	/**
	 * A rounded rectangle with a border in strokeColor, filled with fillColor.
	 */
	public static Drawable getRoundDrawable(int strokeColor, int fillColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(RADIUS);
		drawable.setStroke(STROKE_WIDTH, strokeColor);
		drawable.setColor(fillColor);
		return drawable;
	}

	/**
	 * A button background bordered in strokeColor: filled with fillColor, and with pressedColor
	 * while pressed (0 for either is transparent).
	 */
	public static Drawable setbg(int strokeColor, int fillColor, int pressedColor) {
		StateListDrawable drawable = new StateListDrawable();
		// The pressed state goes first: the list takes the first matching entry, and the empty set
		// matches every state.
		drawable.addState(new int[] { android.R.attr.state_pressed }, getRoundDrawable(strokeColor, pressedColor));
		drawable.addState(new int[] {}, getRoundDrawable(strokeColor, fillColor));
		return drawable;
	}
}
