// Stand-in for the camera SDK's plain pen brush (the SDK is not served): solid strokes in the pen colour.
package cn.garrilix.lib.advanceedit.brush;

import android.graphics.Bitmap;

public class PenState extends DrawState {

	public PenState(Bitmap pathBitmap) {
		super(pathBitmap);
	}
}
