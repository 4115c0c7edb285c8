// Stand-in for the camera SDK's soft brush (the SDK is not served): the pen colour with blurred edges.
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class BlurDrawState extends DrawState {

	public BlurDrawState(Bitmap pathBitmap) {
		super(pathBitmap);
	}

	@Override
	protected void drawStroke(Canvas canvas, Path path) {
		Paint paint = strokePaint(mPenWidth, mPenColor);
		paint.setMaskFilter(new BlurMaskFilter(Math.max(1, mPenWidth / 4f), BlurMaskFilter.Blur.NORMAL));
		canvas.drawPath(path, paint);
	}
}
