/*
 * Uploads one photo in the background as a show photo, a floor reply or a secret, chosen by the
 * intent's state extra. A worker thread gets the image, Base64-encodes it through PictureUtil and
 * sends it with HttpThread.quickHttpRequest, passing the state as the request code. onHttpResult
 * gets back the parser for that code. On status 1 it deletes the failed row for the photo's file
 * name; otherwise it stores the message, file name and target ids in a failed row. The fields
 * written on the worker thread are the ones the result handler and failed-row methods read.
 */
package cn.com.telmerex.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Base64;

import cn.com.telmerex.cache.AsyncImgFileLoader;
import cn.com.telmerex.cache.AsyncImgLoader;
import cn.com.telmerex.db.DBHelper;
import cn.com.telmerex.db.FailedMessge;
import cn.com.telmerex.protocol.AddPhotoFloorRun;
import cn.com.telmerex.protocol.AddSecretRun;
import cn.com.telmerex.protocol.AddShowPhotoRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.NotificationUtil;
import cn.com.telmerex.util.PictureUtil;
import cn.com.telmerex.util.PwdDao;

import com.umeng.analytics.MobclickAgent;

public class AddShowPhotoService extends Service implements HttpThread.HttpListener{

	/**
	 * Static, so a caller can fill it before starting the service; the worker replaces it when the
	 * intent names a file, and recycles it after encoding.
	 */
	public static Bitmap bitmap_temp;//全局变量，存放上传的图片内容
	public int addState = 0;//上传类型状态，如：0 添加秀照，1楼中楼，2悄悄话
	public static final int STATE_ADD_SHOW_PHOTO = 0;//添加客户端发送的秀照
	public static final int STATE_ADD_PHOTO_FLOOR = 1;//添加楼中楼
	public static final int STATE_ADD_SECRET = 2;//添加悄悄话
	
	
	/**
	 * Values of the current upload, kept in fields so onHttpResult and the failed methods can
	 * write them into a failed row; a second start before the first result arrives overwrites
	 * them.
	 */
	String msg;
	int userid;
	String communityid;
	int budingid;
	int floorid;
	String filename;
	/**
	 * Created lazily by whichever method first needs the database.
	 */
	DBHelper db;
	private AsyncImgLoader asyncImgLoader = new AsyncImgLoader();
	
