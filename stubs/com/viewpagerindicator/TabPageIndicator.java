// Stand-in for ViewPagerIndicator's TabPageIndicator (not served as a jar): a row of tabs titled by the
// adapter's page titles; a tap on a tab selects its page, and the selected tab follows the pager by
// reading its current page before each draw (an app page listener in support-v4 r7 replaces any other).
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView {
	private static final int[] SELECTED = { android.R.attr.state_selected };
	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private int mSelectedPage = -1;

	private final ViewTreeObserver.OnPreDrawListener mFollower = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			if (mViewPager != null && mViewPager.getCurrentItem() != mSelectedPage) {
				setCurrentItem(mViewPager.getCurrentItem());
			}
			return true;
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabPageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		mTabLayout.removeAllViews();
		PagerAdapter adapter = view.getAdapter();
		// A pager with no adapter gives an empty row of tabs here, whereas ViewPagerIndicator's
		// setViewPager throws IllegalStateException.
		int count = adapter == null ? 0 : adapter.getCount();
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			final int page = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding / 2, padding, padding / 2);
			tab.setTextColor(new ColorStateList(new int[][] { SELECTED, {} }, new int[] { Color.BLACK, Color.GRAY }));
			StateListDrawable background = new StateListDrawable();
			background.addState(SELECTED, new ColorDrawable(0xFFBBDEFB));
			background.addState(new int[0], new ColorDrawable(Color.WHITE));
			tab.setBackground(background);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(page);
				}
			});
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		mSelectedPage = -1;
		setCurrentItem(view.getCurrentItem());
	}

	/**
	 * This method is private in this stub, so the app cannot pick a tab directly. The library's
	 * TabPageIndicator has a public setCurrentItem that also moves the bound pager.
	 */
	private void setCurrentItem(int page) {
		mSelectedPage = page;
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			View tab = mTabLayout.getChildAt(i);
			tab.setSelected(i == page);
			if (i == page) {
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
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
}
