package cn.garrilix.sdkdemo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * The sticker (装饰) over the picture in the brush editor: its drawable is its background, and a
 * finger drags it to its place. BitmapUtil.doodle burns it in where it stands.
 */
public class MyImageview extends ImageView {

	private float downX;
	private float downY;
	private float lastX;
	private float lastY;

	public MyImageview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Raw (screen) coordinates, since the view itself moves under the finger. A drag is no long
	 * press.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Raw coordinates: the view moves under the finger, so view-relative ones would shift
			// as it moves.
			downX = lastX = event.getRawX();
			downY = lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Translation moves the view without a new layout, by the finger's step since the last
			// event.
			setTranslationX(getTranslationX() + event.getRawX() - lastX);
			setTranslationY(getTranslationY() + event.getRawY() - lastY);
			lastX = event.getRawX();
			lastY = event.getRawY();
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// Beyond the touch slop from the down point, the touch is a drag and cannot become a
			// long press.
			if (Math.abs(lastX - downX) > slop || Math.abs(lastY - downY) > slop) {
				cancelLongPress();
			}
			break;
		}
		// super still runs click and long-press detection. Returning true keeps the moves coming
		// even when the view is not clickable.
		super.onTouchEvent(event);
		return true;
	}
}
