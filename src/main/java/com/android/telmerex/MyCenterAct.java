/*
 * Edits the signed-in user's profile: it shows the head picture, sex icon, age and name held in
 * PwdDao, takes a new head picture from the camera or from GallerySendAct, and saves through a
 * RegisterRun request from the right nav button. The chosen picture is kept in image as a rounded,
 * Base64-encoded string, which starts as the stored value, so saving without a new picture resends
 * the old one. Only after a response with a nonzero status code are the picture and a non-empty
 * typed name written back to PwdDao and the screen closed.
 */
package com.android.telmerex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telmerex.component.HttpMyActBase;
import cn.com.telmerex.protocol.RegisterRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.BitmapUtil;
import cn.com.telmerex.util.PopwindowUtil;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.util.TelmerexFileURI;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.io.File;

public class MyCenterAct extends HttpMyActBase implements View.OnClickListener {

	ImageView bigimageView, image_sex;
	TextView text_age;
	EditText editText;
	TextView text_setname;
	PopupWindow popupWindow;
	RelativeLayout relativeLayout;
	String headpath;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public final static int CHANG_HEAD = 109;
	public final static int GO_GALLERY = 111;
	InputMethodManager inputManager;
	Bitmap bitmap;
	ScrollView mScrollView;
	String oldname;
	String image = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitleText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		setNavLeftButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, 16, "\ufffd\ufffd\ufffd\ufffd", R.color.menu);

		setNavRightButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoading();
				PwdDao pwddao = PwdDao.getInstance();
				String name;
				// An empty field sends the stored name, so saving without typing keeps the name.
				if (editText.getText().toString().equals("")) {
					name = pwddao.getUserName();
				} else {
					name = editText.getText().toString();
				}
				// Longitude and latitude are stored as strings and parsed here; Double.parseDouble
				// throws NumberFormatException on non-numeric text and NullPointerException on
				// null.
				HttpRequest = HttpThread.quickHttpRequest(0, new RegisterRun(MyCenterAct.this, pwddao.getToken(),
						pwddao.getSex(), name, pwddao.getbirth(), image, pwddao.getlocation(), pwddao.getmorelocation(),
						Double.parseDouble(pwddao.getlng()), Double.parseDouble(pwddao.getlat())), MyCenterAct.this);
			}
		}, 16, "\ufffd\ufffd\ufffd\ufffd", R.color.menu);
		addViewFillInRoot(R.layout.mycenter_layout);
		initview();
		popupWindow = PopwindowUtil.initpop(this);
		setview();
		setclick();
		setshowhome();
		// Until a new picture is chosen, this stored value is what the save request sends.
		image = PwdDao.getInstance().getHeadBitmap();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the picture chooser when the screen comes back, for example after the camera or
		// gallery returns.
		popupWindow.dismiss();
		MobclickAgent.onEvent(MyCenterAct.this, "mycenteract");
	}


	private void initview() {
		bigimageView = (ImageView) findViewById(R.id.roundedImageView_head);
		image_sex = (ImageView) findViewById(R.id.image_sex);
		text_age = (TextView) findViewById(R.id.text_age);
		editText = (EditText) findViewById(R.id.text_name);
		text_setname = (TextView) findViewById(R.id.text_setname);

		relativeLayout = (RelativeLayout) findViewById(R.id.Relative_center);
		mScrollView = (ScrollView) findViewById(R.id.scrollContent);

	}

	private void setview() {
		String headBitmap = PwdDao.getInstance().getHeadBitmap();
		// An empty stored string means there is no picture, and the view is left unchanged.
		if (!headBitmap.equals("")) {
			bitmap = BitmapUtil.base64ToBitmap(headBitmap);
			bitmap = BitmapUtil.toRoundBitmap(bitmap);
			bigimageView.setImageBitmap(bitmap);
		}

		int sex = PwdDao.getInstance().getSex();
		// 0 selects the female icon; any other value selects the male one.
		if (sex == 0) {
			image_sex.setImageResource(R.drawable.icon_female);
		} else {
			image_sex.setImageResource(R.drawable.icon_male);
		}

		// A birth value of 0 is treated as unset.
		if (PwdDao.getInstance().getbirth() == 0) {
			text_age.setText("\ufffd\ufffd\ufffd\ufffd");
		} else {
			long currentTime = System.currentTimeMillis();
			long brith = PwdDao.getInstance().getbirth();
			// Birth is stored in seconds, hence the * 1000; age is the elapsed days divided by 365
			// and truncated, so 10,950 days gives 30 and 10,949 gives 29.
			long delta = currentTime - brith * 1000;
			long age = delta / 1000 / 60 / 60 / 24 / 365;
			text_age.setText(age + "\ufffd\ufffd");
		}

		// The current name appears only as a hint, so the field's text stays empty until the user
		// types.
		editText.setHint(PwdDao.getInstance().getUserName());
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// Keeps the keyboard hidden despite the focus request; it opens only when text_setname is
		// tapped.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mScrollView.setVerticalScrollBarEnabled(false);
		mScrollView.setHorizontalScrollBarEnabled(false);
	}

	private void setclick() {
		text_setname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputManager = (InputMethodManager) editText.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}
		});
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

			}
		});

	}

	/**
	 * Takes a View so it can serve as a click handler; the keyboard is closed before the chooser
	 * popup appears at the bottom.
	 */
	public void sethead(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		popupWindow.showAtLocation(image_sex, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning result resets STATE to NORMAL, undoing the CAMERA value set before the
		// camera launch.
		STATE = NORMAL;
		if (requestCode == CHANG_HEAD) {
			if (resultCode == RESULT_OK) {
				MobclickAgent.onEvent(MyCenterAct.this, "takecameraok");
				// The camera wrote to headpath through EXTRA_OUTPUT, so the file is read from
				// there instead of from data; the picture is then compressed with size argument
				// 100, rounded and Base64-encoded.
				bitmap = BitmapUtil.compress(this, headpath, 100);
				bitmap = BitmapUtil.toRoundBitmap(bitmap);
				image = BitmapUtil.bitmapToBase64(bitmap);
				bigimageView.setImageBitmap(bitmap);

			} else {
				MobclickAgent.onEvent(MyCenterAct.this, "mianchangheadcancel");
			}
		} else if (requestCode == GO_GALLERY) {
			if (resultCode == RESULT_OK) {
				popupWindow.dismiss();
				// The gallery screen returns the chosen file in its "path" extra.
				String path = data.getStringExtra("path");
				bitmap = BitmapUtil.compress(this, path, 100);
				bitmap = BitmapUtil.toRoundBitmap(bitmap);
				image = BitmapUtil.bitmapToBase64(bitmap);
				bigimageView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onHttpResult(int id, Object obj) {
		hideLoading();
		RegisterRun.RegisterParser parser = null;
		// Only request id 0, the save request, is handled.
		if (id == 0) {
			parser = (RegisterRun.RegisterParser) obj;
			if (parser == null || !parser.isParserOk()) {
				return;
			} else {
				int statecode = parser.getStatusCode();
				// Status 0 shows a toast and keeps the screen open, with nothing stored.
				if (statecode == 0) {
					Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_LONG).show();
					return;
				} else {
					PwdDao pwddao = PwdDao.getInstance();
					// The picture and name are stored locally only after the server has accepted
					// them.
					PwdDao.getInstance().setHeadBitmap(image);
					if (!editText.getText().toString().equals("")) {
						pwddao.setUserName(editText.getText().toString());
					}
					Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03f3\u0279\ufffd", Toast.LENGTH_LONG).show();
					finish();
				}
			}
		}
	}

	/**
	 * Takes a View so it can be used as a click handler; opens MobclickAgent's companion feedback
	 * screen through FeedbackAgent.
	 */
	public void tofeedback(View view) {
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.startFeedbackActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_telmerex:
			STATE = CAMERA;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			MobclickAgent.onEvent(MyCenterAct.this, "comeincamera");
			// A millisecond timestamp names the file, so each capture writes a new file.
			headpath = TelmerexFileURI.ImagesPath + "/" + System.currentTimeMillis() + ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(headpath)));
			startActivityForResult(intent, CHANG_HEAD);
			break;
		case R.id.send_comment:
			Intent intent_gallery = new Intent(MyCenterAct.this,
					GallerySendAct.class);
			startActivityForResult(intent_gallery, GO_GALLERY);
			break;
		default:
			break;
		}
	}
}
