package com.android.telmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;

import cn.com.telmerex.netbase.MyStaticHttpGet;
import cn.com.telmerex.protocol.AddShowPhotoRun;
import cn.com.telmerex.protocol.GetFloorListRun;
import cn.com.telmerex.protocol.RegisterRun;
import cn.com.telmerex.protocol.ShowPhotoRun;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.util.PictureUtil;
import cn.com.telmerex.util.PwdDao;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** Test support for the camera, the brush editor and the upload services: users, the camera, started services. */
final class Uploads {
	/** The application of the running test. */
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A registered user: its token and id on the stand-in server. */
	static class User {
		String token, name;
		int id;
	}

	/** Registers a new user on the stand-in server and, if me, signs the app in as that user. */
	static User user(String name, boolean me) throws Exception {
		NetHelper.startServer();
		User user = new User();
		user.name = name + System.nanoTime();
		user.token = "t-" + user.name;
		RegisterRun.RegisterParser parser = NetHelper.request(
				new RegisterRun(app(), user.token, 0, user.name, 0, "", "here", "street", 1, 2));
		user.id = Integer.parseInt(parser.userid);
		if (me) {
			PwdDao.getInstance().setToken(user.token);
		}
		return user;
	}

	/** Writes a blue 300 x 400 JPEG to path, as the camera or the album holds it. */
	static File photo(String path) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		Bitmap blue = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			blue.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** A new post of user's, with a grey 360 x 480 picture; its id. */
	static int post(User user) throws Exception {
		Bitmap photo = Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GRAY);
		NetHelper.request(new AddShowPhotoRun(app(), user.token, "post", PictureUtil.save(photo), 360, 480, "", "", ""));
		ShowPhotoRun.ShowPhotoParser mine = NetHelper.request(new ShowPhotoRun(app(), user.token, 0, 1, 1, 2, -1));
		return mine.getBean().get(0).getId();
	}

	static GetFloorListRun.GetFloorListParser floors(User user, int budingid) throws Exception {
		return NetHelper.request(new GetFloorListRun(app(), user.token, budingid, 1, 100, 0));
	}

	/** A picture that the server keeps. */
	static Bitmap image(String url) {
		byte[] bytes = MyStaticHttpGet.getPngPic(url);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** How many pixels of bitmap are of about colour (JPEG shifts colours a little). */
	static int count(Bitmap bitmap, int colour) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		int n = 0;
		for (int p : pixels)
			n += near(p, colour) ? 1 : 0;
		return n;
	}

	static boolean near(int p, int colour) {
		return Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
				+ Math.abs(Color.blue(p) - Color.blue(colour)) < 40;
	}

	/** A back camera for ShadowPictureCamera to shoot with. */
	static void camera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		info.orientation = 90;
		ShadowCamera.addCameraInfo(0, info);
	}

	/** Runs the next service that the app started, as the system would, and returns it. */
	static <T extends Service> T runService(Class<T> type) {
		Intent intent = shadowOf(app()).getNextStartedService();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
	}

	/** Idles the main looper until the condition holds (20 s at most). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits for the upload notice to leave "sending" and returns its text. */
	static String uploadResult() throws Exception {
		final String[] text = new String[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<Notification> all = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
						.getAllNotifications();
				text[0] = all.isEmpty() ? null : String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
				return text[0] != null && !text[0].startsWith("照片发送中");
			}
		});
		return text[0];
	}
}
