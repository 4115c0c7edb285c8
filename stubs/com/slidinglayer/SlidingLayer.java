// Stand-in for the SlidingLayer widget (not served): a layer stuck to the right edge that slides in when
// opened and out when closed; it starts closed, and a tap on the open layer that no child takes closes it.
package com.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {
	private boolean mOpened;

	public SlidingLayer(Context context) {
		this(context, null);
	}

	public SlidingLayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isOpened() {
		return mOpened;
	}

	public void openLayer(boolean smoothAnim) {
		mOpened = true;
		slide(0, smoothAnim);
	}

	public void closeLayer(boolean smoothAnim) {
		mOpened = false;
		slide(getWidth(), smoothAnim);
	}

	private void slide(float translationX, boolean smoothAnim) {
		animate().cancel();
		if (smoothAnim) {
			animate().translationX(translationX);
		} else {
			setTranslationX(translationX);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!mOpened) {
			animate().cancel();
			setTranslationX(w);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mOpened && event.getActionMasked() == MotionEvent.ACTION_UP) {
			closeLayer(true);
		}
		return mOpened;
	}
}
