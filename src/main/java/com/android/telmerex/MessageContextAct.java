/*
 * Shows one picture full-screen, taken either from a PhotoMessage in the "photoMessage" extra or
 * from a path in the "bigimageviewpath" extra. imageSource records which of the two getImageView
 * reads. For a message whose send type is 1, the picture loads only after a GetMessageRun request
 * succeeds in onHttpResult; other messages and paths load at once through AsyncImgLoader. Tapping
 * the picture closes the screen, and onDestroy shuts the loader down.
 */
package com.android.telmerex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.cache.AsyncImgLoader;
import cn.com.telmerex.component.HttpMyActBase;
import cn.com.telmerex.diyimageview.GestureImageView;
import cn.com.telmerex.protocol.GetMessageRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.PwdDao;

import com.umeng.analytics.MobclickAgent;

public class MessageContextAct extends HttpMyActBase {
	private GestureImageView imageview;
	private PhotoMessage photoMessage;
	private AsyncImgLoader imgLoader = new AsyncImgLoader();
	private String path;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_context);
		init();
	
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(MessageContextAct.this, "messgecontext");
	}
	
	private void init() {
		imageview = (GestureImageView) findViewById(R.id.msg_context);
		imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_come_in,
						android.R.anim.fade_out);
			}
		});
		Intent intent = getIntent();
		photoMessage = (PhotoMessage) intent.getSerializableExtra("photoMessage");
		path = intent.getStringExtra("bigimageviewpath");
		if(photoMessage!=null){
			imageSource = STATE_SIXIN;
			// Send type 1 first asks the server for the message, and onHttpResult then loads the
			// image.
			if(photoMessage.getSendType()==1){
				request();
			}else{
				getImageView();
			}
			}
		// When both extras are present the path wins, because imageSource is set to STATE_BIGVIEW last.
		if(path!=null){
			imageSource = STATE_BIGVIEW;
			getImageView();
			}
		
	}
	
	/**
	 * Field initializers run before onCreate, so init always starts from STATE_SIXIN.
	 */
	private int imageSource = STATE_SIXIN;
	private static final int STATE_SIXIN = 0;
	private static final int STATE_BIGVIEW = 1;
	
	private void getImageView(){
		String bit_path = null;
		switch (imageSource) {
		case STATE_SIXIN:
			// The message's context string is used as the image location given to AsyncImgLoader.
			bit_path = photoMessage.getContext();
			break;
		case STATE_BIGVIEW:
			bit_path = path;
			break;
		default:
			break;
		}
		// Both the bitmap returned here and the one handed to the listener are shown when
		// non-null, so the image appears whichever way the loader delivers it.
		Bitmap bitmap = imgLoader.loadImg(new AsyncImgLoader.OnImageListener(){

			@Override
			public void onImageLoaded(Bitmap bit, String imageUrl) {
				if(bit!=null){
					imageview.setImageBitmap(bit);
				}
			}
		}, bit_path);
		if(bitmap!=null){
			imageview.setImageBitmap(bitmap);
		}
	}

	private void request() {
		// A new request starts only when isCanRequest allows it and no earlier request is still
		// running; stopRequest is called before the loading indicator shows.
		if (isCanRequest() && (null == HttpRequest || !HttpRequest.isRuning())) {
			stopRequest();
			showLoading();
			messageContextAction();
		}
	}

	private void messageContextAction() {
		// Request id 0 comes back to onHttpResult; the token and the message id select the
		// message.
		HttpRequest = HttpThread.quickHttpRequest(
				0, new GetMessageRun(
						this, PwdDao.getInstance().getToken(),
						photoMessage.getId()), this);
	}
	
	@Override
	public void onHttpResult(int id, Object obj) {
		// The loading indicator is hidden on both success and failure.
		hideLoading();
		GetMessageRun.GetMessageParser parser = (GetMessageRun.GetMessageParser) obj;
		if (parser == null || !parser.isParserOk()) {
			Toast.makeText(this, "请求失败！", Toast.LENGTH_LONG).show();
			return;
		} else {
			// On success the image is loaded from the message's context, not from data in the
			// parser.
			getImageView();
		}
	}
	
	@Override
	protected void onDestroy() {
		if (imgLoader != null)
			imgLoader.shutdownNow();
		super.onDestroy();
	}
}
