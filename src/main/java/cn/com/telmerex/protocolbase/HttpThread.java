package cn.com.telmerex.protocolbase;

import android.os.Handler;
import android.os.Looper;

/**
 * 在工作线程里执行一个HttpRunBase，结果在主线程交给HttpListener
 * @link quickHttpRequest 启动一次请求
 */
public class HttpThread extends Thread {

	public interface HttpListener
	{
		/** obj is the request's parser, or null when the request failed. */
		void onHttpResult(int id, Object obj);
	}

	/**
	 * The main looper's handler, so the listener always runs on the main thread, whichever thread
	 * started the request.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int id;
	private final HttpRunBase run;
	private final HttpListener listener;
	private volatile boolean runing = true;

	private HttpThread(int id, HttpRunBase run, HttpListener listener)
	{
		this.id = id;
		this.run = run;
		this.listener = listener;
	}

	/** Starts the request at once; the result arrives later on the main thread. */
	public static HttpThread quickHttpRequest(int id, HttpRunBase run, HttpListener listener)
	{
		HttpThread thread = new HttpThread(id, run, listener);
		thread.start();
		return thread;
	}

	@Override
	public void run()
	{
		final Object obj = run == null ? null : run.request();
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// A request stopped meanwhile delivers nothing.
				if (runing)
				{
					// Cleared before the callback, so isRuning is already false inside it.
					runing = false;
					if (listener != null)
						listener.onHttpResult(id, obj);
				}
			}
		});
	}

	/** True from the start until the result is delivered or the request is stopped. */
	public boolean isRuning()
	{
		return runing;
	}

	/** After this the listener is not called for this request. */
	public void stopRuning()
	{
		runing = false;
		// Removes a delivery already posted but not yet run; the handler belongs to this request,
		// so no other request is affected.
		handler.removeCallbacksAndMessages(null);
		interrupt();
	}
}
