/*
 * A ListView with a stretchable header image and a loading footer. When the user pulls past the
 * top, the header ImageView grows, and on release it springs back. When the list is scrolled to
 * its end and stops, a loading footer is shown. overScrollBy goes through scrollByListener, which
 * grows or shrinks the image's layout height between its resting height and mDrawableMaxHeight.
 * onTouchEvent records the drag, fires the refresh callbacks for a long enough pull, and animates
 * the height back with ResetAnimation. Callers must call setParallaxImageView, then setViewsBounds
 * once the image is laid out, because both heights start at -1.
 */
package cn.com.telmerex.util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.telmerex.R;
import com.android.telmerex.ShowActivity;

public class ParallaxScollListView extends ListView implements AbsListView.OnScrollListener {

	ImageView mImageView;
	/**
	 * Stretch cap for the header image, computed in setViewsBounds; while it is still -1 the
	 * height check in overScrollBy fails, so nothing stretches.
	 */
	int mDrawableMaxHeight = -1;
	/**
	 * Resting header height, captured once by setViewsBounds; -1 marks it as not yet measured.
	 */
	int mImageViewHeight = -1;

	private boolean isNearTop = false;
	/**
	 * Adapter index of the last visible row, footer included; written by onScroll and compared
	 * against the adapter count in onScrollStateChanged.
	 */
	public int lastItem ;
	/**
	 * Values accepted by setBottomText.
	 */
	public static final int WORKING = 0;
	public static final int END =1 ;

	private View view_item;
	TextView last_title;
	ProgressBar head_progressBar;

	private OnUpRefreshListener onUpRefreshListener;
	private OnDownLoadListener downLoadListener;
	private OnReachEventListener reachEventListener;

	//定义下拉刷新接口
	public interface OnUpRefreshListener {

		void onUpRefresh();
		void onShowlin();
		void onDisslin();
		void onShowText();
	}
	public interface OnDownLoadListener {
		void onLoad();
	}

	public interface OnReachEventListener{
		void reachtop();
		void reachsecond();
	}

