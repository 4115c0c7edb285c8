package cn.com.telmerex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text typed over a photo in the text editor; getBitmap gives it as a layer to lay over the
 * photo.
 */
public class EnterText extends EditText {

	public EnterText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * True empties the typed text; false keeps it.
	 */
	public void setclear(boolean clear) {
		// False leaves the text as it is.
		if (clear) {
			setText("");
		}
	}

	/**
	 * The typed text alone, where it stands in this view, on a transparent bitmap of the view's
	 * size: no background, no cursor.
	 */
	public Bitmap getBitmap() {
		// Bitmap.createBitmap throws on a zero size, as before the first layout, so each side is
		// at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
		// There is no layout before the view is measured; the bitmap then stays blank.
		if (getLayout() != null) {
			Canvas canvas = new Canvas(bitmap);
			// Moves the origin so the text lands where the view draws it, after paddings and
			// scrolling.
			canvas.translate(getTotalPaddingLeft() - getScrollX(), getTotalPaddingTop() - getScrollY());
			// The layout draws with the view's paint, so it takes the colour for the current
			// state.
			getPaint().setColor(getCurrentTextColor());
			getLayout().draw(canvas);
		}
		return bitmap;
	}
}