	/**
	 * A state set here is replaced by the intent's state extra at the next onStartCommand.
	 */
	public void setstate(int state){
		this.addState = state;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		NotificationUtil.calltop(this, "照片发送中....");
		// A missing state extra means a show photo.
		addState = intent.getIntExtra("state", STATE_ADD_SHOW_PHOTO);
		msg = intent.getStringExtra("msg");
		// Empty instead of null, so the request and any failed row carry an empty message.
		if(msg == null){msg="";}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Older callers name the photo, a file of the image cache, instead of setting bitmap_temp.
				filename = intent.getStringExtra("filename");
				if (filename != null) bitmap_temp = asyncImgLoader.loadImg(filename);
				String photoBase64 = PictureUtil.save(bitmap_temp);
				// A failed upload's row names the photo; a photo handed over in bitmap_temp is cached for it.
				if (filename == null) new AsyncImgFileLoader(true).write(filename = System.currentTimeMillis() + ".jpg", Base64.decode(photoBase64, Base64.DEFAULT));
				bitmap_temp.recycle();
				switch(addState){
				case STATE_ADD_SHOW_PHOTO:
					// communityid is not part of this request; it is kept only for
					// failedaddShowPhoto.
					communityid = intent.getStringExtra("communityid");
					HttpThread.quickHttpRequest(STATE_ADD_SHOW_PHOTO, 
							new AddShowPhotoRun(AddShowPhotoService.this,
							PwdDao.getInstance().getToken(),msg, photoBase64, bitmap_temp.getWidth(),
							bitmap_temp.getHeight(), "", PwdDao.getInstance().getlocation(), PwdDao.getInstance().getmorelocation()), 
							AddShowPhotoService.this);
					break;
				case STATE_ADD_PHOTO_FLOOR:
					// Each missing id extra reads as -1 and is sent and stored as it is.
					budingid = intent.getIntExtra("budingid",-1);
					userid = intent.getIntExtra("userid",-1);
					floorid = intent.getIntExtra("floorid", -1);
					HttpThread.quickHttpRequest(STATE_ADD_PHOTO_FLOOR, 
							new AddPhotoFloorRun(AddShowPhotoService.this,
									PwdDao.getInstance().getToken(),msg, photoBase64,budingid,
							bitmap_temp.getWidth(),bitmap_temp.getHeight(),userid,floorid), AddShowPhotoService.this);
					break;
				// A secret needs no target ids, so its failed row holds only the file name and
				// message.
				case STATE_ADD_SECRET:
					HttpThread.quickHttpRequest(STATE_ADD_SECRET, 
							new AddSecretRun(AddShowPhotoService.this,
									PwdDao.getInstance().getToken(), photoBase64, msg), AddShowPhotoService.this);
					break;
				}
			}
		}).start();//创建线程，由网络协调实现数据的上传
		
		// The upload runs on its own thread, so this returns at once and the result arrives later
		// in onHttpResult.
		// Not sticky: the system would restart the service with a null intent and no photo.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The what code equals the STATE_* constant passed to quickHttpRequest, and it chooses which
	 * parser type obj is cast to.
	 */
	@Override
	public void onHttpResult(int what, Object obj) {//接收网络返回的异步数据
		// Each branch casts obj to the parser type of the request it sent, and every branch
		// follows the same pattern: null, success or failure.
		if(what == STATE_ADD_SHOW_PHOTO){
			AddShowPhotoRun.AddShowPhotoParser parser = (AddShowPhotoRun.AddShowPhotoParser)obj;
			// A null result is shown as a lost network connection and stored as a failed row.
			if (parser == null) {
				NotificationUtil.calltop(this, "抱歉!网络断开");
				failedaddShowPhoto();
				return;
			}else{
				// Only status 1 counts as success; any other code is stored as a failure.
				if(parser.getStatusCode() == 1){
					MobclickAgent.onEvent(this, "showsucceed");
					NotificationUtil.calltop(this, "发送成功!");
					MobclickAgent.onEvent(this, "sendimageok");
					//	发送成功
					if(db == null){db = new DBHelper(this);}
					db.delfailed(FailedMessge.TYPE_AddShowPhoto, filename);
				}else{
					NotificationUtil.calltop(this, "发送失败!");
					failedaddShowPhoto();
				}
			}
		}else if(what == STATE_ADD_PHOTO_FLOOR){
			AddPhotoFloorRun.AddPhotoFloorParser parser = (AddPhotoFloorRun.AddPhotoFloorParser)obj;
			if (parser == null) {
				NotificationUtil.calltop(this, "抱歉!网络断开");
				failedaddPhotoFloor();
				return;
			}else{
				if(parser.getStatusCode() == 1){
					MobclickAgent.onEvent(this, "backshowsucceed");
					NotificationUtil.calltop(this, "发送成功!");
					// Only a successful floor reply sets the update flag in PwdDao.
					PwdDao.getInstance().setisupdate(true);
					MobclickAgent.onEvent(this, "sendimageok");
					//	发送成功
					if(db == null){db = new DBHelper(this);}
					db.delfailed(FailedMessge.TYPE_AddPhotoFloor, filename);
				}else{
					NotificationUtil.calltop(this, "发送失败!");
					failedaddPhotoFloor();
				}
			}
		}else if(what == STATE_ADD_SECRET){
			AddSecretRun.AddSecretParser parser = (AddSecretRun.AddSecretParser)obj;
			if (parser == null) {
				NotificationUtil.calltop(this, "抱歉!网络断开");
				failedaddsecret();
				return;
			}else{
				if(parser.getStatusCode() == 1){
					NotificationUtil.calltop(this, "发送成功!");
					MobclickAgent.onEvent(this, "sendimageok");
					//	发送成功
					if(db == null){db = new DBHelper(this);}
					db.delfailed(FailedMessge.TYPE_AddSecretRun, filename);
				}else{
					NotificationUtil.calltop(this, "发送失败!");
					failedaddsecret();
				}
			}
		}
		
		// bitmap_temp is not cleared anywhere here, so after any upload this stops the service
		// even though the bitmap was recycled.
		if(bitmap_temp!=null){
			this.stopSelf();
		}
	}
	
	/**
	 * 存入数据库的失败数据
	 */
	public void failedaddShowPhoto(){
		ContentValues cv = new ContentValues();
		cv.put("type", FailedMessge.TYPE_AddShowPhoto);
		// The column key is spelled fimename as it stands, here and in every other failed row this
		// document writes.
		cv.put("fimename", filename);
		cv.put("msg", msg);
		cv.put("communityid", communityid);
		if(db == null){db = new DBHelper(this);}
		db.addfailed(cv);
	}
	
	public void failedaddPhotoFloor(){
		if(db == null){db = new DBHelper(this);}
		ContentValues cv = new ContentValues();
		cv.put("type", FailedMessge.TYPE_AddPhotoFloor);
		cv.put("fimename", filename);
		cv.put("msg", msg);
		cv.put("floorid", floorid);
		cv.put("budingid", budingid);
		cv.put("userid", userid);
		db.addfailed(cv);
	}
	
	public void failedaddsecret(){
		if(db == null){db = new DBHelper(this);}
		ContentValues cv = new ContentValues();
		cv.put("type", FailedMessge.TYPE_AddSecretRun);
		cv.put("fimename", filename);
		cv.put("msg", msg);
		db.addfailed(cv);
	}
	
}
