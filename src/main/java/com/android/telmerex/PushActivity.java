/*
 * Shows one pushed floor item and lets the user act on it. onCreate reads a floor id from the
 * serialized "hash" map extra and starts an HTTP request with id 0. onHttpResult then fills the
 * text views, loads the item's image into push_imageview, and shows the progress bar while the
 * image loads. The back and message buttons get their click handlers only inside that result
 * branch, because both read pushBen, which the result sets. Touches on the image go to a
 * GestureDetector, and its fling callback closes the screen on a downward swipe.
 */
package com.android.telmerex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.ben.PushBen;
import cn.com.telmerex.protocol.GetFloorByidRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.TimeUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.Date;
import java.util.HashMap;

/**
 * 推送内容
 * 
 */
public class PushActivity extends BaseActivity implements HttpThread.HttpListener,
		GestureDetector.OnGestureListener
{
	/**
	 * Built in onCreate just before the request starts; onHttpResult passes it to displayImage.
	 */
	DisplayImageOptions options;

	// 缓存
	protected static ImageLoader imageLoader = ImageLoader.getInstance();

	ImageView back;
	ImageView message;
	TextView seenum;
	TextView seetime;
	TextView name;
	TextView loca;
	TextView time;

	ImageView imageView;

	private SmoothProgressBar smootprogressBar_first;

	/**
	 * Set only when a non-null result with id 0 arrives; the click handlers below dereference it.
	 */
	private PushBen pushBen;
	private GestureDetector gestureDetector;
	/**
	 * Stays 0 when the activity starts with no intent.
	 */
	int floorid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushlook);
		gestureDetector = new GestureDetector(this, this);
		smootprogressBar_first = (SmoothProgressBar) findViewById(R.id.smootprogressBar_first);
		Intent intent = getIntent();
		if (intent != null)
		{
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hash = (HashMap<String, Object>) intent
					.getSerializableExtra("hash");
			// The cast unboxes an Integer, so the map must hold "floorid" as an Integer.
			floorid = (Integer) hash.get("floorid");
		}
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap
		// memory, and cacheOnDisc(true) lets a repeated URI load come from disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(null)
				.showImageForEmptyUri(null)
				.showImageOnFail(null)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		// The 0 passed here is the id that onHttpResult checks before it casts the result to
		// GetFloorByideParser.
		HttpThread.quickHttpRequest(0, new GetFloorByidRun(floorid), this);
		initview();
	}

	private void initview() {
		imageView = (ImageView) findViewById(R.id.push_imageview);
		// Every touch on the image is fed to gestureDetector. The listener returns true so that
		// the move and up events of the same gesture keep arriving, which onFling needs.
		imageView.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		back = (ImageView) findViewById(R.id.back);
		message = (ImageView) findViewById(R.id.message);
		seenum = (TextView) findViewById(R.id.pepnum);
		seetime = (TextView) findViewById(R.id.looktime);
		name = (TextView) findViewById(R.id.username);
		loca = (TextView) findViewById(R.id.loca);
		time = (TextView) findViewById(R.id.time);
	}

	@Override
	public void onHttpResult(int id, Object obj) {
		// A null result only shows a toast; the views stay empty and the back and message buttons
		// get no handlers.
		if (obj == null)
			Toast.makeText(PushActivity.this, "", Toast.LENGTH_SHORT).show();
		else
		{
			if (id == 0)
			{
				GetFloorByidRun.GetFloorByideParser getFloorByideParser = (GetFloorByidRun.GetFloorByideParser) obj;
				pushBen = getFloorByideParser.getPushBen();
				// Appending "" turns the count into a String, so setText gets text and not an int
				// that TextView would read as a resource id.
				seetime.setText(pushBen.getSeeSumTime() + "");
				seenum.setText(pushBen.getSeeCount() + "");
				loca.setText(pushBen.getLoca());
				name.setText(pushBen.getUsername());
				time.setText(TimeUtil.getTimes(pushBen.getDate()));
				// getContext() is used as the image URI here and again as "editurl" when the edit
				// screen opens. The listener shows the progress bar on start and hides it on
				// failure or completion; a cancelled load leaves it as it is.
				imageLoader.displayImage(pushBen.getContext(), imageView,
						options, new ImageLoadingListener()
						{

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								smootprogressBar_first
										.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								smootprogressBar_first
										.setVisibility(View.GONE);
								Toast.makeText(PushActivity.this, "", Toast.LENGTH_SHORT)
										.show();
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								smootprogressBar_first
										.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
				// Registered only after pushBen is set, so before a result arrives, tapping back
				// or message does nothing.
				back.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v) {
						// CAMERA_STATE is set to 1 before the edit screen opens, while the camera
						// choice below sets 2.
						MyApplet.CAMERA_STATE = 1;
						Intent intent = new Intent(PushActivity.this,
								BrushEditActivity.class);
						// 背景图片与信息
						intent.putExtra("budingid", pushBen.getBudingid());
						intent.putExtra("userid", pushBen.getUserid());
						intent.putExtra("floorid", pushBen.getFloorid());
						intent.putExtra("editurl", pushBen.getContext());
						startActivity(intent);
					}
				});
				message.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(
								PushActivity.this, AlertDialog.THEME_HOLO_LIGHT);
						// The dialog lists three items, but only item 0 starts an action; items 1
						// and 2 fall to the default branch and just close the dialog.
						builder.setItems(
								new String[]
								{ "", "", "" },
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which)
										{
										case 0: // 相机发信方式
										{
											MyApplet.CAMERA_STATE = 2;
											Intent intent = new Intent(
													PushActivity.this,
													CameraActivity.class);
											// Prefills the reply with the pushed item's user name
											// and id, send type 0, and the current time in
											// milliseconds.
											PhotoMessage photoMessage = new PhotoMessage();
											photoMessage.setFuserName(pushBen
													.getUsername());
											photoMessage.setFuserID(pushBen
													.getUserid());
											photoMessage.setSendType(0);
											photoMessage
													.setSendtime(new Date()
															.getTime());
											intent.putExtra("photoMessage",
													photoMessage);
											startActivity(intent);
											break;
										}
										default:
											break;
										}
									}
								});
						builder.show();
					}
				});
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	/**
	 * The fling is classed by its dominant axis and must exceed 10 px on that axis. For example, a
	 * fling from (100,100) to (105,180) gives x=5 and y=80; y_abs is the larger, 80 > 10 and y >
	 * 0, so it counts as a downward swipe and closes the screen. Every other direction only
	 * prints.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float x = e2.getX() - e1.getX(); // 滑动的距离
		float y = e2.getY() - e1.getY(); // 滑动的距离
		float x_limit = 10;
		float y_limit = 10;
		float x_abs = Math.abs(x); // X轴滑动距离的绝对值
		float y_abs = Math.abs(y); // Y轴滑动距离的绝对值
		if (x_abs >= y_abs) // X轴移动大于Y轴移动，认为是左右滑屏动作
		{
			if (x > x_limit || x < -x_limit) // X轴移动距离大于　x_limit，认为是有效的左右滑屏动作
			{
				if (x > 0) // 大于０，说明手势是从左往右划动
					System.out.println("");
				else
					// 手势从右往左划动
					System.out.println("");
			}
		}
		else
		// Y轴移动大于X轴，认为是上下滑屏动作
		{
			if (y > y_limit || y < -y_limit) // Y轴移动距离大于　y_limit
													// ，认为是有效的上下滑屏动作
			{
				if (y > 0) // 大于０，说明手势是从上往下划动
				{
					// overridePendingTransition must follow the finish that onBackPressed causes,
					// so that the exit uses the fade-in and slide-out-bottom animations.
					onBackPressed();
					overridePendingTransition(android.R.anim.fade_in,
							R.anim.activity_come_out_bottom);
					System.out.println("");
				}
				else
					// 手势从下往上划动
					System.out.println("");
			}
		}
		// Returns false whatever the branch, but the touch listener returns true by itself, so
		// this value does not change event delivery.
		return false;
	}

}
