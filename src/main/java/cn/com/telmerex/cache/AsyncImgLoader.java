/*
 * Loads images by address through three levels: a small in-memory soft cache, a hashed file cache,
 * then a network download. Memory and file hits return the bitmap at once. A miss starts a
 * download and returns null, and the result comes back later on the main thread through
 * onImageByteObserver, which fills both caches and calls the listeners. Listeners are kept in
 * instance fields that each load call overwrites.
 */
package cn.com.telmerex.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import cn.com.telmerex.base.ParamsCheck;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImgLoader implements AsyncImgNetLoaderExecutor.OnByteImageListener
{

	private AsyncImgMemoryLoader memoryLoader = new AsyncImgMemoryLoader();
	/**
	 * File names are MD5 hashes of the address, so any URL characters are safe as file names.
	 */
	private AsyncImgFileLoader fileLoader = new AsyncImgFileLoader(true);
	private AsyncImgNetLoaderExecutor netLoader = new AsyncImgNetLoaderExecutor();

	private OnImageViewListener imageViewListener = null;
	private OnImageListener imageListener = null;
	private ExecutorService executorReadService = Executors.newFixedThreadPool(5);

	final Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImgLoader()
    {
        super();
    }

    public AsyncImgLoader(OnImageListener imageListener)
    {
        super();
        this.imageListener = imageListener;
    }

    public static interface OnImageViewListener
	{
		public void onImageViewLoaded(Bitmap bitmap, String imageUrl, Object ob);
	}

	public static interface OnImageListener
	{
		public void onImageLoaded(Bitmap bitmap, String imageUrl);
	}

	public Bitmap loadImg(String imageUrl)
	{
		if (!ParamsCheck.isNull(imageUrl))
			return loadImg(imageUrl, null);
		return null;
	}
	
	public Bitmap loadImg(OnImageListener imageListener, String imageUrl)
	{
		if (!ParamsCheck.isNull(imageUrl))
		{
			// The listener is stored on the instance; a load still in flight keeps the one it
			// was started with.
			this.imageListener = imageListener;
			return loadImg(imageUrl, null);
		}
		return null;
	}

	public Bitmap loadImgView(OnImageViewListener imageListener, String imageUrl, Object ob)
	{
		if (ParamsCheck.isNull(imageUrl))
		{
			return null;
		}
		else
		{
			this.imageViewListener = imageListener;
			return loadImg(imageUrl, ob);
		}
	}
	
	/**
	 * The order matters: memory is cheapest, disk next, network last; each level's exceptions are
	 * swallowed so the next one is tried.
	 */
	private Bitmap loadImg(final String imageUrl, Object ob)
	{
		Bitmap bit = null;
		try
		{
			bit = memoryLoader.get(imageUrl);
			if (null != bit)
			{
				return bit;
			}
		}
		catch (Exception ex) { }

		try
		{
			byte[] b = fileLoader.read(imageUrl);
			if (null != b && b.length > 0)
			{
				bit = BitmapFactory.decodeByteArray(b, 0, b.length);
				if (null != bit)
				{
					// Skipping the put when the key exists keeps an older entry's place in the
					// memory cache's eviction order.
					if (!memoryLoader.exists(imageUrl))
					{
						memoryLoader.put(imageUrl, bit);
					}
					return bit;
				}
				else
				{
					// A file that does not decode is deleted so the next load downloads it again
					// instead of failing forever.
					fileLoader.delFile(imageUrl);
				}
			}
		}
		catch (Exception ex) { }

		try
		{
			// The network result arrives later through onImageByteObserver, for the listeners
			// of this call; this call always returns null.
			final OnImageViewListener viewListener = imageViewListener;
			final OnImageListener listener = imageListener;
			netLoader.get(new AsyncImgNetLoaderExecutor.OnByteImageListener()
			{
				public void onImageByteObserver(byte[] bData, String imgUrl, Object obj)
				{
					// Writing the captured listeners back into the fields lets the shared callback
					// path use them, and leaves the fields holding them afterwards.
					imageViewListener = viewListener;
					imageListener = listener;
					AsyncImgLoader.this.onImageByteObserver(bData, imgUrl, obj);
				}
			}, imageUrl, ob);
		}
		catch (Exception ex) { }

		return null;
	}
	
    /**
     * Runs on the main thread. When the key is already in memory, as after a second download of
     * the same address, listeners get the bitmap kept there.
     */
    public void onImageByteObserver(final byte[] bData, final String imageUrl, final Object ob)
    {
    	Bitmap bit = null;
    	try
    	{
	        // Example: two downloads of one address both finish; the first decodes and stores the
	        // bitmap, and the second finds it in memory and does not decode again.
	        if (null == (bit = memoryLoader.get(imageUrl)))
	        {
		        if(null!=bData&&bData.length!=0)
		        {
		        	bit = BitmapFactory.decodeByteArray(bData, 0, bData.length);
	            	if(null!=bit)
	            	{
	                    memoryLoader.put(imageUrl, bit);
	            	}
		        }
	        }
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	try
    	{
            // Bytes are written to disk only after they decoded into a bitmap, so the file cache
            // holds only images that decode.
            if(null!=bit&&null!=bData&&bData.length!=0)
            {
            	if(!fileLoader.exists(imageUrl))
            	{
                	fileLoader.write(imageUrl, bData);
            	}
            }
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}

        // Listeners are called even when the download or decode failed, with a null bitmap.
        if(null!=imageViewListener)
        {
        	imageViewListener.onImageViewLoaded(bit, imageUrl, ob);
        }
        if(null!=imageListener)
        {
        	imageListener.onImageLoaded(bit, imageUrl);
        }
    }
	
	public AsyncImgMemoryLoader getMemoryLoader()
	{
		return memoryLoader;
	}

	/**
	 * Stops pending downloads and empties memory; the file cache is kept, and a later load makes a
	 * new download pool.
	 */
	public void shutdownNow()
	{
		try
		{
			netLoader.shutdownNow();
			memoryLoader.clear();
		}
		catch (Exception ex) { }
	}

	/**
	 * Deletes cached image files according to outTimeMillis, passed on unchanged to the file
	 * cache.
	 */
	public void delFile(long outTimeMillis)
	{
		fileLoader.delFile(outTimeMillis);
	}
}
