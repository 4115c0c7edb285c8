// Stand-in for the camera SDK's brush base (the SDK is not served): collects a stroke's touch points and,
// at each point, draws the whole stroke onto the path bitmap as it was before the stroke began, so that
// translucent and outlined brushes come out even; each brush draws the stroke in its own way.
package cn.garrilix.lib.advanceedit.brush;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public abstract class DrawState {
	protected final List<Point> mPoints = new ArrayList<Point>();
	protected int mPenWidth = 30;
	protected int mPenColor = Color.RED;
	private Bitmap mPathBitmap;
	private Canvas mCanvas;
	private Bitmap mBefore;

	protected DrawState(Bitmap pathBitmap) {
		setPathBitmap(pathBitmap);
	}

	public void setPathBitmap(Bitmap bitmap) {
		mPathBitmap = bitmap;
		mCanvas = bitmap == null ? null : new Canvas(bitmap);
		mBefore = null;
	}

	public void setPenWidth(int width) {
		mPenWidth = width;
	}

	public int getPenWidth() {
		return mPenWidth;
	}

	public void setPenColor(int color) {
		mPenColor = color;
	}

	public void mouseDown(Point point) {
		if (mPathBitmap == null) {
			return;
		}
		mBefore = mPathBitmap.copy(mPathBitmap.getConfig(), false);
		mPoints.clear();
		mPoints.add(new Point(point));
		redraw();
	}

	public void mouseMove(Point point) {
		if (mBefore == null) {
			mouseDown(point);
			return;
		}
		mPoints.add(new Point(point));
		redraw();
	}

	public void mouseUp(Point point) {
		mouseMove(point);
		mBefore = null;
	}

	private void redraw() {
		Paint restore = new Paint();
		restore.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		mCanvas.drawBitmap(mBefore, 0, 0, restore);
		Path path = new Path();
		Point first = mPoints.get(0);
		path.moveTo(first.x, first.y);
		// A lone point still leaves a dot.
		path.lineTo(first.x + 0.1f, first.y);
		for (Point point : mPoints) {
			path.lineTo(point.x, point.y);
		}
		drawStroke(mCanvas, path);
	}

	/** Draws the stroke so far; this plain brush draws it solid in the pen colour. */
	protected void drawStroke(Canvas canvas, Path path) {
		canvas.drawPath(path, strokePaint(mPenWidth, mPenColor));
	}

	protected static Paint strokePaint(float width, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(width);
		paint.setColor(color);
		return paint;
	}
}
