/*
 * Shows wallpaper image URLs. Each row image is a third of the screen wide at a 2:3
 * width-to-height ratio and is loaded through the shared Universal Image Loader with a one-time
 * fade-in. The constructor fills the display metrics that HoldView later uses for sizing, so they
 * are ready before any row is built. Every getView also reports a page label to the host activity
 * through CallmainTextNum.
 */
package cn.com.telmerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.telmerex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WallAdater extends AbsAdapterBase<String> {
	Activity activity;
	private ImageLoadingListener animateFirstListener;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	DisplayMetrics displayMetrics = new DisplayMetrics();
	private CallmainTextNum callmainTextNum;

	/**
	 * The context must be an Activity that also implements CallmainTextNum; otherwise one of the
	 * casts here throws ClassCastException.
	 */
	public WallAdater(Context context) {
		this.activity = (Activity) context;
		callmainTextNum = (CallmainTextNum) context;
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		animateFirstListener = new AnimateFirstDisplayListener(activity);
		// Unlike ShowPhotoAdapter, this also caches in memory. IN_SAMPLE_INT shrinks the decode by
		// a whole-number sample factor instead of scaling exactly.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_floor_none)
				.showImageForEmptyUri(R.drawable.bg_floor_none)
				.showImageOnFail(R.drawable.bg_floor_none).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565) // 全局默认不需要特殊设置的ARGB8888改为RGB565
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	/**
	 * Adds nothing to the base count.
	 */
	@Override
	public int getCount() {
		
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.wallpaper_item, null);
			holdView = new HoldView(convertView);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		// Called for new and recycled rows alike; the listener fades each URI in only on its first
		// successful load.
		imageLoader.displayImage(mList.get(position), holdView.imageView,
				options, animateFirstListener);
		// Reports the page of three for this row, e.g. position 7 of 9 items gives "3/3" and of 10
		// items "3/4". It fires on every bind, including rows bound out of order.
		callmainTextNum.changnum((position / 3 + 1) + "/" + ((mList.size() + 2) / 3));
		return convertView;
	}

	public class HoldView {
		private ImageView imageView;

		public HoldView(View convertView) {
			imageView = (ImageView) convertView
					.findViewById(R.id.wall_iamge_item);
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			// Each image is a third of the screen wide and half again as tall, e.g. 1080 px gives
			// 360 x 540. Integer division drops any remainder.
			layoutParams.width = displayMetrics.widthPixels / 3;
			layoutParams.height = layoutParams.width * 3 / 2;
			imageView.setLayoutParams(layoutParams);
		}

	}

	/**
	 * Its displayedImages list is separate from ShowPhotoAdapter's, so a URI already faded there
	 * still fades once here.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());
		private Activity context;

		public AnimateFirstDisplayListener(Activity context) {
			this.context = context;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Implemented by the activity passed to the constructor, which receives a label such as "3/4"
	 * on every row bind.
	 */
	public interface CallmainTextNum {
		public void changnum(String num);
	}
}
