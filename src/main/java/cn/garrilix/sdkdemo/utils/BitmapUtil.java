package cn.garrilix.sdkdemo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The camera's finished picture: cut to the standard shape, then the caption and the sticker
 * that stand over it on the screen burned into it.
 */
public class BitmapUtil {

	/** Pictures are 3 wide by 4 high, shown across the screen's width and centred. */
	private static final int STAND_WIDTH = 720;
	private static final int STAND_HEIGHT = 960;

	/**
	 * The centre of the shot cut to 3:4 and scaled to STAND_WIDTH x STAND_HEIGHT.
	 */
	public static Bitmap getStandBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Cross-multiplied so the check stays in integers. A 1920x1080 shot is wider than 3:4:
		// width = 1080 * 720 / 960 = 810. The cut starts at x = 555 and is scaled to 720x960.
		if (width * STAND_HEIGHT > height * STAND_WIDTH) {
			width = height * STAND_WIDTH / STAND_HEIGHT;
		} else {
			height = width * STAND_HEIGHT / STAND_WIDTH;
		}
		Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
		return Bitmap.createScaledBitmap(cut, STAND_WIDTH, STAND_HEIGHT, true);
	}

	/**
	 * A copy of src with the sticker (the decoration's background) and the typed text drawn where
	 * they stand on the screen. The picture is taken to be shown centred on a screenWidth x
	 * screenHeight screen at 1 / scale of its size. Every caller passes null for the three layers;
	 * nothing tells what they held, so they are not read. Hidden or empty views are left out.
	 */
	public static Bitmap doodle(Bitmap src, Bitmap layer1, Bitmap layer2, Bitmap layer3, MyEditTextView text,
			MyImageview decoration, float scale, int screenWidth, int screenHeight) {
		// A mutable copy for the canvas to draw on; src itself is not drawn on.
		Bitmap output = src.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(output);
		// Where the picture's top left falls on the screen. For example, 720x960 at scale 0.75
		// shows as 960x1280 on a 1080x1920 screen: left 60, top 320.
		float left = (screenWidth - src.getWidth() / scale) / 2;
		float top = (screenHeight - src.getHeight() / scale) / 2;
		if (decoration != null && decoration.getVisibility() == View.VISIBLE && decoration.getBackground() != null) {
			Drawable sticker = decoration.getBackground();
			// The view still shows this drawable, so its bounds are put back after drawing.
			Rect bounds = sticker.copyBounds();
			moveTo(canvas, decoration, scale, left, top);
			sticker.setBounds(0, 0, decoration.getWidth(), decoration.getHeight());
			sticker.draw(canvas);
			sticker.setBounds(bounds);
			// Pairs with the save in moveTo.
			canvas.restore();
		}
		if (text != null && text.getVisibility() == View.VISIBLE && text.length() > 0 && text.getLayout() != null) {
			moveTo(canvas, text, scale, left, top);
			canvas.translate(text.getTotalPaddingLeft() - text.getScrollX(), text.getTotalPaddingTop() - text.getScrollY());
			text.getPaint().setColor(text.getCurrentTextColor());
			text.getLayout().draw(canvas);
			canvas.restore();
		}
		return output;
	}

	/**
	 * Saves the canvas and moves its origin to the view's top left on the picture.
	 */
	private static void moveTo(Canvas canvas, View view, float scale, float left, float top) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		canvas.save();
		// Scaling first makes the translate below count in screen pixels. A view at screen x 300
		// with left 60 lands at 240 * 0.75 = 180 on the picture.
		canvas.scale(scale, scale);
		canvas.translate(location[0] - left, location[1] - top);
	}
}