	private OnOverScrollByListener scrollByListener = new OnOverScrollByListener() {

		@Override
		public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			// Stretching or shrinking is considered only while the image is within its cap and the
			// overscroll comes from a touch.
			if( mImageView.getHeight()<=mDrawableMaxHeight){
				if(isTouchEvent){
					// A negative deltaY is a downward pull; only half of it is applied, for
					// resistance. For example, height 300 and deltaY -40 gives 320, clamped to
					// mDrawableMaxHeight.
					if(deltaY<0){//下拉
						if(mImageView.getHeight()-(deltaY/2)>=mImageViewHeight){
							mImageView.getLayoutParams().height=((mImageView.getHeight()-(deltaY/2))<mDrawableMaxHeight)?(mImageView.getHeight()-(deltaY/2)):mDrawableMaxHeight;
							mImageView.requestLayout();
						}
					}else{
						// On an upward drag while stretched, the image shrinks by the full deltaY,
						// floored at rest: height 350, rest 300, deltaY 80 gives 270, so 300 is
						// used. Returning true consumes the overscroll so the list does not move.
						if(mImageView.getHeight()>mImageViewHeight){
							mImageView.getLayoutParams().height=( (mImageView.getHeight()-deltaY)>mImageViewHeight )?( mImageView.getHeight()-deltaY ):mImageViewHeight;
							mImageView.requestLayout();
							return true;
						}
					}
				}
			}
			// False lets ListView perform its normal overscroll.
			return false;
		}

	};

	/**
	 * Y of the press, the release and the latest move, kept across calls so each move or release
	 * is measured from the press.
	 */
	float s_y=0,e_y=0,m_y=0;


	private OnTouchEventListener touchListener = new OnTouchEventListener() {

		@Override
		public void onTouchEvent(MotionEvent ev) {
			if(ev.getAction()==MotionEvent.ACTION_DOWN){
				s_y=ev.getY();
			}
			if(ev.getAction()==MotionEvent.ACTION_MOVE){
				// Each move first hides the indicator, then shows it again only if the pull still
				// qualifies.
				onUpRefreshListener.onDisslin();
				m_y=ev.getY();
				// The outer test means the height is at least the resting height; the inner one
				// means it is actually stretched.
				if(mImageViewHeight - 1 < mImageView.getHeight()){
					if(mImageViewHeight<mImageView.getHeight()){
						// The threshold is 260 pixels of finger travel from the press point, the
						// same threshold used on release.
						if(m_y - s_y > 260){

							onUpRefreshListener.onShowlin();

						}
					}
				}
			}
			if(ev.getAction()==MotionEvent.ACTION_UP){
				e_y=ev.getY();
				if(mImageViewHeight - 1 < mImageView.getHeight()){
					if(mImageViewHeight<mImageView.getHeight()){

						// For example, pressing at 100 and releasing at 400 gives 300, which is
						// over 260, so a refresh is requested.
						if(e_y - s_y > 260 && onUpRefreshListener!=null){

							onUpRefreshListener.onUpRefresh();
						}
					}
					// The spring-back runs whenever the height is at or above rest; at exactly
					// rest the animation's change is zero.
					ResetAnimation animation = new ResetAnimation(mImageView,mImageViewHeight);
					animation.setDuration(300);
					mImageView.startAnimation(animation);
				}
			}
		}

	};

	/**
	 * The context must be an Activity, or the cast throws. The footer is added hidden, and the
	 * list listens to its own scrolling.
	 */
	public ParallaxScollListView(Context context) {
		super(context);
		view_item = ((Activity) context).getLayoutInflater().inflate(R.layout.listfoot, null);
		TextView last_title = (TextView) view_item.findViewById(R.id.last_title);
		last_title.setText("玩命加载中...");
		addFooterView(view_item);
		setSmoothScrollbarEnabled(true);
		view_item.setVisibility(INVISIBLE);
		setOnScrollListener(this);
	}

	/**
	 * Also keeps the footer's title and progress bar in fields for setBottomText.
	 */
	public ParallaxScollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		view_item = ((Activity) context).getLayoutInflater().inflate(R.layout.listfoot, null);
		last_title = (TextView) view_item.findViewById(R.id.last_title);

		head_progressBar = (ProgressBar)view_item.findViewById(R.id.head_progressBar);
		last_title.setText("玩命加载中...");
		addFooterView(view_item);
		view_item.setVisibility(INVISIBLE);
		setSmoothScrollbarEnabled(true);
		setOnScrollListener(this);
	}
	public ParallaxScollListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		view_item = ((Activity) context).getLayoutInflater().inflate(R.layout.listfoot, null);
		last_title = (TextView) view_item.findViewById(R.id.last_title);

		head_progressBar = (ProgressBar)view_item.findViewById(R.id.head_progressBar);
		last_title.setText("玩命加载中...");
		setSmoothScrollbarEnabled(true);
		addFooterView(view_item);
		view_item.setVisibility(INVISIBLE);
		setOnScrollListener(this);
	}

	/**
	 * onTouchEvent and onScrollStateChanged call back through this listener.
	 */
	public void setonRefreshListener(OnUpRefreshListener onUpRefreshListener) {
		this.onUpRefreshListener = onUpRefreshListener;
	}
	public void setOnDownLoadListener(OnDownLoadListener downLoadListener){
		this.downLoadListener = downLoadListener;
	}
	public void setOnReachEventListener(OnReachEventListener onReachEventListener){
		this.reachEventListener = onReachEventListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs on every scroll-state change, before the end-of-list check.
		onUpRefreshListener.onShowText();
		// The adapter count includes the footer, so with 20 rows plus the footer the count is 21
		// and the load fires when lastItem is 20 and scrolling has stopped.
		if ((lastItem == getAdapter().getCount() - 1)&&(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
			view_item.setVisibility(View.VISIBLE);
			downLoadListener.onLoad();
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		boolean isCollapseAnimation = false;

		isCollapseAnimation =scrollByListener.overScrollBy(deltaX,deltaY,scrollX,scrollY,scrollRangeX,scrollRangeY,maxOverScrollX,maxOverScrollY,isTouchEvent)||isCollapseAnimation;
		// If the header consumed the overscroll, the super call is skipped.
		return isCollapseAnimation?true:super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first 5 with 8 visible gives 12.
		lastItem = firstVisibleItem + visibleItemCount - 1;
		if(null != reachEventListener){
			switch (firstVisibleItem) {
			case 0:
				reachEventListener.reachtop();

				// Child 1 is the second visible row, which only exists here while the first
				// adapter item is on screen.
				View view_up = getChildAt(1);

				if(null != view_up){
					// The button layout fades with the row's distance from the top: top 100
					// against tophight 200 gives alpha 0.5, while big_camera gets 1 − 0.5×0.01 =
					// 0.995.
					if(view_up.getTop() < ShowActivity.tophight && view_up!=null){
						isNearTop = true;
						if(view_up.findViewById(R.id.camera_btn_layout) != null){
							view_up.findViewById(R.id.camera_btn_layout)
									.setAlpha((float)view_up.getTop()/(float)ShowActivity.tophight);
							view_up.findViewById(R.id.big_camera)
									.setAlpha((float) (1 - ((float)view_up.getTop()/(float)ShowActivity.tophight) * 0.01) );
						}
					}else{
						// Once the row is below tophight, both views return to full opacity.
						isNearTop = false;
						if(view_up.findViewById(R.id.camera_btn_layout) != null){
							view_up.findViewById(R.id.camera_btn_layout).setAlpha(1);
							view_up.findViewById(R.id.big_camera).setAlpha(1);
						}
					}

				}

				break;
			case 1:

				reachEventListener.reachsecond();
				View view_top = getChildAt(0);
				break;

			default:
				break;
			}
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		touchListener.onTouchEvent(ev);

		return super.onTouchEvent(ev);
	}

	public void setParallaxImageView(ImageView iv){
		mImageView = iv;
		// CENTER_CROP makes a taller view crop the drawable rather than distort it.
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	public static final double ZOOM_X2 = 2.0;
	public static final double NO_ZOOM = 1.0;

	/**
	 * Runs only on the first call, and needs a laid-out image with a drawable. The cap is the
	 * drawable's height scaled to the view width, times the zoom, and zoom values below 1 count as
	 * 1. For example, a 1000×800 drawable in a 500-pixel-wide view gives ratio 2, then 400, then
	 * 800 with ZOOM_X2.
	 */
	public void setViewsBounds(double zoomRatio) {
		if(mImageViewHeight==-1){

			mImageViewHeight=mImageView.getHeight();
			double imageWidth=mImageView.getWidth();
			double drawableWidth = mImageView.getDrawable().getIntrinsicWidth();
			double ratio=drawableWidth/imageWidth;

			mDrawableMaxHeight=(int)( (mImageView.getDrawable().getIntrinsicHeight())/ratio *  (zoomRatio > NO_ZOOM ? zoomRatio : NO_ZOOM) );
		}
	}

	private interface OnTouchEventListener{
		void onTouchEvent(MotionEvent ev);
	}

	private interface OnOverScrollByListener{
		boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                             int scrollY, int scrollRangeX, int scrollRangeY,
                             int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
	}

	/**
	 * Animates a view's layout height from its height at construction to targetHeight.
	 */
	public class ResetAnimation extends Animation{
		int targetHeight;
		int originalHeight;
		int extraHeight;
		View mView;
		protected ResetAnimation(View view,int targetHeight) {
			this.mView=view;
			this.targetHeight=targetHeight;
			originalHeight=view.getHeight();
			extraHeight=this.targetHeight-originalHeight;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// For example, original 400 and target 300 give extra -100; at time 0.5 the height is
			// 350, and at time 1 it is 300.
			int val=(int)(targetHeight-extraHeight*(1-interpolatedTime));
			mView.getLayoutParams().height = val;
			mView.requestLayout();
		}
		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}
	}

	public void onLoadComplete(){

	}

	/**
	 * WORKING shows the progress bar and END hides it; any other value changes nothing.
	 */
	public void setBottomText(int state){
		switch (state) {
			case WORKING:
				last_title.setText("玩命加载中...");
				head_progressBar.setVisibility(View.VISIBLE);
				break;
			case END:
				last_title.setText("亲，这之前的照片已经被销毁");
				head_progressBar.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}
	}


}
