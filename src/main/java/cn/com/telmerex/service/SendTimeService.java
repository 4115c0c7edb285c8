/*
 * Sends the floor ids and times from a LookTimeBen extra to the server through UpdateFloorRun with
 * request code 1, and stops once a result arrives.
 */
package cn.com.telmerex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.telmerex.ben.LookTimeBen;
import cn.com.telmerex.protocol.UpdateFloorRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.PwdDao;

public class SendTimeService extends Service implements HttpThread.HttpListener {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LookTimeBen ben = (LookTimeBen) intent.getSerializableExtra("lookTimeBen");
		if(ben!=null){
			System.out.println(ben.getAllfloorid());
			System.out.println(ben.getAlltime());
			HttpThread.quickHttpRequest(1, new UpdateFloorRun(SendTimeService.this, PwdDao.getInstance().getToken(), ben.getAllfloorid(), ben.getAlltime()), SendTimeService.this);
		}
		// Without the extra no request is sent, so no result arrives to call stopSelf.
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onHttpResult(int what,Object obj) {
		if(what==1){
			UpdateFloorRun.UpdateFloorParser parser = (UpdateFloorRun.UpdateFloorParser)obj;
			// A null parser returns before stopSelf, so the service keeps running.
			if(parser == null){return;}
			parser.getStatusCode();
		}
		this.stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
