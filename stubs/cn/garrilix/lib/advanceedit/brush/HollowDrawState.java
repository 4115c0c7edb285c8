// Stand-in for the camera SDK's hollow brush (the SDK is not served): the stroke's outline in the pen
// colour, its inside left clear.
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class HollowDrawState extends DrawState {

	public HollowDrawState(Bitmap pathBitmap) {
		super(pathBitmap);
	}

	@Override
	protected void drawStroke(Canvas canvas, Path path) {
		// The inside is cleared in a layer of its own, so only this stroke is hollowed.
		int layer = canvas.saveLayer(null, null);
		canvas.drawPath(path, strokePaint(mPenWidth, mPenColor));
		Paint inside = strokePaint(mPenWidth / 2f, Color.BLACK);
		inside.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPath(path, inside);
		canvas.restoreToCount(layer);
	}
}
