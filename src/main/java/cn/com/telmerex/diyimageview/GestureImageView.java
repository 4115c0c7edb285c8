/*
 * Shows a drawable through an image matrix built from scale, translateX and translateY, which
 * every gesture changes and apply() turns into the matrix after clamping the offsets. Touch events
 * feed a ScaleGestureDetector for pinches and a GestureDetector for drags, flings and taps. A
 * fling hands its velocity to a FlingAnimation, which the frame runnable steps every FRAME_MILLIS
 * until its update returns false or a new touch clears it. fit() resets to the fitting scale
 * whenever the drawable or the view size changes.
 */
package cn.com.telmerex.diyimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A photo viewer: the picture fits the view, a pinch zooms it (up to MAX_ZOOM times the fit), a
 * drag or fling pans it within its edges, and a tap is a click.
 */
public class GestureImageView extends ImageView {

	/**
	 * An upper bound on zoom as a multiple of fitScale: a picture fitted at 0.5 can be zoomed to
	 * at most 2.5.
	 */
	private static final float MAX_ZOOM = 5f;
	/**
	 * This is the delay between animation steps, about sixty steps a second.
	 */
	private static final long FRAME_MILLIS = 16;

	private Matrix imageMatrix;
	/**
	 * fitScale makes the whole drawable fit the view, and scale is the current value, which zoom
	 * keeps between fitScale and MAX_ZOOM times it.
	 */
	private float fitScale = 1f;
	private float scale = 1f;
	private float translateX;
	private float translateY;

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private FlingAnimation flingAnimation;
	private Animation animation;
	/**
	 * The uptime of the previous step, so update is given the real elapsed time rather than
	 * assuming FRAME_MILLIS.
	 */
	private long lastFrameTime;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			// A false return from update, or an animation cleared by onDown, ends the chain, since
			// nothing else reposts it.
			if (animation != null && animation.update(GestureImageView.this, now - lastFrameTime)) {
				lastFrameTime = now;
				postDelayed(this, FRAME_MILLIS);
			} else {
				animation = null;
			}
		}
	};

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageMatrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		flingAnimation = new FlingAnimation();
		flingAnimation.setListener(new FlingAnimationListener() {
			@Override
			public void onMove(float offsetX, float offsetY) {
				move(offsetX, offsetY);
			}

			@Override
			public void onComplete() {
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Clearing animation stops a running fling at its next frame, because the frame
				// runnable checks it before stepping.
				animation = null;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A drag is ignored while a pinch is in progress, so the fingers' movement does
				// not pan as well as zoom.
				if (!scaleDetector.isInProgress()) {
					move(-distanceX, -distanceY);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				flingAnimation.setVelocityX(velocityX);
				flingAnimation.setVelocityY(velocityY);
				runAnimation(flingAnimation);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
		// This usually returns early, as the view has no size yet, and onSizeChanged fits it
		// later.
		fit();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/**
	 * While zoomed in, a drag pans the picture instead of reaching the parent (a pager).
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// This is decided once per gesture, at the first finger: at fitScale the parent may
			// take the swipe, but while zoomed in it may not.
			getParent().requestDisallowInterceptTouchEvent(scale > fitScale);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private void runAnimation(Animation animation) {
		this.animation = animation;
		lastFrameTime = SystemClock.uptimeMillis();
		// Removing any pending frame first keeps a single chain running, so two quick flings do
		// not step twice per frame.
		removeCallbacks(frame);
		postDelayed(frame, FRAME_MILLIS);
	}

	/**
	 * The whole picture, centred; called while the constructor of ImageView runs too, before this
	 * class is set up.
	 */
	private void fit() {
		Drawable drawable = getDrawable();
		if (imageMatrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		// For an 800x600 view and a 400x400 picture, fitScale is min(2, 1.5) = 1.5, so the picture
		// is drawn 600x600 and clamp centres it at x = 100.
		fitScale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
				(float) getHeight() / drawable.getIntrinsicHeight());
		scale = fitScale;
		apply();
	}

	/**
	 * Scales by factor about the focus point, which stays under the fingers.
	 */
	private void zoom(float factor, float focusX, float focusY) {
		float newScale = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, scale * factor));
		// This keeps the image point under the focus fixed: with focus 100, translateX 0 and scale
		// going from 1 to 2, translateX becomes 100 - 100 * 2 = -100.
		translateX = focusX - (focusX - translateX) * newScale / scale;
		translateY = focusY - (focusY - translateY) * newScale / scale;
		scale = newScale;
		apply();
	}

	private void move(float dx, float dy) {
		translateX += dx;
		translateY += dy;
		apply();
	}

	private void apply() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		// The clamp uses the scaled size, so after any zoom, move or fling step no gap opens at
		// the edges of a picture larger than the view.
		translateX = clamp(translateX, drawable.getIntrinsicWidth() * scale, getWidth());
		translateY = clamp(translateY, drawable.getIntrinsicHeight() * scale, getHeight());
		imageMatrix.setScale(scale, scale);
		imageMatrix.postTranslate(translateX, translateY);
		setImageMatrix(imageMatrix);
	}

	/**
	 * A picture narrower than the view is centred; a wider one keeps the view covered.
	 */
	private static float clamp(float translate, float size, int viewSize) {
		if (size <= viewSize) {
			return (viewSize - size) / 2;
		}
		// For example, a 1000-wide picture in a 600-wide view may sit between -400 and 0, while a
		// 400-wide one always sits at 100.
		return Math.max(viewSize - size, Math.min(0, translate));
	}
}
