/*
 * Glides a view after a fling. Each update moves the view by velocity times elapsed seconds, then
 * decays the velocity by factor. It reports each move and the final completion to the listener.
 */
package cn.com.telmerex.diyimageview;

public class FlingAnimation implements Animation
{
	private FlingAnimationListener listener;
	private float velocityX;
	private float velocityY;
	private float factor = 0.95f;
	private float threshold = 10.0f;
	
	@Override
	public boolean update( GestureImageView view, long deltaTime ) 
	{
		// Velocities are per second, so 16 ms at 1000 gives a 16-unit step, after which velocity
		// drops to 950.
		float delta = deltaTime / 1000.0f;
		float offsetX = velocityX * delta;
		float offsetY = velocityY * delta;

		velocityX *= factor;
		velocityY *= factor;
		
		// Both axes must stay above threshold, so the fling ends as soon as either axis slows to
		// 10 or less.
		boolean keepRunning = Math.abs( velocityX ) > threshold && Math.abs( velocityY ) > threshold;
		
		if( listener != null )
		{
			listener.onMove( offsetX, offsetY );
			if( !keepRunning )
				listener.onComplete();
		}
		
		return keepRunning;
	}
	
	public void setVelocityX( float velocityX )
	{
		this.velocityX = velocityX;
	}
	
	public void setVelocityY( float velocityY )
	{
		this.velocityY = velocityY;
	}
	
	public void setFactor( float factor )
	{
		this.factor = factor;
	}

	public void setListener( FlingAnimationListener listener )
	{
		this.listener = listener;
	}
}
