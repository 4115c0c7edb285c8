/*
 * Binds CommunityBen items from the inherited list into rows inflated from comm_list_sun. A
 * HoldVeiw kept in each row's tag lets recycled rows skip the view lookups. Each row shows
 * message, name and budingnum and gets a background color that cycles through ids. Its head photo
 * goes through the inherited getAsyncBitMap with bg_none as the placeholder.
 */
package cn.com.telmerex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telmerex.ben.CommunityBen;

import com.android.telmerex.R;

public class ComAdapterBase extends AbsImgAdapterBase<CommunityBen> {

	Activity context;

	public ComAdapterBase(Activity context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldVeiw holdVeiw;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comm_list_sun, null);
			holdVeiw = new HoldVeiw(convertView);
			convertView.setTag(holdVeiw);
		} else {
			holdVeiw = (HoldVeiw) convertView.getTag();
		}
		holdVeiw.message.setText(mList.get(position).getMessage());
		holdVeiw.name.setText(mList.get(position).getName() + "");
		// The empty-string concatenation makes the argument a String, so setText takes the
		// CharSequence overload whatever the getter returns.
		holdVeiw.budingnum.setText(mList.get(position).getBudingnum() + "");
		// The modulo cycles the four colors: position 5 gives 5 % 4 = 1, so num2.
		holdVeiw.view.setBackgroundResource(ids[position%ids.length]);
		getAsyncBitMap(holdVeiw.headphoto, mList.get(position).getHeadphoto(),
				R.drawable.bg_none, false, false);
		return convertView;
	}

	int[] ids = new int[] { R.color.num1, R.color.num2, R.color.num3,
			R.color.num4 };

	public class HoldVeiw {
		private TextView message;
		private TextView name;
		private TextView budingnum;
		private ImageView headphoto;
		private View view;

		public HoldVeiw(View view) {
			message = (TextView) view.findViewById(R.id.comm_list_msg);
			name = (TextView) view.findViewById(R.id.comm_list_name);
			budingnum = (TextView) view.findViewById(R.id.comm_list_num);
			headphoto = (ImageView) view.findViewById(R.id.comm_list_imageView);
			this.view = view.findViewById(R.id.view_back);
		}

	}
}
