/*
 * Drives the account registration screen: the user must tick the agreement box and enter a name
 * before Register deletes the cached images directory and sends a registration request through
 * HttpThread. The request carries a token built from the device ID plus random hex, along with
 * location values read from PwdDao. onHttpResult stores the token and name in PwdDao and moves on
 * to ShowActivity unless the status code is 0. The shared Baidu LocationClient is configured and
 * started in onCreate and stopped in onDestroy. Pressing Back twice within two seconds closes this
 * and the other tracked activities.
 */
package com.android.telmerex;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telmerex.component.HttpMyActBase;
import cn.com.telmerex.protocol.RegisterRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.util.TelmerexFileURI;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;
import com.way.locus.LoginActivity;

import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Date;

public class RegisterAct extends HttpMyActBase {
	public static final int REGISTERACT_OK = 10;

	private CheckBox checkBox;
	private View view;
	private PopupWindow popupWindow;
	private RelativeLayout mianrel;
	private EditText username;
	private TextView register;
	private TextView text_xieyi;
	private TextView xieyimsg;
	private String name;
	private String token;

	private static int count = 1;

	public static String TAG = "LocTestDemo";
	private LocationClient mLocClient;
	private Vibrator mVibrator = null;

	private String photo;

	private boolean mIsStart;

	/**
	 * Time of the last Back press that did not exit; starting at 0 makes the first press only
	 * record the time.
	 */
	private long exitTime = 0;

	public String msg = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNav();
		addViewFillInRoot(R.layout.register);

		setNetStateNoNet(false);

