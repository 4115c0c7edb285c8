/*
 * Receives a view's scale, position and touch coordinates as floats.
 */
package cn.com.telmerex.diyimageview;

public interface GestureImageViewListener
{
	public void onScale( float scale );
	public void onPosition( float x, float y );
	public void onTouch( float x, float y );
}
