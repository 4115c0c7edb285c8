/*
 * One animation step applied to a GestureImageView, given elapsed milliseconds.
 */
package cn.com.telmerex.diyimageview;

public interface Animation
{
	public boolean update( GestureImageView view, long deltaTime );
}
