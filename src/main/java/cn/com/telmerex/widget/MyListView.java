package cn.com.telmerex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.telmerex.R;

/**
 * A list with pull to refresh (a header row, so item positions start at 1) and load more when
 * scrolling stops at the end. Screens that set their own scroll listener hand its calls on to
 * onScroll and onScrollStateChanged.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnUpRefreshListener {
		void onUpRefresh();
	}

	public interface OnDownLoadListener {
		void onLoad();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** The finger travels this many pixels for each pixel that the header shows. */
	private static final int RATIO = 3;

	private View headView;
	private View arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private View footContent;
	private int headHeight;
	private int state = DONE;
	/** Where the pull began; negative while no pull is followed. */
	private float startY = -1;
	private boolean isLoading;
	private int lastVisibleItem;
	private int totalItemCount;
	private OnUpRefreshListener refreshListener;
	private OnDownLoadListener loadListener;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.head, this, false);
		arrowImageView = headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		// The header is measured before any layout so that its height is known for hiding it
		// through padding.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		// It cannot be selected, and it shifts every item position by one.
		addHeaderView(headView, null, false);
		View footView = inflater.inflate(R.layout.loading_foot, this, false);
		footContent = footView.findViewById(R.id.foot_contentLayout);
		addFooterView(footView, null, false);
		// DONE pushes the header up by its own height, which hides it.
		setState(DONE);
		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnUpRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnDownLoadListener(OnDownLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	/**
	 * Hides the header again after a refresh.
	 */
	public void onRefreshComplete() {
		setState(DONE);
	}

	/**
	 * Hides the footer and lets the next stop at the end load again.
	 */
	public void onLoadComplete() {
		isLoading = false;
		footContent.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Positions count the header and footer rows.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		this.totalItemCount = totalItemCount;
	}

	/**
	 * Loads more once, when scrolling stops with the last row shown and the list holds items.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !isLoading && loadListener != null
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& lastVisibleItem == totalItemCount - 1) {
			// isLoading blocks another load until onLoadComplete.
			isLoading = true;
			footContent.setVisibility(View.VISIBLE);
			loadListener.onLoad();
		}
	}

	/**
	 * A pull down from the top shows the header; let go once it shows whole, the list refreshes.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is followed only when the header row is the first visible row at the touch
			// down.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A pull can also begin mid-gesture, once the list has scrolled back to the top.
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			// While refreshing, moves leave the header as it is.
			if (startY >= 0 && state != REFRESHING && refreshListener != null) {
				// For example, a finger 300 px down gives 100. With an 80 px header that is
				// RELEASE_TO_REFRESH, and the top padding is 20, so the header sits 20 px below
				// the top.
				int pull = (int) (ev.getY() - startY) / RATIO;
				if (pull > 0) {
					setState(pull >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					headView.setPadding(0, pull - headHeight, 0, 0);
				} else if (state != DONE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// RELEASE_TO_REFRESH is only set while refreshListener is non-null.
			if (state == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				refreshListener.onUpRefresh();
			} else if (state == PULL_TO_REFRESH) {
				setState(DONE);
			}
			startY = -1;
			break;
		}
		// The list still scrolls normally under the pull.
		return super.onTouchEvent(ev);
	}

	private void setState(int state) {
		this.state = state;
		switch (state) {
		case DONE:
			headView.setPadding(0, -headHeight, 0, 0);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("下拉刷新");
			break;
		case PULL_TO_REFRESH:
			arrowImageView.setRotation(0);
			tipsTextView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			arrowImageView.setRotation(180);
			tipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			// Zero padding keeps the whole header shown until onRefreshComplete.
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText("正在刷新...");
			break;
		}
	}
}
