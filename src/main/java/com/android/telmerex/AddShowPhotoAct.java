/*
 * Lets the user pick a camera or gallery photo with a caption, passes it to
 * BitmapUtil.createDrawable (with a floor header for floor replies), saves the result and hands
 * the upload to AddShowPhotoService. onCreate reads the mode extras and starts location updates. A
 * camera or gallery result, or sendImage, then decodes the picture on a worker thread, builds
 * bitmap_temp and posts MSGSTATE_OVER to myHandler. The handler, on the main thread, shows the
 * image, writes it under fimename and calls request(), which picks the service state from
 * isphotowell and budingid and finishes. The fields photo, fimename, bitmap and bitmap_temp carry
 * data between these steps.
 */
package com.android.telmerex;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telmerex.cache.AsyncImgFileLoader;
import cn.com.telmerex.component.HttpMyActBase;
import cn.com.telmerex.protocol.AddPhotoFloorRun;
import cn.com.telmerex.protocol.AddSecretRun;
import cn.com.telmerex.protocol.AddShowPhotoRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.service.AddShowPhotoService;
import cn.com.telmerex.util.BitmapUtil;
import cn.com.telmerex.util.NotificationUtil;
import cn.com.telmerex.util.PictureUtil;
import cn.com.telmerex.util.PopwindowUtil;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.util.TelmerexFileURI;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AddShowPhotoAct extends HttpMyActBase implements View.OnClickListener {
	public static final int REQUEST_CAMERA = 0;
	private static int count = 1;
	private Button btn_cancel, btn_takephoto;
	private Button btn_ok_send;
	PopupWindow popupWindow;
	private EditText editText;
	private ImageView view;
	private Bitmap bitmap;
	private TextView textView;
	Bitmap bitmap_temp;
	/**
	 * Read from the "title" extra; shown in the title for floor replies and placed in the floor
	 * header.
	 */
	String reply_name;
	/**
	 * Floor being replied to; -1, the extra's default, means no floor reply, and the image is then
	 * composed without the floor header.
	 */
	int floorid;
	int floornum;
	private boolean mIsStart;
	/**
	 * Tag every worker thread puts in Message.arg1; myHandler acts only on this value and ignores
	 * any other.
	 */
	private static final int MSGSTATE_OVER = 324;
	// 定位相关
	
	private LocationClient mLocClient;

	
	public static String TAG = "LocTestDemo";
	private Vibrator mVibrator = null ;
	/**
	 * 群祝福的id  如果他为0 则为非群祝福
	 */
	private int budingid=0;
	public int userid;
	/**
	 * Only decides whether a camera result logs the showstartshowok or showstartshowcancel
	 * analytics event.
	 */
	public boolean isstartshow = false;
	/**
	 * 非群祝福布丁直接发出的状态
	 */
	boolean isphotowell;
	/**
	 * 进入的组织id
	 */
	String communityid;
	@Override
	public void onDestroy() {
		// Stops the location client that onCreate started; it belongs to MyApplet and is not
		// created here.
		mLocClient.stop();
		super.onDestroy();
	}
	ProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNavigationBar();
		addViewFillInRoot(R.layout.addshowphoto);
		// Fills displayMetrics, whose width and height later bound getSmallBitmap; this must
		// happen before any photo result arrives.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		intiview();
		onclick();
		// The popup is built with this activity, whose onClick below handles the camera and
		// gallery ids.
		popupWindow = PopwindowUtil.initpop(this);
		popupWindow.setAnimationStyle(R.style.show_popoupwindow);
		budingid=getIntent().getIntExtra("budingid", 0);
		isphotowell=getIntent().getBooleanExtra("isphotowell", false);
		communityid=getIntent().getStringExtra("communityid");
		userid = getIntent().getIntExtra("userid", -1);
		reply_name=getIntent().getStringExtra("title");
		floorid = getIntent().getIntExtra("floorid", -1);
		floornum = getIntent().getIntExtra("floornum", -1);
		// Title follows the mode: one text when isphotowell, otherwise one when budingid is 0 and
		// a reply title naming reply_name when it is not; request() makes the same three-way
		// choice.
		if (!isphotowell) {
			if (budingid==0) {
				textView.setText("\ufffd\ufffd\u04bb\ufffd\ufffd\u02fd\ufffd\ufffd");
			}else {
				textView.setText("\ufffd\u0638\ufffd\ufffd\ufffd "+reply_name);
			}
		}else {
			textView.setText("\u02f5\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		}
		// Timestamped name, e.g. "1234567890123.jpg", that the camera writes under
		// imgFileLoader.getFdir(); fimename is derived from it with getMD5 and stays the save name
		// for camera shots.
		photo=System.currentTimeMillis()+".jpg";
		fimename=imgFileLoader.getMD5(photo);
		// The 300 ms delay lets the layout attach before the keyboard is forced open for editText;
		// the timer's thread then ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) AddShowPhotoAct.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				inputManager.showSoftInput(editText, 0);
				timer.cancel();
			}
		}, 300);

		// -----------location config ------------
		mIsStart = false;
		// The location client and vibrator live on the MyApplet application object and are shared
		// through it.
		mLocClient = ((MyApplet) getApplication()).mLocationClient;
	     
		
		mVibrator =(Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		((MyApplet) getApplication()).mVibrator = mVibrator;
		
		// Options must be set before start() on the next line.
		setLocationOption();
		mLocClient.start();
	}

	
	 
	private void setLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		option.setCoorType("bd09ll");     //设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setPriority(1);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "addshowphotoact");
	}
	/**
	 * Builds the progress dialog shown while a photo is processed, binds the views and focuses
	 * editText; with the iscomecamera extra it switches to send mode and previews
	 * ImagesPath/imagename, the same file sendImage later uses.
	 */
	public void intiview() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("\u02fd\ufffd\ufffd\ufffd\ufffd\u0730\ufffd\ufffd\u02be");
		progressDialog.setIcon(getResources().getDrawable(R.drawable.icon_144));
		// 得到系统的一个风格 yuan风格
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...");

		btn_ok_send = (Button) findViewById(R.id.add_ok_send);
		editText = (EditText) findViewById(R.id.add_msg_edit);
		view = (ImageView) findViewById(R.id.add_imageview);
		btn_cancel = (Button) findViewById(R.id.add_msg_cancel);
		Intent intent=getIntent();
		boolean iscomeonly=intent.getBooleanExtra("iscomeonly", false);
		btn_takephoto = (Button) findViewById(R.id.add_goto_camera);
		textView = (TextView) findViewById(R.id.add_send_title);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		boolean iscomecamera=getIntent().getBooleanExtra("iscomecamera", false);
		if (iscomecamera) {
			setcomeincamera();
			view.setImageBitmap(BitmapUtil.compress(this,
					TelmerexFileURI.ImagesPath + "/"
							+ getIntent().getStringExtra("imagename"),
					720));
		}
	}

	private void onclick() {
		btn_takephoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the camera/gallery popup, then hides the keyboard through the focused
				// view's window token.
				takephoto();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
				imm.hideSoftInputFromWindow(AddShowPhotoAct.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the first cancel (getlookedonly false) it opens NewMainActivity, finishes
				// OnlyActivity.onlyactivity and sets the flag so this happens once; request() does
				// the same after a new post.
				if (!PwdDao.getInstance().getlookedonly()) {
					Intent intent=new Intent(AddShowPhotoAct.this, 
							NewMainActivity.class);
					startActivity(intent);
					OnlyActivity.onlyactivity.finish();
					PwdDao.getInstance().setlookedonly();
				}
				finish();
			}
		});
		btn_ok_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendImage();
			}

		});
	}

	/**
	 * Used in the camera-entry mode: photo becomes the full path ImagesPath/imagename and fimename
	 * comes from that path plus the current time, so sending the same file twice gives different
	 * names. The worker compresses, composes, recycles the source and posts MSGSTATE_OVER.
	 */
	public void sendImage() {
		progressDialog.show();
		photo = TelmerexFileURI.ImagesPath + "/"
				+ getIntent().getStringExtra("imagename");
		fimename=imgFileLoader.getMD5(photo + new Date().getTime());
		new Thread(new Runnable() {

			@Override
			public void run() {
				bitmap = BitmapUtil.compress(AddShowPhotoAct.this, photo, 640);
				// With no floor (-1) only the caption goes to createDrawable; otherwise a header
				// of a fixed prefix, floornum, "# @", reply_name and ":" is passed first.
				if (floorid==-1) {
					bitmap_temp = BitmapUtil.createDrawable(AddShowPhotoAct.this, bitmap, editText
							.getText().toString());
				}else {
					String str_floor="\ufffd\u0638\ufffd"+floornum+"# @"+reply_name+":";
					bitmap_temp = BitmapUtil.createDrawable(AddShowPhotoAct.this, bitmap, str_floor, editText
							.getText().toString());
				}
				// Only bitmap_temp is used after this point, by the handler and the upload
				// actions.
				bitmap.recycle();
				Message message = myHandler.obtainMessage();
				message.arg1 = MSGSTATE_OVER;
				myHandler.sendMessage(message);
			}
		}).start();
	}

	public void takephoto() {
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Holds a bare file name from onCreate for camera shots, or a full path after sendImage or a
	 * gallery pick; myHandler passes it to delFileMd.
	 */
	String photo;
	/**
	 * Request 1 is the camera, request 2 is the gallery.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// onClick sets STATE to CAMERA before launching the camera; every result resets it to
		// NORMAL here.
		STATE = NORMAL;
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				MobclickAgent.onEvent(this, "takecameraok");
					progressDialog.show();
				if (isstartshow) {
					MobclickAgent.onEvent(this, "showstartshowok");
				}
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Reads back getFdir()//photo, the same file onClick gave the camera as
						// EXTRA_OUTPUT; fimename keeps the name set in onCreate.
						bitmap=PictureUtil.getSmallBitmap(imgFileLoader.getFdir()+"//"+photo, displayMetrics
								.widthPixels, displayMetrics.heightPixels);
						if (floorid==-1) {
							bitmap_temp = BitmapUtil.createDrawable(AddShowPhotoAct.this, bitmap, editText
									.getText().toString());
						}else {
							String str_floor="\ufffd\ufffd\ufffd\ufffd"+floornum+"# @"+reply_name+":";
							bitmap_temp = BitmapUtil.createDrawable(AddShowPhotoAct.this, bitmap, str_floor, editText
									.getText().toString());
						}
						bitmap.recycle();
						Message message = myHandler.obtainMessage();
						message.arg1 = MSGSTATE_OVER;
						myHandler.sendMessage(message);
					}
				}).start();
			}else {
				if (isstartshow) {
					MobclickAgent.onEvent(this, "showstartshowcancel");
				}
				finish();
			}
		}
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				progressDialog.show();
				// The gallery activity returns the chosen file's path in the "path" extra;
				// fimename mixes in the current time as sendImage does.
				photo = data.getStringExtra("path");
				fimename=imgFileLoader.getMD5(photo+ new Date().getTime());
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						bitmap = PictureUtil.getSmallBitmap(photo,
								displayMetrics.widthPixels, displayMetrics.heightPixels);
						if (floorid==-1) {
							bitmap_temp = BitmapUtil.createDrawable(AddShowPhotoAct.this, bitmap, editText
									.getText().toString());
						}else {
							String str_floor="\ufffd\u0638\ufffd"+floornum+"# @"+reply_name+":";
							bitmap_temp = BitmapUtil.createDrawable(AddShowPhotoAct.this, bitmap, str_floor, editText
									.getText().toString());
						}
						bitmap.recycle();
						Message message = myHandler.obtainMessage();
						message.arg1 = MSGSTATE_OVER;
						myHandler.sendMessage(message);
					}
				}).start();
			}
		}
	}
	/**
	 * Supplies the photo directory, name hashing, and the file write and delete used through the
	 * whole flow.
	 */
	AsyncImgFileLoader imgFileLoader = new AsyncImgFileLoader(true);
	/**
	 * Name under which myHandler writes the composed image and which request() passes to the
	 * service as "filename".
	 */
	private String fimename="";
	DisplayMetrics displayMetrics = new DisplayMetrics();
	
    /**
     * Created during construction on the main thread, so the view updates and request() run there,
     * after the worker has set bitmap_temp and posted.
     */
    Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case MSGSTATE_OVER:
				progressDialog.dismiss();
				popupWindow.dismiss();
				setviewshow();
				view.setImageBitmap(bitmap_temp);
				// The source file is handed to delFileMd only after the composed image is shown;
				// the composed bytes are then written under fimename, the name request() sends to
				// the service.
				imgFileLoader.delFileMd(photo);
				imgFileLoader.write(fimename, BitmapUtil.Bitmap2Bytes(bitmap_temp));
				request();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * After the composed image appears, cancel, camera and text input are hidden; request() still
	 * reads the caption from editText.
	 */
	private void setviewshow() {
			view.setVisibility(ImageView.VISIBLE);
			btn_cancel.setVisibility(Button.INVISIBLE);
			btn_takephoto.setVisibility(Button.INVISIBLE);
			editText.setVisibility(EditText.INVISIBLE);
	}
	/**
	 * Reached only from myHandler. If isCanRequest() fails it shows a toast and stays open.
	 * Otherwise, when no HttpRequest is running, it calls stopRequest() and starts
	 * AddShowPhotoService with the caption and fimename plus the mode's state: STATE_ADD_SECRET
	 * when isphotowell, STATE_ADD_SHOW_PHOTO with communityid when budingid is 0, else
	 * STATE_ADD_PHOTO_FLOOR with budingid, userid and floorid; then it finishes. While a request
	 * runs, nothing happens.
	 */
	private void request() {
		NotificationUtil.calltop(this, "\u037c\u01ac\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...");
		if (!isCanRequest()) {

			Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3", Toast.LENGTH_LONG).show();

		} else {
			if(HttpRequest == null||! HttpRequest.isRuning()){
				stopRequest();
				Intent intent=new Intent(AddShowPhotoAct.this, AddShowPhotoService.class);
				intent.putExtra("msg", editText.getText().toString());
				intent.putExtra("filename", fimename);
				if (!isphotowell) {
					if (budingid==0) {
						intent.putExtra("state",AddShowPhotoService.STATE_ADD_SHOW_PHOTO);
						intent.putExtra("communityid", communityid);
						startService(intent);
						if (!PwdDao.getInstance().getlookedonly()) {
							Intent mainIntent=new Intent(AddShowPhotoAct.this, 
									NewMainActivity.class);
							startActivity(mainIntent);
							OnlyActivity.onlyactivity.finish();
							PwdDao.getInstance().setlookedonly();
						}
					}else {
						intent.putExtra("state", AddShowPhotoService.STATE_ADD_PHOTO_FLOOR);
						intent.putExtra("budingid", budingid);
						intent.putExtra("userid", userid);
						intent.putExtra("floorid", floorid);
						startService(intent);
					}
				}else {
					intent.putExtra("state", AddShowPhotoService.STATE_ADD_SECRET);
					startService(intent);
				}
				finish();
			}
		}
	}
	
	/**
	 * Tag 0 routes the reply to the first branch of onHttpResult. All arguments, including the
	 * Base64 text and size of bitmap_temp, are evaluated before the call and the bitmap itself is
	 * not passed, so recycling it afterwards leaves the request its text and numbers.
	 */
	public void addPhotoAction() {//发布到新位置和非群祝福直接发出
		HttpRequest = HttpThread.quickHttpRequest(
				0,
				new AddShowPhotoRun(
						this,
						PwdDao.getInstance().getToken(),
						editText.getText().toString(),
						BitmapUtil.bitmapToBase64(bitmap_temp),
						bitmap_temp.getWidth(),
						bitmap_temp.getHeight(),
						communityid,
						PwdDao.getInstance().getlocation(),PwdDao.getInstance().getmorelocation()),
				this);
		bitmap_temp.recycle();
	}
	
	/**
	 * Tag 1 matches the floor branch of onHttpResult, which on success also sets PwdDao's isupdate
	 * flag.
	 */
	public void addFloorAction() {//增加楼层
		HttpRequest = HttpThread
				.quickHttpRequest(
						1,
						new AddPhotoFloorRun(this, PwdDao.getInstance()
								.getToken(), editText.getText().toString(),
								BitmapUtil.bitmapToBase64(bitmap_temp),
								budingid, bitmap_temp.getWidth(), bitmap_temp
										.getHeight(),
										userid,
										floorid), this);
	}

	/**
	 * Tag 2 matches the last branch of onHttpResult.
	 */
	private void addSecretAction() {
		HttpRequest = HttpThread.quickHttpRequest(
				2,
				new AddSecretRun(this, PwdDao.getInstance().getToken(),
						BitmapUtil.bitmapToBase64(bitmap_temp), editText
								.getText().toString()), this);
	}

	/**
	 * The tag tells which parser type the result holds. Each branch shows one toast for a null
	 * result, another plus finish() for status code 1, and a third for any other code; unknown
	 * tags do nothing.
	 */
	@Override
	public void onHttpResult(int tag, Object result) {
		hideLoading();
		if (tag == 0) {
			AddShowPhotoRun.AddShowPhotoParser res = (AddShowPhotoRun.AddShowPhotoParser) result;
			if (res == null) {
				Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd", Toast.LENGTH_LONG).show();
			} else if (res.getStatusCode() == 1) {
				Toast.makeText(this, "\ufffd\ufffd\ufffd\u0373\u0279\ufffd\ufffd\ufffd", Toast.LENGTH_LONG).show();
				MobclickAgent.onEvent(this, "sendimageok");
				finish();
			} else {
				Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG).show();
			}
		} else if (tag == 1) {
			AddPhotoFloorRun.AddPhotoFloorParser res = (AddPhotoFloorRun.AddPhotoFloorParser) result;
			if (res == null) {
				Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd", Toast.LENGTH_LONG).show();
			} else if (res.getStatusCode() == 1) {
				Toast.makeText(this, "\ufffd\ufffd\ufffd\u0373\u0279\ufffd\ufffd\ufffd", Toast.LENGTH_LONG).show();
				PwdDao.getInstance().setisupdate(true);
				MobclickAgent.onEvent(this, "sendimageok");
				finish();
			} else {
				Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd", Toast.LENGTH_LONG).show();
			}
		} else if (tag == 2) {
			AddSecretRun.AddSecretParser res = (AddSecretRun.AddSecretParser) result;
			if (res == null) {
				Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd", Toast.LENGTH_LONG).show();
			} else if (res.getStatusCode() == 1) {
				Toast.makeText(this, "\ufffd\ufffd\ufffd\u0373\u0279\ufffd\ufffd\ufffd", Toast.LENGTH_LONG).show();
				MobclickAgent.onEvent(this, "sendimageok");
				finish();
			} else {
				Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Camera points EXTRA_OUTPUT at getFdir()//photo, the file the request-1 result reads;
		// gallery opens GallerySendAct, whose request-2 result carries a path.
		switch (v.getId()) {
		case R.id.send_telmerex:
			STATE=CAMERA;
			// 照相获取图片
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(imgFileLoader.getFdir()+"//"+photo)));
			startActivityForResult(getImageByCamera, 1);
			break;
		case R.id.send_comment:
			Intent intent_gallery=new Intent(AddShowPhotoAct.this, GallerySendAct.class);
			startActivityForResult(intent_gallery, 2);
			break;
		}
	}
	
	/**
	 * Camera-entry mode: the image comes from the intent, so the send button replaces the camera
	 * button.
	 */
	public void setcomeincamera() {
		btn_takephoto.setVisibility(Button.INVISIBLE);
		btn_ok_send.setVisibility(Button.VISIBLE);
	}

}
