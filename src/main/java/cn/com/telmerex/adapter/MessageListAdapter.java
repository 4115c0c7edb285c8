/*
 * Shows PhotoMessage items as chat rows with sender name, time, a rounded head photo and unread
 * indicators. getView inflates message_list_item only when no recycled row is given, fixes its
 * front layout to the screen width and caches the views in a Holder tag. setData then fills the
 * text and photo. Through setvisible it picks which of the number, new and done indicators appear.
 */
package cn.com.telmerex.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.util.RoundedImageView;
import cn.com.telmerex.util.TimeUtil;

import com.android.telmerex.R;
import com.android.telmerex.ShowActivity;

public class MessageListAdapter extends AbsImgAdapterBase<PhotoMessage> {

	private class Holder {
		// 成员变量
		public TextView name;
		public TextView time;
		public TextView image_news_num;

		public ImageView news;
		public RoundedImageView image;
		public ImageView image_news_done;
		public RelativeLayout relativeLayout_front;
		public View diciew_xiahua;
	}

	/**
	 * These are the visibility modes for setvisible; any other value leaves all three indicators
	 * unchanged.
	 */
	public static final int SHOW_NUM = 0;
	public static final int SHOW_DONE = 1;
	public static final int SHOW_INVISIBLE = 2;

	public void setvisible(int n, Holder holder) {
		switch (n) {
		case SHOW_NUM:
			holder.image_news_num.setVisibility(View.VISIBLE);
			holder.news.setVisibility(View.VISIBLE);
			holder.image_news_done.setVisibility(View.INVISIBLE);
			break;
		case SHOW_DONE:
			holder.image_news_num.setVisibility(View.INVISIBLE);
			holder.news.setVisibility(View.INVISIBLE);
			holder.image_news_done.setVisibility(View.VISIBLE);
			break;
		case SHOW_INVISIBLE:
			holder.image_news_num.setVisibility(View.INVISIBLE);
			holder.news.setVisibility(View.INVISIBLE);
			holder.image_news_done.setVisibility(View.INVISIBLE);
			break;
		}
	}

	Activity context;
	/**
	 * It is filled from the activity's default display in the constructor and used to size each
	 * row.
	 */
	DisplayMetrics displayMetrics = new DisplayMetrics();

	public MessageListAdapter(Activity context) {
		super(context); 
		this.context = context;
		context.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		Holder holder = null;
		if (null == view) {
			holder = new Holder();
			view = mInflater.inflate(R.layout.message_list_item, null);
			holder.name = (TextView) view.findViewById(R.id.msg_name);
			holder.news = (ImageView) view.findViewById(R.id.msg_news_new);
			holder.image = (RoundedImageView) view.findViewById(R.id.msg_photo);
			holder.time = (TextView) view.findViewById(R.id.msg_time);
			holder.image_news_done = (ImageView) view
					.findViewById(R.id.btn_news_done);
			holder.image_news_num = (TextView) view
					.findViewById(R.id.msg_news_number);
			holder.diciew_xiahua = view.findViewById(R.id.diciew_xiahua);
			holder.relativeLayout_front = (RelativeLayout) view
					.findViewById(R.id.messge_item_front);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					displayMetrics.widthPixels, displayMetrics.widthPixels / 6 - 4);
			holder.relativeLayout_front.setLayoutParams(params);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.diciew_xiahua.setBackgroundColor(ShowActivity.Main_Color);
		// 越往下的条目下划线越透明
		if (1 - 0.1f * position > 0) {
			holder.diciew_xiahua.setAlpha(1 - 0.1f * position);
		} else {
			holder.diciew_xiahua.setAlpha(0);
		}

		setData(holder, position);

		return view;
	}

	private void setData(Holder holder, int position) {
		if (mList != null) {
			PhotoMessage pMessage = mList.get(position);
			if (pMessage != null) {
				String uersname = pMessage.getFuserName();
				// Names over six characters keep their first five plus "...": "abcdefg" becomes
				// "abcde...", while a six-character name stays whole.
				if (uersname.length() > 6) {
					uersname = uersname.substring(0, 5) + "...";
				}
				holder.name.setText(uersname);
				if (pMessage.getSendType() == 0) {

				} else if (pMessage.getSendType() == 1) {
					// msgType 2 hides all indicators and 0 or 1 shows the count. Other sendType or
					// msgType values skip setvisible, so a recycled row keeps its earlier
					// indicator state.
					if (pMessage.getMsgType() == 2) {
						setvisible(SHOW_INVISIBLE, holder);
					} else if (pMessage.getMsgType() == 1
							|| pMessage.getMsgType() == 0) {
						setvisible(SHOW_NUM, holder);
					}
				}
				holder.time
						.setText(String.valueOf(TimeUtil.getTimes(pMessage.getSendtime())));
				getAsyncBitMap(holder.image, pMessage.getFheadphoto(), R.drawable.bg_news_person,
						true, false);
			}
		}

	}
}
