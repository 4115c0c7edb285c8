// Stand-in for the camera SDK's mosaic brush (the SDK is not served): paints, under the stroke, the
// background picture coarsened into square blocks.
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public class MosaicState extends DrawState {
	private static final int BLOCK = 16;
	private final Bitmap mMosaic;

	public MosaicState(Bitmap groundBitmap, Bitmap pathBitmap) {
		super(pathBitmap);
		int width = groundBitmap.getWidth();
		int height = groundBitmap.getHeight();
		Bitmap small = Bitmap.createScaledBitmap(groundBitmap, Math.max(1, width / BLOCK), Math.max(1, height / BLOCK), false);
		mMosaic = Bitmap.createScaledBitmap(small, width, height, false);
	}

	@Override
	protected void drawStroke(Canvas canvas, Path path) {
		Paint paint = strokePaint(mPenWidth, 0xFF000000);
		paint.setShader(new BitmapShader(mMosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawPath(path, paint);
	}
}
