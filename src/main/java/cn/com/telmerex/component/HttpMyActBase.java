/*
 * Activity base that holds an HttpThread in HttpRequest and stops it when the activity is
 * destroyed or the back key is pressed, hiding the loading overlay at the same time.
 */
package cn.com.telmerex.component;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.com.telmerex.protocolbase.HttpThread;

public abstract class HttpMyActBase extends MyActNetBase implements HttpThread.HttpListener {
	protected HttpThread HttpRequest = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Decrements the loading count once per call, whether or not a request was set.
	 */
	protected void stopRequest()
	{
		if (HttpRequest!=null)
			HttpRequest.stopRuning();
		hideLoading();
	}
	
	protected boolean isRequest()
	{
		return HttpRequest != null && HttpRequest.isRuning();
	}
	
	@Override
	protected void onDestroy() {
		stopRequest();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The request is stopped before the default back handling runs.
		if ( keyCode == KeyEvent.KEYCODE_BACK )
			stopRequest();
		return super.onKeyDown(keyCode, event);
	}
	
	
}
