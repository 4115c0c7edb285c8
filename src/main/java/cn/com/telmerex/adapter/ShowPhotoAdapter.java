/*
 * Binds ShowPhotoBean items to new_show_list_item rows with a screen-wide 7:16 image area, loaded
 * through the process-wide Universal Image Loader instance. getView reuses a Holder kept in the
 * row's tag, then picks one of two layouts. If the first item's loca equals the fixed marker
 * string, every row shows only the camera button. Otherwise row 0 also carries the camera button,
 * and each row shows its bean's image, time, user name and reply count. Tapping the camera button
 * sets static flags on MyApplet and CameraActivity and starts CameraActivity; in the normal layout
 * it first calls the registered CallmenuListener.
 */
package cn.com.telmerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.telmerex.ben.ShowPhotoBean;
import cn.com.telmerex.util.TimeUtil;

import com.android.telmerex.CameraActivity;
import com.android.telmerex.MyApplet;
import com.android.telmerex.R;
import com.android.telmerex.ShowActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ShowPhotoAdapter extends AbsImgAdapterBase<ShowPhotoBean> {
	/**
	 * Must be set through setOnMenuListener before the row-0 camera button is tapped in the normal
	 * layout, because that click handler calls it directly.
	 */
	public CallmenuListener callmenuListener;
	/**
	 * One shared loader for all instances. clearCache() clears its memory cache for every adapter.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener;
	DisplayImageOptions options;
	public String strings[] = { "最新发布", "最多回复", "和我相关" };
	Context context;

	public ShowPhotoAdapter(Context context) {
		super(context);
		this.context = context;
		animateFirstListener = new AnimateFirstDisplayListener(context);
		// The loading, empty-URI and failure images are all bg_floor_none. RGB_565 uses 2 bytes
		// per pixel against 4 for ARGB_8888. EXACTLY scales the decode to the target view size.
		// Unlike WallAdater, no memory-cache option is set here.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_floor_none)
				.showImageForEmptyUri(R.drawable.bg_floor_none)
				.showImageOnFail(R.drawable.bg_floor_none)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * @Title: clearCache
	 * @Description: 清理缓存
	 */
	public static void clearCache() {
		// Static, so it can run before any adapter exists; the static initializer has already
		// called getInstance.
		if (imageLoader != null)
			imageLoader.clearMemoryCache();
	}

	public void setOnMenuListener(CallmenuListener callmenuListener) {
		this.callmenuListener = callmenuListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.new_show_list_item, null);
			holder.big_camera = (RelativeLayout) convertView
					.findViewById(R.id.big_camera);
			holder.time = (TextView) convertView.findViewById(R.id.text_time);
			holder.name = (TextView) convertView
					.findViewById(R.id.text_user_name);
			holder.num = (TextView) convertView.findViewById(R.id.text_num);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.show_list_item_image);
			// Integer math sets the height to 7/16 of the screen width, e.g. 1080 px wide gives
			// 7560 / 16 = 472 px. The front overlay below gets the same size so it lines up with
			// the image.
			holder.imageView
					.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels,
							displayMetrics.widthPixels * 7 / 16));
			holder.show_list_item_front = (RelativeLayout) convertView
					.findViewById(R.id.show_list_item_front);
			holder.show_list_item_front
					.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels,
							displayMetrics.widthPixels * 7 / 16));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The marker value in the first item's loca switches the whole list into camera-only mode,
		// whatever position is being bound.
		if (!mList.get(0).getLoca().equals("哈哈")) {
			if (mList != null) {
				// Only row 0 carries the camera button; other rows hide it with GONE so it takes
				// no space.
				if (position == 0) {
					holder.big_camera.setVisibility(View.VISIBLE);
					holder.show_list_item_front.setVisibility(View.VISIBLE);
					holder.imageView.setVisibility(View.VISIBLE);
					holder.big_camera.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							callmenuListener.calliconruning();
							// The static flags are set before startActivity, so they already hold
							// these values when the intent is sent.
							MyApplet.CAMERA_STATE = 0;
							Intent intent = new Intent(context,
									CameraActivity.class);
							CameraActivity.ishoat = true;
							context.startActivity(intent);
						}
					});

					holder.big_camera.setBackgroundColor(ShowActivity.Main_Color);
				} else {
					holder.big_camera.setVisibility(View.GONE);
				}
				ShowPhotoBean bean = mList.get(position);

				holder.imageView.setBackgroundColor(Color.rgb(bean.getR(),
						bean.getG(), bean.getB()));
				holder.time.setText(TimeUtil.getTimes(bean.getDate()));

				holder.name.setText(bean.getUsername());
				// A count of 3 shows as "3F"; 0 or 1 hides the label.
				if (bean.getReplaynum() > 1) {
					holder.num.setVisibility(View.VISIBLE);
					holder.num.setText(bean.getReplaynum() + "F");
				} else {
					holder.num.setVisibility(View.GONE);
				}
				// The tag holds the URL last requested for this ImageView, so a recycled row that
				// already shows the same URL is not requested again. The tag is updated after the
				// check either way.
				String imageurl = (String) holder.imageView.getTag();
				if (!bean.getScontext().equals(imageurl)) {
					imageLoader.displayImage(bean.getScontext(),
							holder.imageView, options);
				}
				holder.imageView.setTag(bean.getScontext());
			}

		} else {
			holder.big_camera.setVisibility(View.VISIBLE);
			holder.big_camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyApplet.CAMERA_STATE = 0;
					Intent intent = new Intent(context, CameraActivity.class);
					CameraActivity.ishoat = true;
					context.startActivity(intent);

				}
			});
			// INVISIBLE rather than GONE keeps the image area's space in the row.
			holder.show_list_item_front.setVisibility(View.INVISIBLE);
			holder.imageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class Holder {
		public RelativeLayout show_list_item_front;
		public RelativeLayout big_camera;
		public TextView name, time, num;
		public ImageView imageView;
	}

	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading. The list is static,
	 * so once any instance has faded a URI, no instance fades it again. It is a synchronized list,
	 * so concurrent contains and add calls don't corrupt it.
	 */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		public static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		private Context context;

		public AnimateFirstDisplayListener(Context context) {
			this.context = context;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap skips both the fade and the record, so a later successful load of that
			// URI still fades in.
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
	 * Implemented by the host to receive menu actions. This adapter calls only calliconruning,
	 * from the row-0 camera button.
	 */
	public interface CallmenuListener {
		public void callmenu();

		public void calliconruning();
	}
}