		init();
		mIsStart=false;
		// The location client and vibrator are shared through the MyApplet instance, so options
		// set here affect every user of that client.
		mLocClient =  ((MyApplet) getApplication()).mLocationClient;
		mVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		((MyApplet) getApplication()).mVibrator = mVibrator;
		// Options must be applied before start() so the first fix uses them.
		setLocationOption();
		mLocClient.start();
	}

	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();

		// GPS on, full address data, up to 10 POIs with details, cache disabled.
		option.setOpenGps(true);// 是否打开GPS
		option.setCoorType("");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);// 是否需要POI的电话和地址等详细信息
		option.setAddrType("all");// 返回地址信息
		option.setPriority(1);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, Back included, without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitApp();
		}
		return false;
	}

	public void ExitApp() {
		// Example: a press at 10000 ms records exitTime; a second at 11500 ms (difference 1500 ≤
		// 2000) exits; a second at 12500 ms instead shows the toast and resets exitTime.
		if ((System.currentTimeMillis() - exitTime) <= 2000) {
			finish();
			for (int i = 0; i < activitys.size(); i++) {
				activitys.get(i).finish();
			}
			if (BaseFragmentActivity.baseFragmentActivity != null)
				BaseFragmentActivity.baseFragmentActivity.finish();
		} else {
			Toast.makeText(RegisterAct.this, "", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logged on every resume, not only the first display.
		MobclickAgent.onEvent(RegisterAct.this, "register");

	}

	public void init() {
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		username = (EditText) findViewById(R.id.username);
		register = (TextView) findViewById(R.id.register);
		text_xieyi = (TextView) findViewById(R.id.text_xieyi);

		mianrel = (RelativeLayout) findViewById(R.id.mianrel);
		// Tapping the background closes the soft keyboard opened for the name field.
		mianrel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(username
						.getWindowToken(), 0);
			}
		});
		text_xieyi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// popupWindow is assigned later in init(), but clicks can only arrive after init()
				// returns.
				popupWindow.showAtLocation(username, Gravity.CENTER, 0, 0);

			}
		});

		register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order of checks: agreement first, then a non-empty name; only then is the cached
				// images directory removed and the request sent.
				if (!checkBox.isChecked()) {
					Toast.makeText(RegisterAct.this, "", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if(username.getText().toString().equals("")){
					Toast.makeText(RegisterAct.this, "", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				File imagesDir = new File(TelmerexFileURI.ImagesPath);
				if (imagesDir.exists()) {
					delete(imagesDir);
				}
				request();

			}
		});
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {

				if (isChecked) {
					checkBox.setBackgroundResource(R.drawable.icon_sign_check_normal);
				} else {
					checkBox.setBackgroundResource(R.drawable.icon_sign_check_none_normal);
				}
			}
		});

		View popwindowxieyi =LayoutInflater.from(RegisterAct.this).inflate(R.layout.popwindow_xieyi, null);
		popupWindow = new PopupWindow(popwindowxieyi,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// PopupWindow dismisses on outside touches only when it has a background, hence the empty
		// BitmapDrawable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popwindowxieyi.findViewById(R.id.xieyi_close).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		xieyimsg=(TextView) popwindowxieyi.findViewById(R.id.xieyi_msg);
		// msg is copied in once here, so later changes to the field do not reach the popup.
		xieyimsg.setText(msg);
	}
	@Override
	protected void onDestroy() {
		mLocClient.stop();
		// Sets the LoginActivity static flag each time this screen is destroyed.
		LoginActivity.isfrist=true;
		super.onDestroy();
	}
	@Override
	protected void onRefresh() {
		request();
	}

	private void request(){
		// Skips the call when a request is still running so repeated taps cannot send duplicate
		// registrations.
		if (!isCanRequest()) return;
		if (HttpRequest != null && HttpRequest.isRuning()) {
			return;
		}
		stopRequest();
		registerUser();
	}

	private void registerUser() {
		String szImei;
		TelephonyManager TelephonyMgr = (TelephonyManager) RegisterAct.this.getSystemService(Context.TELEPHONY_SERVICE);
		szImei = TelephonyMgr.getDeviceId();

		name = username.getText().toString();

		if (name.equals("")) {
			Toast.makeText(RegisterAct.this, "", Toast.LENGTH_SHORT).show();
			return;
		} else {
			showLoading();
			// token = IMEI + random value
			token =szImei + "" + new BigInteger(128, new SecureRandom()).toString(16);

			// lng and lat from PwdDao must be numeric strings; Double.parseDouble throws
			// otherwise, after the loading indicator is already shown.
			HttpRequest = HttpThread.quickHttpRequest(0,new RegisterRun(RegisterAct.this, token, 0, name, 0, "", PwdDao.getInstance().getlocation(), PwdDao.getInstance().getmorelocation(), Double.parseDouble(PwdDao.getInstance().getlng()), Double.parseDouble(PwdDao.getInstance().getlat())), this);

		}
	}

	@Override
	public void onHttpResult(int id, Object obj) {
		RegisterRun.RegisterParser parser = (RegisterRun.RegisterParser) obj;
		// The loading indicator is hidden first, so a null parser simply leaves the user on this
		// screen.
		hideLoading();
		if (parser != null) {
			// Status 0 means registration did not succeed: a toast is shown and nothing is saved.
			if (parser.getStatusCode() == 0) {
				Toast.makeText(RegisterAct.this, "", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(RegisterAct.this, "", Toast.LENGTH_LONG).show();
			PwdDao.getInstance().setlookedonly();

			PwdDao mPwd = PwdDao.getInstance();

			mPwd.setregok();
			// The stored token is the same value sent in the request, so later calls can reuse it.
			mPwd.setToken(token);
			mPwd.setPhoto(photo);
			mPwd.setUserName(name);
			Intent intent = new Intent(RegisterAct.this, ShowActivity.class);

			startActivity(intent);
			finish();

		}
	}
	//删除方法
	public void delete(File file) {
		// Depth-first: children are deleted before their directory because File.delete fails on a
		// non-empty directory; a null listFiles result falls back to deleting the directory
		// directly.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (null == files || files.length == 0) {
				file.delete();
			} else {
				for (int i = 0; i < files.length; i++) {
					delete(files[i]);
				}
				file.delete();
			}
		}
	}
}
