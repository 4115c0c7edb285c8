// Stand-in for ViewPagerIndicator's CirclePageIndicator (not served as a jar): draws one dot per page,
// the current page's dot filled, and follows the pager by reading its current page before each draw
// (the app sets its own page listener, which in support-v4 r7 replaces any other).
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Sizes itself from the adapter's page count, and repaints when a pre-draw check, registered only
 * while attached, finds the pager's page has changed.
 */
public class CirclePageIndicator extends View {
	private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private int mDrawnPage = -1;

	private final ViewTreeObserver.OnPreDrawListener mFollower = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			if (mViewPager != null && mViewPager.getCurrentItem() != mDrawnPage) {
				invalidate();
			}
			return true;
		}
	};

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Radius and colours are fixed and attrs is unread, whereas the library's indicator takes
		// them from styled attributes.
		mRadius = 4 * context.getResources().getDisplayMetrics().density;
		mPagePaint.setStyle(Paint.Style.STROKE);
		mPagePaint.setStrokeWidth(mRadius / 3);
		mPagePaint.setColor(Color.GRAY);
		mCurrentPaint.setColor(0xFF33B5E5);
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnPreDrawListener(mFollower);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnPreDrawListener(mFollower);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * 2 * mRadius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + mPagePaint.getStrokeWidth() + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		mDrawnPage = mViewPager == null ? -1 : mViewPager.getCurrentItem();
		if (count == 0) {
			return;
		}
		// The dots are 4 radii apart, centred in the view.
		float step = 4 * mRadius;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count - 1) * step) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, i == mDrawnPage ? mCurrentPaint : mPagePaint);
		}
	}
}
