/*
 * Binds PhotoMarkBean items from the inherited list to rows inflated from score_listview_sun. The
 * title and score text views are cached in a HoldView stored as the row's tag, so recycled rows
 * skip the lookups. setview then looks up the bean for the position.
 */
package cn.com.telmerex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telmerex.ben.PhotoMarkBean;

import com.android.telmerex.R;

public class PhotoMarkAdapter extends AbsImgAdapterBase<PhotoMarkBean> {

	Activity context;

	public PhotoMarkAdapter(Activity context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		// A null convertView means there is no recycled row to reuse. The inflate call gets no
		// parent, so the XML root's layout parameters are not applied.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.score_listview_sun, null);
			holdView = new HoldView();
			holdView.title = (TextView) convertView.findViewById(R.id.tv_title);
			holdView.score = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		setview(holdView, position);
		return convertView;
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
