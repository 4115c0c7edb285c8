// Stand-in for the camera SDK's stamp brush (the SDK is not served): stamps the icons along the stroke one
// pen width apart, taking the frames in turn.
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

public class IconDrawState extends DrawState {
	private final Drawable[] mFrames;

	public IconDrawState(Drawable[] frames, Bitmap pathBitmap) {
		super(pathBitmap);
		mFrames = frames;
	}

	@Override
	protected void drawStroke(Canvas canvas, Path path) {
		Point last = null;
		int stamp = 0;
		int half = Math.max(1, mPenWidth / 2);
		for (Point point : mPoints) {
			if (last == null || Math.hypot(point.x - last.x, point.y - last.y) >= mPenWidth) {
				Drawable frame = mFrames[stamp++ % mFrames.length];
				frame.setBounds(point.x - half, point.y - half, point.x + half, point.y + half);
				frame.draw(canvas);
				last = point;
			}
		}
	}
}
