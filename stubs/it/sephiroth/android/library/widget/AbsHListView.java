// Stand-in for HListView's AbsHListView (the library is not served): the scroll listener and its states.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public abstract class AbsHListView extends AdapterView<ListAdapter> {
	private OnScrollListener mOnScrollListener;

	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;
		int SCROLL_STATE_FLING = 2;

		void onScrollStateChanged(AbsHListView view, int scrollState);

		void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public AbsHListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
		reportScroll();
	}

	/** Tells the scroll listener which items are visible now. */
	protected void reportScroll() {
		if (mOnScrollListener != null) {
			int[] visible = getVisibleRange();
			mOnScrollListener.onScroll(this, visible[0], visible[1], getAdapter() == null ? 0 : getAdapter().getCount());
		}
	}

	protected void reportScrollState(int state) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(this, state);
		}
	}

	/** The first visible item and the number of visible items. */
	protected abstract int[] getVisibleRange();
}
