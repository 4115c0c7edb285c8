/*
 * Receives FlingAnimation's offsets for each step, then onComplete on its final step.
 */
package cn.com.telmerex.diyimageview;

public interface FlingAnimationListener
{
	public void onMove( float offsetX, float offsetY );
	public void onComplete();
}
