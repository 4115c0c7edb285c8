package com.android.telmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;

import cn.com.telmerex.ben.PhotoFloorBean;
import cn.com.telmerex.protocol.AddShowPhotoRun;
import cn.com.telmerex.protocol.GetFloorListRun;
import cn.com.telmerex.protocol.RegisterRun;
import cn.com.telmerex.protocol.ShowPhotoRun;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.util.BitmapUtil;
import cn.com.telmerex.util.TelmerexFileURI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the older screens' tests: users and posts on the stand-in server, photos, waiting. */
final class OldScreensHelper {
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static final class User {
		String token, name;
		int id;
	}

	/** Registers a user named name plus a unique suffix, with the server started. */
	static User register(String name) throws Exception {
		NetHelper.startServer();
		User user = new User();
		user.name = name + System.nanoTime();
		user.token = "t-" + user.name;
		RegisterRun.RegisterParser parser = NetHelper.request(
				new RegisterRun(app(), user.token, 1, user.name, 0, "", "here", "street", 1, 2));
		assertEquals(1, parser.getStatusCode());
		user.id = Integer.parseInt(parser.userid);
		return user;
	}

	/** A small PNG of one colour, in Base64. */
	static String photo64(int colour) {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		return BitmapUtil.bitmapToBase64(bitmap);
	}

	/** The album folder, emptied. */
	static File emptyAlbum() {
		File album = new File(TelmerexFileURI.ImagesPath);
		album.mkdirs();
		for (File file : album.listFiles()) {
			file.delete();
		}
		return album;
	}

	/** Writes a PNG of one colour to file. */
	static File photo(File file, int colour) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(Base64.decode(photo64(colour), Base64.DEFAULT));
		out.close();
		return file;
	}

	/** The id of a new post of the user's. */
	static int post(User user, String title) throws Exception {
		AddShowPhotoRun.AddShowPhotoParser posted = NetHelper.request(
				new AddShowPhotoRun(app(), user.token, title, photo64(0xff2e86de), 8, 8, "", "here", "street"));
		assertEquals(1, posted.getStatusCode());
		ShowPhotoRun.ShowPhotoParser mine = NetHelper.request(new ShowPhotoRun(app(), user.token, 0, 1, 1, 2, -1));
		return mine.getBean().get(0).getId();
	}

	static List<PhotoFloorBean> floors(User user, int budingid) throws Exception {
		GetFloorListRun.GetFloorListParser parser = NetHelper.request(
				new GetFloorListRun(app(), user.token, budingid, 1, 100, 0));
		return parser.getBean();
	}

	/** Idles the main looper until the condition holds, for at most 20 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !condition.call()
				&& System.currentTimeMillis() < end; ) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.call());
	}
}
