// Stand-in for the camera SDK's glow brush (the SDK is not served): a white core in a halo of the pen
// colour.
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class GlowDrawState extends DrawState {

	public GlowDrawState(Bitmap pathBitmap) {
		super(pathBitmap);
	}

	@Override
	protected void drawStroke(Canvas canvas, Path path) {
		glow(canvas, path, mPenWidth, mPenColor, Color.WHITE);
	}

	/** Draws the stroke as a blurred halo with a core a third as wide. */
	static void glow(Canvas canvas, Path path, int width, int haloColor, int coreColor) {
		Paint halo = strokePaint(width, haloColor);
		halo.setMaskFilter(new BlurMaskFilter(Math.max(1, width / 2f), BlurMaskFilter.Blur.NORMAL));
		canvas.drawPath(path, halo);
		canvas.drawPath(path, strokePaint(width / 3f, coreColor));
	}
}
