/*
 * Shows one full-screen image for a PhotoFloorBean passed in the starting intent, and closes when
 * the image is tapped. The image address comes from the bean's getContext value. It is fetched
 * through an AsyncImgLoader that the activity owns and shuts down in onDestroy. A request path
 * sends a GetMessageRun for the bean's id with the stored token. A parsed success result redraws
 * the image; any other result shows a toast.
 */
package com.android.telmerex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.telmerex.ben.PhotoFloorBean;
import cn.com.telmerex.cache.AsyncImgLoader;
import cn.com.telmerex.component.HttpMyActBase;
import cn.com.telmerex.protocol.GetMessageRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.PwdDao;

public class ThemeLookAct extends HttpMyActBase{
	private PhotoFloorBean photoFloorBean;
	private ImageView imageview;
	private AsyncImgLoader imgLoader;
	public ThemeLookAct() {
		// The loader is created with the activity so showImage and onDestroy can use it without
		// a null check on the normal path.
		imgLoader=new AsyncImgLoader();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_context);
		
		init();
	}
	
	private void init() {
		imageview=(ImageView) findViewById(R.id.msg_context);
		imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent=getIntent();
		// Assumes the starting intent carries a "PhotoFloorBean" extra; without it the bean is
		// null and showImage throws.
		photoFloorBean=(PhotoFloorBean) intent.getSerializableExtra("PhotoFloorBean");
		showImage();
				
	}

	private void showImage() {
		// A non-null return is drawn at once, and the listener draws a bitmap that arrives later.
		// Both paths skip null, so a failed load leaves the view unchanged.
		Bitmap bitmap=imgLoader.loadImg(new AsyncImgLoader.OnImageListener() {
			@Override
			public void onImageLoaded(Bitmap bit, String imageUrl) {
				if(bit!=null)
				imageview.setImageBitmap(bit);
			}
		}, photoFloorBean.getContext());
		if(bitmap!=null)
		imageview.setImageBitmap(bitmap);
	}
	private void request(){
		// Returns early when the base class refuses requests or one is still running, so a second
		// call while a request is in flight does nothing.
		if (!isCanRequest()) return;
        if (HttpRequest != null && HttpRequest.isRuning()) return;
        stopRequest();
        showLoading();
        messageContextAction();
	}
	
	private void messageContextAction() {
		// Request id 0 with this activity as listener, so the parsed reply comes back through
		// onHttpResult.
		HttpRequest = HttpThread.quickHttpRequest(0, 
				new GetMessageRun(this, PwdDao.getInstance().getToken(), photoFloorBean.getId()), this);
	}
	@Override
	public void onHttpResult(int id, Object obj) {
		hideLoading();
		GetMessageRun.GetMessageParser parser=(GetMessageRun.GetMessageParser) obj;
		// A null or unparsed result falls through to the error toast instead of redrawing.
		if(parser!=null&&parser.isParserOk()){
			showImage();
		}else{
			Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd", Toast.LENGTH_LONG).show();
		}
		
	}
	@Override
	protected void onDestroy() {
		if(imgLoader!=null){
			imgLoader.shutdownNow();
		}
		super.onDestroy();
	}
	
	
}
