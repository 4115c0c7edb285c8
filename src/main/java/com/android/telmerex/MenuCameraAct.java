/*
 * Shows a live camera preview, switches between the back and front cameras, and takes a picture.
 * The surface callback opens the camera when the surface appears, starts the preview when it
 * changes and releases the camera when it goes away. When a picture is taken, a background thread
 * writes a compressed PNG into the gallery folder and posts message 101 to the handler on the main
 * thread. The sendMsg extra then decides the outcome: "register" returns the path with result 10,
 * "sendMsg" returns it with result 20, and either one finishes. Any other value shows a thumbnail
 * and refreshes GallerySendAct's list.
 */
package com.android.telmerex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.telmerex.util.BitmapUtil;
import cn.com.telmerex.util.CameraUtil;
import cn.com.telmerex.util.TelmerexFileURI;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照界面
 */
@SuppressLint("NewApi")
public class MenuCameraAct extends Activity implements View.OnClickListener {
	Camera camera; // 相机
	SurfaceView surfaceView; // 上方的预览surfaceview
	Button  image_close; // 关闭按钮
	SurfaceHolder holder; // surfaceview的控制者
	boolean isfront; // 标志 当前是否是前置摄像头
	ImageView frame; // 中间的显示拍摄内容的框
	FileOutputStream outputStream = null; // 输出流
	/**
	 * It is static, so the last saved path outlives this instance. The worker thread writes it
	 * before sending the message, and the handler reads it afterwards.
	 */
	static String filename = ""; // 拍照保存下来的路径
	Bitmap bitmapframe; // 压缩后的图片 显示在imageview上
	/**
	 * It is null when the activity is started without the extra, so the handler checks for null
	 * before comparing.
	 */
	String sendMsg = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		initview(); // 初始化控件
		sendMsg = getIntent().getStringExtra("sendMsg");
		holder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				if (camera != null) {
					camera.stopPreview();
					camera.release();
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// isfront starts false, so the first surface opens the default back camera. A
				// later recreated surface reopens whichever side was last chosen.
				if (!isfront) {
					camera = Camera.open();
				} else {
					camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
				}
				try {
					camera.setPreviewDisplay(holder);
				} catch (IOException e) {
					e.printStackTrace();
					// On failure, camera is set to null, so surfaceChanged starts no preview and
					// surfaceDestroyed releases nothing.
					camera.release();
					camera = null;
				}

			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				if (camera != null) {
					// The orientation is set before the preview starts, each time the surface
					// changes.
					CameraUtil.setDisplayOrientation(MenuCameraAct.this, camera);
					camera.startPreview();
				}

			}
		});
	}

	// 初始化控件
	public void initview() {
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview_top);
		holder = surfaceView.getHolder();
		findViewById(R.id.btn_switch).setOnClickListener(this);
		findViewById(R.id.btn_takephoto).setOnClickListener(this);
		image_close = (Button) findViewById(R.id.img_close);
		image_close.setOnClickListener(this);
		frame = (ImageView) findViewById(R.id.frame);
		frame.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_switch: // 切换摄像头
			isfront = !isfront; // 标志当前是前置还是后置
			if (isfront) { // 后置切换为前置
				// The current camera is released before the other one is opened, so the old one is
				// freed first.
				camera.stopPreview();
				camera.release();
				camera = null;
				camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
				try {
					camera.setPreviewDisplay(holder);
					camera.startPreview();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else { // 前置切换为后置
				camera.release();
				camera = null;
				camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
				try {
					camera.setPreviewDisplay(holder);
					camera.startPreview();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			break;
		case R.id.btn_takephoto: // 拍照
			image_close.setVisibility(View.INVISIBLE);
			frame.setVisibility(View.VISIBLE);
			// autoFocus is given no callback. A fixed 500 ms sleep on the UI thread stands in for
			// waiting on the focus result.
			camera.autoFocus(null);
			try {
				Thread.sleep(500); // 为了实验能够聚焦所以 暂停500毫秒
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Only the JPEG callback is given, so data holds the JPEG bytes.
			camera.takePicture(null, null, new Camera.PictureCallback() {

				@Override
				public void onPictureTaken(final byte[] data, final Camera camera) {
					// 拍摄照片 进还需要把它压缩下
					new Thread(new Runnable() {

						@Override
						public void run() {
							// 拿到要保存的bitmap 再以50的质量保存为png
							Bitmap bitmap_surfaceview = BitmapUtil.compress(
									data, 720);
							// The preview stops after a picture is taken, so it is restarted here.
							camera.startPreview();
							File file = new File(TelmerexFileURI.ImageFilePath + "/"
									+ TelmerexFileURI.filename);
							if (!file.exists()) {
								file.mkdirs();
							}
							// An example path is ImageFilePath/filename/1400000000000.png. The
							// mkdirs call above ensures the folder exists first.
							filename = TelmerexFileURI.ImageFilePath + "/"
									+ TelmerexFileURI.filename + "/"
									+ System.currentTimeMillis() + ".png";
							File file_new = new File(filename);
							try {
								outputStream = new FileOutputStream(file_new);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							// Because PNG is lossless, Bitmap.compress ignores the quality value
							// 50.
							bitmap_surfaceview.compress(
									Bitmap.CompressFormat.PNG, 50,
									outputStream);
							try {
								outputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// 要显示到imageview上面的图片
							bitmapframe = BitmapUtil.compress(data, 100);
							bitmap_surfaceview.recycle();
							// handleMessage acts only on arg1 101.
							Message msg = handler.obtainMessage();
							msg.arg1 = 101;
							handler.sendMessage(msg);
						}
					}).start();
				}
			});
			break;

		case R.id.frame: // 发送广播 切换到相册
			// Only a broadcast is sent here; this activity stays open.
			Intent intent = new Intent("com.go.to.menugallery");
			sendBroadcast(intent);
			break;
		case R.id.img_close:
			Intent userListIntent = new Intent("com.go.to.userlist");
			sendBroadcast(userListIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * 拍照保存后的handler 根据sendMsg返回图片路径并结束activity 或者刷新相册
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if (msg.arg1 == 101) {
				
				if (sendMsg != null && sendMsg.equals("register")) {
					Intent intent = new Intent();
					intent.putExtra("strPath", filename);
					// The two result codes differ, 10 for register and 20 for sendMsg, and both
					// carry the path as the strPath extra.
					setResult(10, intent);
					finish();
				}else if (sendMsg != null && sendMsg.equals("sendMsg"))  {
					
					Intent intent = new Intent(MenuCameraAct.this, Edit_Activity.class);
					intent.putExtra("strPath", filename);
					setResult(20, intent);
					finish();
				} else {
					// For any other sendMsg, including null, the activity stays open.
					// GallerySendAct's static filenames gets the folder's bare file names, not
					// full paths, and its adapter is then refreshed.
					File filenew = new File(TelmerexFileURI.ImageFilePath,
							TelmerexFileURI.filename);
					frame.setImageBitmap(bitmapframe);
					GallerySendAct.filenames = filenew.list();
					GallerySendAct.adapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
