// Stand-in for the camera SDK's eraser (the SDK is not served): clears the path bitmap under the stroke.
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class EraserState extends DrawState {

	public EraserState(Bitmap pathBitmap) {
		super(pathBitmap);
	}

	@Override
	protected void drawStroke(Canvas canvas, Path path) {
		Paint paint = strokePaint(mPenWidth, Color.BLACK);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPath(path, paint);
	}
}
