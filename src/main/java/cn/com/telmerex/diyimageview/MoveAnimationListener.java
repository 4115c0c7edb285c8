/*
 * Receives the x and y offsets of a single movement step.
 */
package cn.com.telmerex.diyimageview;

public interface MoveAnimationListener
{
	public void onMove( float offsetX, float offsetY );
}
