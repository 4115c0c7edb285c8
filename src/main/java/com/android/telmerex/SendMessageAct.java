/*
 * Takes a photo with the camera or picks one from the gallery, draws the letter text onto it, and
 * hands it to SendMessgeService for sending. onCreate reads the recipient PhotoMessage and the
 * "letter" extra, then uses the STATE_SEND extra to choose the camera, writing to a named file, or
 * GallerySendAct. onActivityResult decodes the image on a worker thread, builds bitmap_temp with
 * createDrawable, and posts MSGSTATE_OVER. The handler then shows the image, calls delFileMd on
 * photo, writes the new bytes under fimename and calls request(). request passes the bitmap
 * through a static field on the service and the message through the intent, then closes the
 * screen.
 */
package com.android.telmerex;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.cache.AsyncImgFileLoader;
import cn.com.telmerex.component.HttpMyActBase;
import cn.com.telmerex.db.DBHelper;
import cn.com.telmerex.protocol.SendMessageRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.service.SendMessgeService;
import cn.com.telmerex.util.BitmapUtil;
import cn.com.telmerex.util.PictureUtil;
import cn.com.telmerex.util.PwdDao;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;

/**
 * 发送图片信件 选择相机 选择相册
 * 
 */
public class SendMessageAct extends HttpMyActBase implements
		android.view.View.OnClickListener
{
	public static final int REQUEST_CAMERA = 20;
	public static final int REQUEST_GALLERY = 21;
	private static final int EDIT_OK = 30;
	Bitmap bitmap;
	Bitmap bitmap_temp;
	private ImageView imageView;
	/**
	 * Static, so its value is shared by all instances; it is also saved and restored across
	 * recreation.
	 */
	private static String photo = "";
	/**
	 * The name the finished image is written under and sent as the message context. It is the
	 * value getMD5 returns for photo with the camera, or for photo plus the current time with the
	 * gallery.
	 */
	private String fimename = "";
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	public boolean issixin = false;
	public boolean issendsixin = false;
	private PhotoMessage photoMessage = new PhotoMessage();
	DBHelper db;
	ProgressDialog progressDialog;
	AsyncImgFileLoader imgFileLoader = new AsyncImgFileLoader(true);
	public static final int COM_CAMERA = 0;
	public static final int COM_GALLERY = 1;
	/**
	 * 0 (COM_CAMERA) opens the camera and 1 (COM_GALLERY) opens the gallery picker; it defaults to
	 * 0 when the extra is absent.
	 */
	public int STATE_SEND = 0;
	private String letter;
	private int userid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addViewFillInRoot(R.layout.home);
		hideNavigationBar();
		initview();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		Intent intent = getIntent();
		// When the extra is missing, a fresh PhotoMessage is used and userid stays 0.
		photoMessage = (PhotoMessage) intent.getSerializableExtra("photoMessage");
		letter = intent.getStringExtra("letter");
		if (photoMessage != null)
			userid = photoMessage.getFuserID();
		else
			photoMessage = new PhotoMessage();
		if (intent.getStringExtra("sixin") != null)
			issixin = true;
		if (intent.getStringExtra("them_send_sixin") != null)
			issendsixin = true;
		// STATE and CAMERA come from the base class; onActivityResult sets STATE back to NORMAL.
		STATE = CAMERA;
		STATE_SEND = getIntent().getIntExtra("STATE_SEND", 0);
		// Recreated while the camera or the album is open: its result comes to this screen.
		if (savedInstanceState != null) {
			photo = savedInstanceState.getString("photo");
			fimename = savedInstanceState.getString("fimename");
			// Returning here skips relaunching the camera or the gallery, so the result that is
			// already pending is not joined by a second request.
			return;
		}
		switch (STATE_SEND) {
		case COM_CAMERA: // 打开相机
		{
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The current time in milliseconds makes the file name, for example "12345.jpg"; the
			// same value feeds getMD5 to give fimename.
			photo = System.currentTimeMillis() + ".jpg";
			fimename = imgFileLoader.getMD5(photo);
			MobclickAgent.onEvent(this, "comeincamera");
			// EXTRA_OUTPUT makes the camera write the full image to getFdir() + "//" + photo, the
			// same path that onActivityResult decodes from.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					imgFileLoader.getFdir() + "//" + photo)));
			startActivityForResult(cameraIntent, REQUEST_CAMERA);
			break;
		}
		case COM_GALLERY: // 选择相册
		{
			Intent intent_gal = new Intent(SendMessageAct.this,
					GallerySendAct.class);
			startActivityForResult(intent_gal, REQUEST_GALLERY);
			break;
		}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "sendmsg");
	}

	/**
	 * Saves photo and fimename so that a camera or gallery result arriving after recreation can
	 * still find the file and its target name.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photo", photo);
		outState.putString("fimename", fimename);
	}

	public void initview() {
		progressDialog = new ProgressDialog(this);
		imageView = (ImageView) findViewById(R.id.sendmsg_show);
		progressDialog.setTitle("");
		progressDialog.setIcon(getResources().getDrawable(R.drawable.icon_144));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("");
	}

	@Override
	public void onClick(View arg0) {
	}

	@SuppressWarnings("static-access")
	private void request() {
		photoMessage.setFuserID(userid);
		photoMessage.setSendType(0);
		photoMessage.setSendtime(new Date().getTime());
		photoMessage.setContext(fimename);
		SendMessgeService.bitmap_temp = bitmap_temp;
		Intent intent = new Intent(this, SendMessgeService.class);
		intent.putExtra("photoMessage", photoMessage);
		startService(intent);
		finish();
	}
	
	/**
	 * Carried in msg.arg1, not msg.what; the handler switches on arg1.
	 */
	private final int MSGSTATE_OVER = 111;

	/**
	 * Created as a field initializer while the activity is constructed, so it binds to the main
	 * looper, and handleMessage can touch views even though the message is posted from a worker
	 * thread.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1)
			{
			case MSGSTATE_OVER:
				progressDialog.dismiss();
				imageView.setImageBitmap(bitmap_temp);
				imgFileLoader.delFileMd(photo);
				imgFileLoader.write(fimename,
						BitmapUtil.Bitmap2Bytes(bitmap_temp));
				request();
				break;
			}
		};
	};

	/**
	 * Sends bitmap_temp as Base64 with the stored token and userid, under request id 0.
	 */
	private void sendMsgAction() {
		HttpThread.quickHttpRequest(0, new SendMessageRun(this, PwdDao
				.getInstance().getToken(), userid, BitmapUtil
				.bitmapToBase64(bitmap_temp)), this);
	}
	
	@Override
	public void onHttpResult(int id, Object obj) {
		// A null obj casts to a null parser, which only hides the loading indicator and keeps the
		// screen open. Status code 0 only shows a toast; any other code records the message
		// locally. Both non-null cases then finish.
		SendMessageRun.SendMessageParser parser = (SendMessageRun.SendMessageParser) obj;
		hideLoading();
		if (parser != null)
		{
			if (parser.getStatusCode() == 0)
				Toast.makeText(SendMessageAct.this, "", Toast.LENGTH_SHORT).show();
			else
			{
				MobclickAgent.onEvent(this, "sendimageok");
				Toast.makeText(SendMessageAct.this, "", Toast.LENGTH_SHORT).show();
				if (db == null)
					db = new DBHelper(this);
				ContentValues cv = new ContentValues();
				cv.put("m_isdelete", "1");
				// Sets m_isdelete to "1" on every stored row for this userid before the new
				// message is added.
				db.update(cv, "m_userid=?", new String[]
				{ String.valueOf(userid) });
				photoMessage.setFuserName("\ufffd\ufffd");
				db.add(photoMessage);
			}
			finish();
		}
	}
	

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Resets STATE for every request code and result code, including a cancel.
		STATE = NORMAL;
		if (requestCode == REQUEST_CAMERA)
		{ // 拍照返回
			if (resultCode == RESULT_OK)
			{
				MobclickAgent.onEvent(this, "takecameraok");
				progressDialog.show();
				new Thread(new Runnable()
				{
					@Override
					public void run() {
						// Decodes the camera file scaled against the screen size. bitmap is
						// recycled once createDrawable has returned bitmap_temp, which is the only
						// bitmap used afterwards.
						bitmap = PictureUtil.getSmallBitmap(imgFileLoader.getFdir() + "//" + photo,
										displayMetrics.widthPixels,
										displayMetrics.heightPixels);
						bitmap_temp = BitmapUtil.createDrawable(
								SendMessageAct.this, bitmap, letter);
						bitmap.recycle();
						Message message = handler.obtainMessage();
						message.arg1 = MSGSTATE_OVER;
						handler.sendMessage(message);
					}
				}).start();
			}
			else if (resultCode == RESULT_CANCELED)
			{
				// A cancelled capture closes the screen; the analytics events below record whether
				// it was a private-letter reply or a reply to a theme letter.
				finish();
				if (issixin)
				{
					MobclickAgent.onEvent(SendMessageAct.this,
							"sixinanswercancel");
				}
				if (issendsixin)
				{ // 主题信件回复用户-取消
					MobclickAgent.onEvent(SendMessageAct.this,
							"themsendsixincancel");
				}
			}
		}
		if (requestCode == REQUEST_GALLERY)
		{
			if (resultCode == RESULT_OK)
			{// 接收相册返回的数据
				progressDialog.show();
				photo = data.getStringExtra("path");
				// The current time is added before hashing, so picking the same gallery path twice
				// gives two different fimename values.
				fimename = imgFileLoader.getMD5(photo
						+ new Date().getTime());
				new Thread(new Runnable()
				{
					@Override
					public void run() {
						// Loads and compresses the picked file with a limit argument of 640, then
						// adds the letter text as in the camera path.
						bitmap = BitmapUtil.compress(SendMessageAct.this, photo,
								640);
						bitmap_temp = BitmapUtil.createDrawable(
								SendMessageAct.this, bitmap, letter);
						bitmap.recycle();
						Message message = handler.obtainMessage();
						message.arg1 = MSGSTATE_OVER;
						handler.sendMessage(message);
					}
				}).start();
			}
			else
				finish();
		}
	}
}
