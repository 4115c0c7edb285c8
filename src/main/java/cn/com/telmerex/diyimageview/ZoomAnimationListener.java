/*
 * Receives each zoom step's scale and focus point, then a completion call.
 */
package cn.com.telmerex.diyimageview;

public interface ZoomAnimationListener {
	public void onZoom( float scale, float focusX, float focusY );
	public void onComplete();
}
