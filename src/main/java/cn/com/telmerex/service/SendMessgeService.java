/*
 * Sends one photo as a private message to the user in the intent's PhotoMessage. A worker thread
 * saves bitmap_temp as a JPEG under Directories.getRootDir, with the current time in milliseconds
 * as its name. It then Base64-encodes the bitmap, recycles it and sends it through HttpThread.
 * onHttpResult either stores a failed row keyed by that file name or, on success, marks rows for
 * that user deleted and saves the message with the file name as its content. The service stops
 * itself after every result.
 */
package cn.com.telmerex.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.db.DBHelper;
import cn.com.telmerex.db.FailedMessge;
import cn.com.telmerex.protocol.SendMessageRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.NotificationUtil;
import cn.com.telmerex.util.PictureUtil;
import cn.com.telmerex.util.PwdDao;
import cn.garrilix.sdkdemo.utils.Directories;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class SendMessgeService extends Service implements HttpThread.HttpListener {

	/**
	 * Static, so the caller fills it before starting the service; it is recycled after encoding.
	 */
	public static Bitmap bitmap_temp;
	int userid = -1;
	PhotoMessage photoMessage;
	DBHelper db;
	String filename;
	NotificationManager notificationManager;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationUtil.calltop(SendMessgeService.this, "照片发送中....");
		photoMessage = (PhotoMessage) intent.getSerializableExtra("photoMessage");
		// The target user id, stored in a failed row and used to mark that user's rows deleted.
		userid = photoMessage.getFuserID();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Set on the worker thread and read later in onHttpResult as the key of the
					// failed row and the stored message's content.
					filename = String.valueOf(System.currentTimeMillis())
							+ ".jpg";
					File file = new File(Directories.getRootDir() + "/"
							+ filename);
					FileOutputStream fileOutputStream = new FileOutputStream(
							file);
					BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
							fileOutputStream);
					// Quality 90 of 100 for the local copy; the uploaded data comes separately
					// from PictureUtil.save.
					bitmap_temp.compress(Bitmap.CompressFormat.JPEG, 90,
							bufferedOutputStream);
					bufferedOutputStream.flush();
					bufferedOutputStream.close();
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (Exception e) {

				}

				String photoBase64 = PictureUtil.save(bitmap_temp);
				bitmap_temp.recycle();
				// Request code 0; onHttpResult does not check what.
				HttpThread.quickHttpRequest(0, new SendMessageRun(
						SendMessgeService.this, PwdDao.getInstance().getToken(), userid, photoBase64), 
						SendMessgeService.this);
			}
		}).start();

		// Not sticky: the system would restart the service with a null intent and no photo.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onHttpResult(int what, Object obj) {
		// A null parser and status 0 both store a type 0 failed row keyed by the saved JPEG's name,
		// for a later retry.
		SendMessageRun.SendMessageParser parser = (SendMessageRun.SendMessageParser)obj;
		if (parser == null) {
			NotificationUtil.calltop(this, "抱歉网络已断开");
			ContentValues cv = new ContentValues();
			cv.put("type", FailedMessge.TYPE_SENDMSG);
			cv.put("fimename", filename);
			cv.put("userid", userid);
			if(db == null){db = new DBHelper(this);}
			db.addfailed(cv);
		}else{
			// Only status 0 is a failure here, so any other code counts as success.
			if(parser.getStatusCode() == 0){
				NotificationUtil.calltop(this, "抱歉！发送失败");
				ContentValues cv = new ContentValues();
				cv.put("type", FailedMessge.TYPE_SENDMSG);
				cv.put("fimename", filename);
				cv.put("userid", userid);
				if(db == null){db = new DBHelper(this);}
				db.addfailed(cv);
			}else{
				MobclickAgent.onEvent(this, "sendsixinok");
				NotificationUtil.calltop(this, "发送成功");
				if(db==null){db = new DBHelper(this);}
				ContentValues cv = new ContentValues();
				// Marks every row with m_userid equal to the target user as deleted before the new
				// message is added.
				cv.put("m_isdelete", "1");
				db.update(cv, "m_userid=?", new String[]{String.valueOf(userid)});
				photoMessage.setFuserName(PwdDao.getInstance().getUserName());
				photoMessage.setLoca(PwdDao.getInstance().getlocation());
				// A retry from MainActivity names its failed row in the content.
				String retried = photoMessage.getContext();
				// The stored message's content becomes the local JPEG's name, so it points at the
				// saved photo.
				photoMessage.setContext(filename);
				db.add(photoMessage);
				if (retried != null) {
					db.delfailed(FailedMessge.TYPE_SENDMSG, retried);
				}
			}
		}
		this.stopSelf();
	}
	
}
