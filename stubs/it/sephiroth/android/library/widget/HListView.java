// Stand-in for sephiroth's HListView, a horizontal list (the library is not served): lays the adapter's
// views out in one row, scrolls and flings by touch, tells a tap on an item to the item click listener,
// and tells the scroll listener the visible items and the scroll state.
package it.sephiroth.android.library.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Makes a view for every adapter item and keeps all of them laid out in one row. The library's
 * HListView makes views only for the items on screen and recycles those that scroll off.
 */
public class HListView extends AbsHListView {
	private final Scroller mScroller;
	private final int mTouchSlop;
	private final int mMinimumVelocity;
	private final int mMaximumVelocity;
	private ListAdapter mAdapter;
	private boolean mDataChanged;
	private int[] mViewTypes = new int[0];
	private int mContentWidth;
	private VelocityTracker mVelocityTracker;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		mDataChanged = true;
		scrollTo(0, 0);
		requestLayout();
	}

	/** Makes one child per adapter item, handing each old child of the same view type back for reuse. */
	private void fillChildren() {
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		int[] types = new int[count];
		for (int i = 0; i < count; i++) {
			types[i] = mAdapter.getItemViewType(i);
			// An old child is reused only at the same position with the same view type. The
			// library instead hands out convert views from a recycler kept per view type.
			View convert = i < old.size() && types[i] == mViewTypes[i] ? old.get(i) : null;
			View child = mAdapter.getView(i, convert, this);
			LayoutParams params = child.getLayoutParams();
			addViewInLayout(child, -1, params == null ? generateDefaultLayoutParams() : params, true);
		}
		mViewTypes = types;
		mDataChanged = false;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			fillChildren();
		}
		int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int width = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				measureChild(child, unbounded, heightMeasureSpec);
				width += child.getMeasuredWidth();
				height = Math.max(height, child.getMeasuredHeight());
			}
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
				x += child.getMeasuredWidth();
			}
		}
		mContentWidth = x + getPaddingRight();
		if (getScrollX() > maxScroll()) {
			scrollTo(maxScroll(), 0);
		}
		reportScroll();
	}

	private int maxScroll() {
		return Math.max(0, mContentWidth - getWidth());
	}

	@Override
	protected int[] getVisibleRange() {
		int first = -1;
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getRight() > getScrollX() && child.getLeft() < getScrollX() + getWidth()) {
				first = first < 0 ? i : first;
				count++;
			}
		}
		return new int[] { Math.max(first, 0), count };
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		reportScroll();
	}

	private void setScrollState(int state) {
		if (state != mScrollState) {
			mScrollState = state;
			reportScrollState(state);
		}
	}

	private void startDrag(float x) {
		mDragging = true;
		mLastX = x;
		mScroller.abortAnimation();
		setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			if (!mScroller.isFinished()) {
				startDrag(ev.getX());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startDrag(ev.getX());
			}
			break;
		default:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
				startDrag(x);
			}
			if (mDragging) {
				scrollTo(Math.max(0, Math.min(maxScroll(), getScrollX() + (int) (mLastX - x))), 0);
				mLastX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocity = (int) mVelocityTracker.getXVelocity();
				if (Math.abs(velocity) > mMinimumVelocity) {
					mScroller.fling(getScrollX(), 0, -velocity, 0, 0, maxScroll(), 0, 0);
					setScrollState(OnScrollListener.SCROLL_STATE_FLING);
					postInvalidateOnAnimation();
				} else {
					setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
				}
			} else {
				int position = positionAt((int) x + getScrollX());
				if (position >= 0) {
					performItemClick(getChildAt(position), position, mAdapter.getItemId(position));
				}
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			}
			endTouch();
			break;
		}
		return true;
	}

	private void endTouch() {
		mDragging = false;
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	private int positionAt(int x) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE && x >= child.getLeft() && x < child.getRight()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidateOnAnimation();
		} else if (mScrollState == OnScrollListener.SCROLL_STATE_FLING) {
			setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
		}
	}
}
