/*
 * Downloads image bytes on a pool of five background threads and hands each result to a callback
 * on the main thread. The pool is created on first use and dropped on shutdown or on a failed
 * submit, so a later call starts a new one.
 */
package cn.com.telmerex.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import cn.com.telmerex.netbase.MyStaticHttpGet;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImgNetLoaderExecutor
{

	private ExecutorService executorService = null;

	final Handler handler = new Handler(Looper.getMainLooper());

	public interface OnByteImageListener
	{
		public void onImageByteObserver(byte[] bData, String imgUrl, Object ob);
	}

	public void get(final OnByteImageListener imageListener, final String imageUrl, final Object obj)
	{
		try
		{
			if(null==executorService)
			{
				executorService = Executors.newFixedThreadPool(5);
			}
			executorService.submit(new Runnable()
			{
				public void run()
				{
					try
					{
						Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

						// Runs at background thread priority so downloads do not compete with the
						// UI thread.
						final byte[] bData = MyStaticHttpGet.getPngPic(imageUrl);

						try
						{
							Thread.sleep(100);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}

						// Posting through the main-thread handler lets the callback touch views
						// and caches from the UI thread.
						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								imageListener.onImageByteObserver(bData, imageUrl, obj);
							}
						});
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		catch (Exception e)
		{
			// When the submit fails, this request is lost, but clearing the pool lets the next
			// call create a fresh one.
			try
			{
				executorService.shutdownNow();
			}
			catch (Exception ex)
			{
			}
			executorService = null;
		}
	}

	/**
	 * Safe to call before any download: with no pool, both calls fail inside their try blocks and
	 * are ignored.
	 */
	public void shutdownNow()
	{
		try
		{
			executorService.shutdown();
		}
		catch (Exception e)
		{
		}
		try
		{
			executorService.shutdownNow();
		}
		catch (Exception e)
		{
		}
		executorService = null;
	}
}
