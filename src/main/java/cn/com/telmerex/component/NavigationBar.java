/*
 * A horizontal bar that holds up to three children: left, right and center. Each is set through
 * its own AddX method and kept in a field that onLayout reads. onLayout measures each present
 * child and centers it vertically. The left child goes 10 px from the left edge and the right
 * child 10 px from the right edge. The center child sits between them, and its start is centered
 * in the bar when the bar is wider than it.
 */
package cn.com.telmerex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class NavigationBar extends ViewGroup {

	View mLeft = null;
	View mRight = null;
	View mCenter = null;
	
	public NavigationBar(Context context) {
		super(context);
	}
	
	public NavigationBar(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	public View GetLeft() {
		return mLeft;
	}
	
	public View GetRight() {
		return mRight;
	}
	public View GetCenter() {
		return mCenter;
	}
	
	/**
	 * Replaces any previous left view; passing null just removes it. The child is added with
	 * MATCH_PARENT in both directions.
	 */
	public void AddLeft(View v) {
		if (mLeft != null) {
			removeView(mLeft);
		}
		
		mLeft = v;
		
		if (v != null) {
			addView(mLeft,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		}
	}
	
	public void AddRight(View v) {
		if (mRight != null) {
			removeView(mRight);
		}
		
		mRight = v;
		
		if (v != null) {
			addView(mRight,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		}		
	}
	
	public void AddCenter(View v) {
		if (mCenter != null) {
			removeView(mCenter);
		}
		mCenter = v;
		
		if (v != null) {
			addView(mCenter,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mLeft != null) {
			// The raw width and height are passed as measure specs, so their mode bits are zero
			// and the child is measured UNSPECIFIED, with these sizes only as hints.
			mLeft.measure(r - l, b - t);
			int nLeftWidth = mLeft.getMeasuredWidth();
			int nLeftHeight = mLeft.getMeasuredHeight();
			
			// Vertical centering: a height of 48 and a child of 30 give (49 - 30) / 2 = 9.
			int nH = ((b - t + 1) - nLeftHeight) / 2;
			mLeft.layout(10,nH,10 + nLeftWidth,nLeftHeight + nH);
		}
		
		if (mRight != null) {
			mRight.measure(r - l, b - t);
			int nRightWidth = mRight.getMeasuredWidth();
			int nRightHeight = mRight.getMeasuredHeight();
			
			int nH = ((b - t + 1) - nRightHeight) / 2;
			
			int nW = r - l - 10 - nRightWidth;
			mRight.layout(nW,nH,nW+nRightWidth, nH+nRightHeight);			
		}
		
		if (mCenter != null) {
			mCenter.measure(r - l, b - t);
			int nCenterHeight = mCenter.getMeasuredHeight();
			
			int nH = ((b - t + 1) - nCenterHeight) / 2;
			
			
			int left,right;
			
			// Each margin is the side child's measured width plus 20, or 10 when that side is
			// absent or GONE.
			if (mLeft != null && mLeft.getVisibility() != GONE) {
				left = mLeft.getMeasuredWidth() + 20;
			}
			else {
				left = 10;
			}

			if (mRight != null && mRight.getVisibility() != GONE) {
				right = mRight.getMeasuredWidth() + 20;
			}
			else {
				right = 10;
			}
			// When the bar is wider than the center child, the start is recomputed to center the
			// child and the left margin is dropped. For example, width 480 and child 100 give 230
			// - 50 = 180.
			if ((r - l) > mCenter.getMeasuredWidth()) {
				left = ((r - l - 20)/ 2) - (mCenter.getMeasuredWidth()/2);
			}
			
			// The right edge stays at the right margin, so the laid-out width can differ from the
			// measured width.
			mCenter.layout(left, nH, (r - l) - right, nH + nCenterHeight);
			
		}
	}

}
