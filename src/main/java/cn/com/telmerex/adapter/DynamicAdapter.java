/*
 * Shows DynamicBen items as rows of from-user, to-user, formatted time and an image fetched with
 * Universal Image Loader. getView inflates dynamic_list_item only when no recycled row is given,
 * sizes it from the screen width and caches its views in a Holder tag. setData then fills the row
 * for the current position.
 */
package cn.com.telmerex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telmerex.ben.DynamicBen;
import cn.com.telmerex.cache.AsyncImgFileLoader;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.util.TimeUtil;

import com.android.telmerex.R;
import com.android.telmerex.ShowActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DynamicAdapter extends AbsImgAdapterBase<DynamicBen> {

	String filePath = "";
	Activity context;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance(); 
	DisplayImageOptions options;
	private class Holder {
		// 成员变量
		public TextView dyna_fromuser;
		public TextView dyna_touser;
		public TextView time;
		public ImageView image;
		public View diciew_xiahua;
	}

	public DynamicAdapter(Activity context) {
		super(context);
		filePath=new AsyncImgFileLoader(true).getAbsoluteImgDir();
		this.context = context;
		// One placeholder drawable covers the loading, empty-address and failed states; images are
		// also cached on disk and drawn with a zero corner radius.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_floor_none)
		.showImageForEmptyUri(R.drawable.bg_floor_none)
		.showImageOnFail(R.drawable.bg_floor_none)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		Holder holder = null;
		if (null == view) {
			holder = new Holder();
			view = mInflater.inflate(R.layout.dynamic_list_item, null);
			// Row height is a fraction of the screen width: 720 pixels gives (int)(720 / 6.4) =
			// 112.
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, (int) (displayMetrics.widthPixels / 6.4)));
			holder.dyna_fromuser = (TextView) view
					.findViewById(R.id.dyna_fromuser);
			holder.dyna_touser = (TextView) view.findViewById(R.id.dyna_touser);

			holder.time = (TextView) view.findViewById(R.id.dyna_time);
			holder.image = (ImageView) view.findViewById(R.id.dyna_image);

			ViewGroup.LayoutParams param = holder.image.getLayoutParams();
			// The image is a square one seventh of the width, 102 pixels on a 720-pixel screen.
			param.width = displayMetrics.widthPixels / 7;
			param.height = displayMetrics.widthPixels / 7;

			holder.image.setLayoutParams(param);
			holder.diciew_xiahua = view.findViewById(R.id.diciew_xiahua);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		setData(holder, position);
		return view;
	}

	private void setData(Holder holder, int position) {
		holder.diciew_xiahua.setBackgroundColor(ShowActivity.Main_Color);
		if(mList!=null){
			DynamicBen ben =mList.get(position);
			holder.dyna_fromuser.setText(ben.getFromuser());
			holder.dyna_touser.setText(ben.getTouser());
			holder.time.setText(TimeUtil.getTimes(ben.getDate()));
			String imgurlString="";
			// The image view's tag holds the address last requested for it, so a recycled row
			// bound to the same address is recognised here.
			if(holder.image.getTag()!=null){
				imgurlString=holder.image.getTag().toString();
			}
			// 图片地址未变时不重复加载
			if(!ben.getContext().equals(imgurlString)){
				imageLoader.displayImage(ben.getContext(), holder.image, options);
			}
			// The tag is updated after the check, so the next bind compares against this address.
			holder.image.setTag(ben.getContext());
			// This overrides the Main_Color set at the top, so that color only remains when mList
			// is null.
			holder.diciew_xiahua.setBackgroundColor(PwdDao.getInstance().getMainColor());
		}

	}
}
