package cn.com.telmerex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telmerex.ben.PhotoMarkBean;

import com.android.telmerex.R;

/**
 * Score list adapter built on the image adapter base.
 */
public class PhotoMarkAdapter extends AbsImgAdapterBase<PhotoMarkBean> {

	Activity context;

	public PhotoMarkAdapter(Activity context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.score_listview_sun, null);
			// The holder is not stored as a tag, so a recycled view yields null from getTag.
			holdView = new HoldView();
			holdView.title = (TextView) convertView.findViewById(R.id.tv_title);
			holdView.score = (TextView) convertView.findViewById(R.id.tv_score);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		setview(holdView, position);
		// Returns null rather than the inflated row.
		return null;
	}

	private void setview(HoldView holdView, int position) {
		if(mList!=null){
			PhotoMarkBean bean=mList.get(position);
		}
	}

	public class HoldView {
		TextView title;
		TextView score;
		ImageView headportrait;
	}
}
