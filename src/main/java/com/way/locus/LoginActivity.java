package com.way.locus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telmerex.util.PwdDao;

import com.android.telmerex.BaseActivity;
import com.android.telmerex.BaseFragmentActivity;
import com.android.telmerex.R;
import com.android.telmerex.ShowActivity;
import com.android.telmerex.TipsStartAct;

/**
 * The gesture lock screen. With no pattern stored, the pattern is drawn twice to set it; then, as
 * after each right pattern, it opens registration, or the main screen, or just closes.
 */
public class LoginActivity extends Activity {

	/** Set when the main screen is gone, so that the next unlock opens it again. */
	public static boolean isfrist = false;

	private LocusPassWordView mLocusPassWordView;
	private TextView login_toast;
	private String firstPassword = null; // 设置时第一次绘制的手势
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Decided once, at creation: with no pattern stored, the screen is in setting mode.
		final boolean setting = TextUtils.isEmpty(PwdDao.getInstance().getPwd());
		setContentView(setting ? R.layout.setpassword_activity : R.layout.login_activity);
		login_toast = (TextView) findViewById(R.id.login_toast);
		mLocusPassWordView = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		mLocusPassWordView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String password) {
				if (setting) {
					setPassword(password);
				} else if (PwdDao.getInstance().isPwd(password)) {
					unlocked();
				} else {
					login_toast.setText("手势密码错误，请重新绘制");
					mLocusPassWordView.markError();
				}
			}
		});
	}

	private void setPassword(String password) {
		// The first draw is held. The second must match it, and a mismatch starts over from the
		// first draw.
		if (firstPassword == null) {
			firstPassword = password;
			login_toast.setText("请再次绘制手势密码");
			// Clears the pad for the second draw.
			mLocusPassWordView.clearPassword();
		} else if (firstPassword.equals(password)) {
			// The pattern is saved only after two matching draws.
			PwdDao.getInstance().setPwd(password);
			Toast.makeText(this, "设置手势密码成功", Toast.LENGTH_SHORT).show();
			unlocked();
		} else {
			firstPassword = null;
			login_toast.setText("两次手势不相同，请重新绘制");
			mLocusPassWordView.markError();
		}
	}

	private void unlocked() {
		PwdDao dao = PwdDao.getInstance();
		// With no token, registration opens. With a token, the main screen opens only if isfrist
		// or the stored first-entry flag is set, and both are cleared. Otherwise the lock simply
		// closes onto the screen below it.
		if (TextUtils.isEmpty(dao.getToken())) {
			startActivity(new Intent(this, TipsStartAct.class));
		} else if (isfrist || dao.getisfristcomein()) {
			startActivity(new Intent(this, ShowActivity.class));
			isfrist = false;
			dao.putfristcomein(false);
		}
		// Runs on every path, so the lock screen never stays open after a right pattern.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back does not just leave the lock screen; it needs a second press to close the app.
		ExitApp();
	}

	/** A second back within 2 s closes this screen and every screen of the app. */
	public void ExitApp() {
		// exitTime starts at 0, so the first press always shows the toast.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			for (int i = 0; i < BaseActivity.activitys.size(); i++) {
				BaseActivity.activitys.get(i).finish();
			}
			if (BaseFragmentActivity.baseFragmentActivity != null) {
				BaseFragmentActivity.baseFragmentActivity.finish();
			}
		}
	}
}
