// Stand-in for the camera SDK's translucent brush (the SDK is not served): the pen colour at half opacity.
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

public class AlphaDrawState extends DrawState {

	public AlphaDrawState(Bitmap pathBitmap) {
		super(pathBitmap);
	}

	@Override
	protected void drawStroke(Canvas canvas, Path path) {
		canvas.drawPath(path, strokePaint(mPenWidth, (mPenColor & 0x00FFFFFF) | 0x80000000));
	}
}
