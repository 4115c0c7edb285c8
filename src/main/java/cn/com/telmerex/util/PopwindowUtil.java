/*
 * Builds three bottom or overlay PopupWindows from layouts and returns them unshown to the caller.
 * Each factory casts the Context to both Activity and View.OnClickListener, so the host activity
 * must implement the listener and receives the menu clicks, told apart by view id. Two of the
 * windows wire their own cancel button to dismiss the window.
 */
package cn.com.telmerex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.telmerex.R;
import com.android.telmerex.ShowActivity;

public class PopwindowUtil {

/*
			  底部发起拍照 评论菜单方法
*/

	public static PopupWindow initpop(Context context){

		Activity	activity = (Activity) context;
		// The host activity handles both menu entries by view id.
		View.OnClickListener clickListener  = (View.OnClickListener)context;

		View view = LayoutInflater.from(context).inflate(R.layout.bottom_popowindow, null);

		// Full width, with height sized to the content.
		final PopupWindow popupWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT , android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		// A background drawable is set so that touches outside the window take effect along with
		// setOutsideTouchable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setOutsideTouchable(true);

		// Hides the top section of the shared layout for this menu.
		view.findViewById(R.id.pop_top_bottom).setVisibility(View.GONE);

		TextView text_camera = (TextView) view.findViewById(R.id.send_telmerex);
		text_camera.setText("\ufffd\ufffd\u04bb\ufffd\ufffd");
		text_camera.setOnClickListener(clickListener);

		TextView text_gallery = (TextView) view.findViewById(R.id.send_comment);
		text_gallery.setText("\ufffd\ufffd\u02fd\ufffd\ufffd\ufffd\ufffd\ufffd");
		text_gallery.setOnClickListener(clickListener);

		TextView cannel_button = (TextView) view.findViewById(R.id.cannel_send);
		// Cancel closes the window directly instead of going to the host listener; popupWindow is
		// final so the anonymous class can capture it.
		cannel_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		return popupWindow;
	}



	/*
	更改状态弹出框字体颜色
	*/
	public static PopupWindow initchangstatepop(Context context){
		Activity activity = (Activity)context;
		View.OnClickListener listener = (View.OnClickListener)context;
		View view = LayoutInflater.from(context).inflate(R.layout.tips_xml, null);
		final PopupWindow popupWindow = new PopupWindow(view);
		// Focusable, so the window takes key input while shown.
		popupWindow.setFocusable(true);
		popupWindow.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setOutsideTouchable(true);
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		TextView textView2 = (TextView) view.findViewById(R.id.textView2);
		TextView textView3 = (TextView) view.findViewById(R.id.textView3);
		// ShowActivity.Main_Color is read when the window is built, so a later colour change needs
		// a new window.
		textView1.setTextColor(ShowActivity.Main_Color);
		textView2.setTextColor(ShowActivity.Main_Color);
		textView3.setTextColor(ShowActivity.Main_Color);
		// All three option rows are routed to the host activity's listener.
		view.findViewById(R.id.pop_changstate_aboutme).setOnClickListener(listener);
		view.findViewById(R.id.pop_changstate_moreback).setOnClickListener(listener);
		view.findViewById(R.id.pop_changstate_newsback).setOnClickListener(listener);
		return popupWindow;

	}


	/*
	home主页弹出pop
	*/
	public static PopupWindow initshowpop(Context context){
		Activity activity = (Activity)context;
		View.OnClickListener listener = (View.OnClickListener)context;
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_show, null);
		// Unlike the other two windows, no background or outside-touch setting is applied; closing
		// it is left to the cancel button or the caller.
		final PopupWindow popupWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView top_news = (TextView)view.findViewById(R.id.top_news);
		top_news.setOnClickListener(listener);

		TextView top_back = (TextView)view.findViewById(R.id.top_back);
		top_back.setOnClickListener(listener);

		TextView about_me = (TextView)view.findViewById(R.id.about_me);
		about_me.setOnClickListener(listener);

		TextView cannel_button = (TextView)view.findViewById(R.id.cannel_pop);
		cannel_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		return popupWindow;
	}

}
