/*
 * Builds bitmap-to-view matrices that fit a bitmap inside a view (letterbox) or fill it (crop).
 * Each uses one uniform scale and centres the scaled image along the other axis.
 */
package cn.garrilix.sdkdemo.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

public class ImageViewMatrixHelper {
	public static Matrix getFitCenterMatrix(int imageviewWidth, int imageviewHeight,
			final Bitmap srcBm) {
		Matrix matrix = new Matrix();
		matrix.reset();

		float scaleRatio = 0f;
		float traslatex = 0f;
		float traslatey = 0f;

		float scaleRatioH = imageviewHeight / (float) srcBm.getHeight();// 得到高度比例
		float scaleRatioW = imageviewWidth / (float) srcBm.getWidth();// 得到宽度比例
		// A smaller ratio means the whole bitmap fits. For example, a 1080x1920 view and a
		// 1000x1000 bitmap give ratios H 1.92 and W 1.08. The scale is then 1.08, tx is 0, and ty
		// is (1920-1080)/2 = 420.
		if (scaleRatioH > scaleRatioW) {
			scaleRatio = scaleRatioW;
			traslatex = 0;
			traslatey = (imageviewHeight - srcBm.getHeight() * scaleRatio) / 2.0f;
		} else {
			scaleRatio = scaleRatioH;
			traslatey = 0;
			traslatex = (imageviewWidth - srcBm.getWidth() * scaleRatio) / 2.0f;
		}
		// preTranslate followed by preScale gives T*S, so points are scaled first, then shifted.
		matrix.preTranslate(traslatex, traslatey);// 平移
		matrix.preScale(scaleRatio, scaleRatio);// 设置比例

		return matrix;
	}
	
	public static Matrix getCenterCropMatrix(View view,final Bitmap srcBm)
	{
		Matrix matrix = new Matrix();
		matrix.reset();

		float scaleRatio = 0f;
		float traslatex = 0f;
		float traslatey = 0f;

		float scaleRatioH =view.getHeight()  / (float) srcBm.getHeight();// 得到高度比例
		float scaleRatioW = view.getWidth() / (float) srcBm.getWidth();// 得到宽度比例
		// The larger ratio fills the view and overflows the other side. For the same 1080x1920
		// view and 1000x1000 bitmap, the scale is 1.92 and tx is (1080-1920)/2 = -420, cropping
		// 420 px on each side.
		if (scaleRatioW > scaleRatioH) {
			scaleRatio = scaleRatioW;
			traslatex = 0;
			traslatey = (view.getHeight() - srcBm.getHeight() * scaleRatio) / 2.0f;
		} else {
			scaleRatio = scaleRatioH;
			traslatey = 0;
			traslatex = (view.getWidth() - srcBm.getWidth() * scaleRatio) / 2.0f;
		}
		matrix.preTranslate(traslatex, traslatey);// 平移
		matrix.preScale(scaleRatio, scaleRatio);// 设置比例

		return matrix;
	}
}
