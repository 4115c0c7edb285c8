package cn.com.telmerex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.telmerex.cache.AsyncImgLoader;

/**
 * A list adapter whose rows show images loaded by url (memory, then file, then network) through
 * its own AsyncImgLoader; shutdownNow stops that loader.
 */
public abstract class AbsImgAdapterBase<E> extends AbsAdapterBase<E> {

	protected LayoutInflater mInflater;
	/** The screen's metrics, for sizing rows. */
	protected DisplayMetrics displayMetrics = new DisplayMetrics();
	private final AsyncImgLoader mAsyncLoader = new AsyncImgLoader();

	/**
	 * The loader keeps one listener for every load; the view travels with each load, and is set
	 * only while it still stands for that url (rows are reused).
	 */
	private final AsyncImgLoader.OnImageViewListener mImageListener = new AsyncImgLoader.OnImageViewListener() {
		@Override
		public void onImageViewLoaded(Bitmap bitmap, String imageUrl, Object view) {
			ImageView imageView = (ImageView) view;
			if (bitmap != null && imageUrl.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	public AbsImgAdapterBase(Context context) {
		super();
		// The metrics are read once, here; a later rotation does not update them.
		mInflater = LayoutInflater.from(context);
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
	}

	/**
	 * Shows defaultResId, or the image of url at once when a cache holds it, else when it arrives.
	 * No caller tells what the two flags choose (the first is true for avatars, which
	 * RoundedImageView already draws round); they are not read.
	 */
	protected void getAsyncBitMap(ImageView imageView, String url, int defaultResId, boolean avatar, boolean unused) {
		// The tag is set before the load starts, so a bitmap arriving later for a url this reused
		// row showed earlier fails the equals check in mImageListener and is dropped.
		imageView.setTag(url);
		Bitmap bitmap = mAsyncLoader.loadImgView(mImageListener, url, imageView);
		if (bitmap != null) {
			// Only a bitmap returned at once is set here; one that arrives later goes through
			// mImageListener.
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(defaultResId);
		}
	}

	@Override
	public void shutdownNow() {
		mAsyncLoader.shutdownNow();
	}
}
