package cn.com.telmerex.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list laid out from left to right that scrolls and flings sideways, with item clicks: the
 * wallpaper strip. Only the visible rows are bound; rows that leave are reused.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** Adapter position of the first child. */
	private int mLeftIndex;
	/** Where the first child starts, left of 0 when it is partly scrolled out. */
	private int mDisplayOffset;
	/**
	 * mCurrentX is the scroll applied at the last layout; mNextX is the scroll the next layout
	 * goes to.
	 */
	private int mCurrentX;
	private int mNextX;
	/**
	 * This stays unbounded until the last item has been laid out and the content width is known.
	 */
	private int mMaxX = Integer.MAX_VALUE;
	/**
	 * Views dropped off either side; the adapter gets them back as convertView.
	 */
	private final Queue<View> mRemovedViews = new LinkedList<View>();
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which scrolls toward later
				// items.
				mNextX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated so that a leftward fling raises X. The fling is bounded
				// to 0..mMaxX.
				mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Only x is tested, since children span the full height.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = mLeftIndex + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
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
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reset();
	}

	/**
	 * After a data change, positions may no longer match, so the list restarts at item 0 and the
	 * limit is unknown again.
	 */
	private void reset() {
		mLeftIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		mScroller.forceFinished(true);
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * There is no selection: this call does nothing and getSelectedView gives null.
	 */
	@Override
	public void setSelection(int position) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A plain | rather than || so that the gesture detector sees every event, even ones super
		// consumed.
		return super.dispatchTouchEvent(ev) | mGesture.onTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		mNextX = Math.max(0, Math.min(mNextX, mMaxX));
		// dx is positive when the content moves right (scrolling back) and negative when it moves
		// left.
		int dx = mCurrentX - mNextX;
		mDisplayOffset += dx;
		// Children that scrolled out are kept for reuse.
		while (getChildCount() > 0 && getChildAt(0).getRight() + dx <= 0) {
			// The offset steps past the removed child's width, so it marks the start of the new
			// first child.
			mDisplayOffset += getChildAt(0).getMeasuredWidth();
			mRemovedViews.offer(getChildAt(0));
			removeViewInLayout(getChildAt(0));
			mLeftIndex++;
		}
		// Removing on the right does not change mLeftIndex.
		while (getChildCount() > 0 && getChildAt(getChildCount() - 1).getLeft() + dx >= getWidth()) {
			mRemovedViews.offer(getChildAt(getChildCount() - 1));
			removeViewInLayout(getChildAt(getChildCount() - 1));
		}
		// Fill the right side, then the left side.
		int edge = getChildCount() == 0 ? mDisplayOffset : getChildAt(getChildCount() - 1).getRight() + dx;
		// The position right after the last child on screen.
		int position = mLeftIndex + getChildCount();
		while (edge < getWidth() && position < mAdapter.getCount()) {
			View child = addChild(position, -1);
			edge += child.getMeasuredWidth();
			if (position == mAdapter.getCount() - 1) {
				// The limit is content width minus view width. For example, with mNextX 100
				// (mCurrentX - dx), the last item ending at edge 900 and a width of 720, mMaxX is
				// 280. It stays 0 when the content is narrower than the view.
				mMaxX = Math.max(0, mCurrentX - dx + edge - getWidth());
			}
			position++;
		}
		// A gap on the left is filled with earlier items, each prepended at index 0.
		while (mDisplayOffset > 0 && mLeftIndex > 0) {
			mLeftIndex--;
			mDisplayOffset -= addChild(mLeftIndex, 0).getMeasuredWidth();
		}
		int x = mDisplayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		mCurrentX = mNextX;
		if (!mScroller.isFinished()) {
			// Each layout takes one fling step; posting another layout continues the fling until
			// the scroller finishes.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private View addChild(int position, int index) {
		// poll gives null when nothing is cached, and the adapter then makes a new view.
		View child = mAdapter.getView(position, mRemovedViews.poll(), this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		// Width is at most the view's width; height is exactly the view's height.
		child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), 0, params.width),
				getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY), 0, params.height));
		return child;
	}
}
