// Stand-in for the camera SDK's white-glow brush (the SDK is not served): a core of the pen colour in a
// white halo.
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

public class GlowWhiteShadowDrawState extends DrawState {

	public GlowWhiteShadowDrawState(Bitmap pathBitmap) {
		super(pathBitmap);
	}

	@Override
	protected void drawStroke(Canvas canvas, Path path) {
		GlowDrawState.glow(canvas, path, mPenWidth, Color.WHITE, mPenColor);
	}
}
