/*
 * Shows the splash layout for DELAYMILLIS milliseconds, then opens LoginActivity and closes
 * itself. The first launch, as recorded by the "isfirst" flag in the "HELP" preferences, clears
 * that flag and starts login with plain flags. Later launches add CLEAR_TOP and
 * RESET_TASK_IF_NEEDED.
 */
package com.android.telmerex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.com.telmerex.component.MyActBase;
import cn.com.telmerex.util.PwdDao;

import com.way.locus.LoginActivity;

/**
 * 启动界面
 *
 */
public class SplashAct extends MyActBase{

	private static final int DELAYMILLIS = 1000;
	private static final int OPEN_LOGIN = 1;
	private ImageView imgSplash = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNav();
		initView();
		// Set on every launch, apart from the "isfirst" flag that openAct reads and clears.
		PwdDao.getInstance().putfristcomein(true);
		// The delayed OPEN_LOGIN message is what leaves the splash; DELAYMILLIS is 1000, so the
		// splash shows for about one second.
		handler.sendEmptyMessageDelayed(OPEN_LOGIN, DELAYMILLIS);
	}

	private void initView() {
		View splashView = LayoutInflater.from(this).inflate(R.layout.splash,
				null, false);
		addViewFillInRoot(splashView);
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OPEN_LOGIN:
					openAct();
					// Finishing right after starting login keeps the splash out of the back stack.
					finish();
				break;

			default:
				break;
			}
		};
	};

	private void openAct(){
		boolean isfrist = getshare();
		if(isfrist){
			// Clears the flag before login starts, so only the first launch takes this branch.
			commitshare();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}else{
			Intent intent =  new Intent(this, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(intent);
		}
		
	}
	
	public void commitshare() {
		SharedPreferences sharedpreferences = getSharedPreferences("HELP", MODE_PRIVATE);
		SharedPreferences.Editor et = sharedpreferences.edit();
		et.putBoolean("isfirst", false);
		// commit() writes synchronously and returns whether the write succeeded.
		et.commit();
	}

	public boolean getshare() {
		SharedPreferences sharedpreferences = getSharedPreferences("HELP", MODE_PRIVATE);
		// Defaults to true when the key has never been written, which marks the first launch.
		return sharedpreferences.getBoolean("isfirst", true);
	}
}
