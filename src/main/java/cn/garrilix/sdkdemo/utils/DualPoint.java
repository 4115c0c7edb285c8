/*
 * Converts points between view coordinates and bitmap coordinates, where the given matrix maps
 * bitmap to view. The constructor and mapPointViewToBm apply its inverse. mapPointBmToView applies
 * it directly. A null matrix counts as identity, so both coordinates come out equal.
 */
package cn.garrilix.sdkdemo.utils;

import android.graphics.Matrix;

public class DualPoint {

	public float bmx = 0;
	public float bmy = 0;
	public float viewx = 0;
	public float viewy = 0;

	public DualPoint(float x, float y, Matrix iv) {

		if (null == iv) {
			iv = new Matrix();
			iv.reset();
		}
		Matrix invert = new Matrix();
		// If the matrix cannot be inverted, Android leaves invert untouched as identity, so the
		// bitmap point equals the view point.
		iv.invert(invert);

		viewx = x;
		viewy = y;
		float[] value = new float[] { x, y };
		float[] dstValue = new float[] { 0, 0 };
		invert.mapPoints(dstValue, value);
		bmx = dstValue[0];
		bmy = dstValue[1];
	}

	public static void mapPointViewToBm(float[] value, float[] dstValue,
			Matrix iv) {
		if (null == iv) {
			iv = new Matrix();
			iv.reset();
		}
		Matrix invert = new Matrix();
		iv.invert(invert);
		invert.mapPoints(dstValue, value);
	}

	public static void mapPointBmToView(float[] value, float[] dstValue,
			Matrix iv) {
		if (null == iv) {
			iv = new Matrix();
			iv.reset();
		}
		iv.mapPoints(dstValue, value);
	}
}
