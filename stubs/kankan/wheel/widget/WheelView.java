// Stand-in for android-wheel's (1.x) WheelView (the library is not served): shows the visible items
// around the current one, the current one in the middle band with the label after it; a vertical drag
// turns the wheel one item per row height, and every change of the current item is told to the
// changing listeners.
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class WheelView extends View {
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBandPaint = new Paint();
	private WheelAdapter mAdapter;
	private String mLabel;
	private int mVisibleItems = 5;
	private int mCurrentItem;
	private float mLastY;
	private float mDragged;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
		mItemPaint.setTextSize(textSize);
		mItemPaint.setTextAlign(Paint.Align.CENTER);
		mItemPaint.setColor(Color.GRAY);
		mCurrentPaint.set(mItemPaint);
		mCurrentPaint.setColor(Color.BLACK);
		mBandPaint.setColor(0x4033B5E5);
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public void setLabel(String label) {
		mLabel = label;
		invalidate();
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Moves to index (ignored when out of the adapter's range) and tells the listeners when it changes. */
	public void setCurrentItem(int index) {
		if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount() || index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private float getItemHeight() {
		return mItemPaint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int chars = (mAdapter == null ? 0 : mAdapter.getMaximumLength()) + (mLabel == null ? 0 : mLabel.length()) + 2;
		int width = (int) (chars * mItemPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
		int height = (int) (mVisibleItems * getItemHeight()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, mBandPaint);
		if (mAdapter == null) {
			return;
		}
		float baseline = -(mItemPaint.ascent() + mItemPaint.descent()) / 2;
		int half = mVisibleItems / 2;
		for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
			String item = mAdapter.getItem(i);
			if (item != null) {
				boolean current = i == mCurrentItem;
				String text = current && mLabel != null ? item + " " + mLabel : item;
				canvas.drawText(text, centerX, centerY + (i - mCurrentItem) * itemHeight + baseline, current ? mCurrentPaint : mItemPaint);
			}
		}
	}

	/**
	 * A drag moves the wheel only while the finger moves. Unlike the library's WheelView, there is
	 * no fling and no settling animation onto an item after release.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			mDragged = 0;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging up by one row height moves to the next item.
			mDragged += mLastY - event.getY();
			mLastY = event.getY();
			int rows = (int) (mDragged / getItemHeight());
			if (rows != 0 && mAdapter != null) {
				mDragged -= rows * getItemHeight();
				setCurrentItem(Math.max(0, Math.min(mAdapter.getItemsCount() - 1, mCurrentItem + rows)));
			}
			break;
		}
		return true;
	}
}
