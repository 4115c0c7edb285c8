/*
 * Counts seconds down in large white text centred in a frame that is invisible while idle.
 * startCountDown shows the start value and posts tick on the view's own queue. tick lowers the
 * count each second and posts itself again until the count reaches zero, when cancelCountDown
 * drops the pending tick and hides the frame.
 */
package cn.garrilix.sdkdemo.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.telmerex.R;

/**
 * The seconds left before a delayed shot, shown large over the camera preview; hidden otherwise.
 */
public class CountDownView extends FrameLayout {

	private final TextView countdownText;
	private int remainingSeconds;

	/**
	 * For startCountDown(3): 2 shows at 1 s, 1 at 2 s, and the view hides at 3 s; a start of 0
	 * shows 0 for one second.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			remainingSeconds--;
			if (remainingSeconds <= 0) {
				cancelCountDown();
			} else {
				countdownText.setText(String.valueOf(remainingSeconds));
				postDelayed(this, 1000);
			}
		}
	};

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		countdownText = new TextView(context);
		countdownText.setId(R.id.countdown_text);
		countdownText.setTextColor(Color.WHITE);
		countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 96);
		addView(countdownText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setVisibility(INVISIBLE);
	}

	/**
	 * Shows seconds, then one less each second, and hides itself after the last.
	 */
	public void startCountDown(int seconds) {
		// Drops a running tick so that a restart leaves one tick chain counting, not two.
		removeCallbacks(tick);
		remainingSeconds = seconds;
		countdownText.setText(String.valueOf(seconds));
		setVisibility(VISIBLE);
		postDelayed(tick, 1000);
	}

	public void cancelCountDown() {
		removeCallbacks(tick);
		setVisibility(INVISIBLE);
	}
}
