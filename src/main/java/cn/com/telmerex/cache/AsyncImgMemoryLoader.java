/*
 * Keeps up to five bitmaps in memory under their address, each behind a soft reference so the
 * garbage collector can reclaim it under memory pressure.
 */
package cn.com.telmerex.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** 图片内存缓存(以软引用缓存图片，超出容量时移除最早放入的图片) */
public class AsyncImgMemoryLoader
{

	private Map<String, SoftReference<Bitmap>> mImageCache = null;

	public AsyncImgMemoryLoader()
	{
		// The map is wrapped as synchronized because loads and callbacks can touch it from more
		// than one thread.
		mImageCache = Collections.synchronizedMap(new FixedSizeLinkedHashMap<String, SoftReference<Bitmap>>());
	}

	public void clear()
	{
		if (null != mImageCache)
		{
			mImageCache.clear();
		}
	}

	/**
	 * A key whose bitmap was reclaimed is removed here, so exists reports false afterwards.
	 */
	public Bitmap get(String imageUrl)
	{
		if (mImageCache.containsKey(imageUrl))
		{
			SoftReference<Bitmap> softReference = mImageCache.get(imageUrl);
			if (null != softReference)
			{
				Bitmap bitmap = softReference.get();
				if (null != bitmap)
				{
					return bitmap;
				}
			}
			mImageCache.remove(imageUrl);
		}
		return null;
	}

	public boolean exists(String imageUrl)
	{
		return mImageCache.containsKey(imageUrl);
	}

	public void put(String imageUrl, Bitmap imageBit)
	{
		if (null != imageBit)
		{
			mImageCache.put(imageUrl, new SoftReference<Bitmap>(imageBit));
		}
	}

	private class FixedSizeLinkedHashMap<K, V> extends LinkedHashMap<K, V>
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Example: putting a sixth address evicts the first one inserted; putting an existing key
		 * again does not move it, since the map keeps insertion order.
		 */
		private int MAX_ENTRIES = 5;

		@Override
		protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
		{
			return size() > MAX_ENTRIES;
		}
	}

}
