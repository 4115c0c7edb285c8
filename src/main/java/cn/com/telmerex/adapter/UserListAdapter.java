/*
 * Binds PhotoUser items to users_list_item rows showing a name, sex, an age figure and a head
 * photo. It reuses a Holder kept in the row tag and fills it in setData.
 */
package cn.com.telmerex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telmerex.ben.PhotoUser;
import cn.com.telmerex.util.TimeUtil;

import com.android.telmerex.R;

import java.util.Date;

public class UserListAdapter extends AbsImgAdapterBase<PhotoUser> {
	Activity context;

	public UserListAdapter(Activity context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.users_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.sex = (TextView) convertView.findViewById(R.id.user_sex);
			holder.birth = (TextView) convertView.findViewById(R.id.user_birth);
			holder.image = (ImageView) convertView.findViewById(R.id.user_photo);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Runs for new and recycled rows alike, so each bind overwrites the text fields.
		setData(holder, position);
		return convertView;
	}

	/**
	 * @Title: setData
	 * @Description: 数据处理
	 */
	private void setData(Holder holder, int position) {
		// A null list or a null item leaves the row as inflated or as last bound.
		if (mList != null) {
			PhotoUser item = mList.get(position);
			if (item != null) {
				holder.name.setText(item.getName());
				holder.sex.setText("\ufffd\u0531\ufffd" + item.getSex());
				// The number is TimeUtil.getYear for the current time minus getYear for the
				// birthday, e.g. year values 25 apart give 25. It is appended to a fixed prefix.
				holder.birth.setText("\ufffd\ufffd\ufffd\u48fa"
						+ (TimeUtil.getYear(new Date().getTime()) - TimeUtil
								.getYear(item.getBirthday())));
				// Hands the head photo to the base class's getAsyncBitMap together with bg_photo
				// and two flags.
				getAsyncBitMap(holder.image, item.getHeadphoto(),
						R.drawable.bg_photo, true, false);
			}
		}
	}

	// 缓存
	private class Holder {
		public TextView name, sex, birth;
		public ImageView image;
	}
}
