package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.photo64;
import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static org.junit.Assert.assertEquals;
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
import android.util.Base64;
import android.view.View;
import android.widget.AbsListView;

import cn.com.telmerex.netbase.MyStaticHttpGet;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.widget.MyListView;
import cn.com.telmerex.util.TelmerexFileURI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** Test support on the device: the album's photos, the camera, started services and their notices, served pictures, lists. */
final class Uploads {
	/** The application of the running test. */
	static Application app() {
		return RuntimeEnvironment.getApplication();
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

	/** Writes a PNG of one colour, width x height, to file, as the camera or the album holds a photo. */
	static File photo(File file, int colour, int width, int height) throws IOException {
		// The parent folder is created, so a path in a fresh album can be written.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(Base64.decode(photo64(colour, width, height), Base64.DEFAULT));
		}
		return file;
	}

	/** A picture that the server keeps. */
	static Bitmap image(String url) {
		byte[] bytes = MyStaticHttpGet.getPngPic(url);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** How many pixels of bitmap are of about colour (JPEG shifts colours a little). */
	static int count(Bitmap bitmap, int colour) {
		// One int per pixel: a 720x960 picture takes 691200 of them.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		int n = 0;
		for (int p : pixels)
			n += near(p, colour) ? 1 : 0;
		return n;
	}

	static boolean near(int p, int colour) {
		// The channel differences are summed and alpha is ignored. For example, (250,250,250)
		// against white gives 5+5+5 = 15, which counts as near.
		return Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
				+ Math.abs(Color.blue(p) - Color.blue(colour)) < 40;
	}

	/** A back camera for ShadowPictureCamera to shoot with. */
	static void camera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Orientation is the sensor's angle against the natural screen orientation; 90 means a
		// quarter turn.
		info.orientation = 90;
		ShadowCamera.addCameraInfo(0, info);
	}

	/** Runs the next service that the app started, as the system would, and returns it; it is not sticky. */
	static <T extends Service> T runService(Class<T> type) {
		Intent intent = shadowOf(app()).getNextStartedService();
		// The next started service must be of this type, so an unexpected earlier start fails here
		// instead of running the wrong service.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T service = Robolectric.buildService(type, intent).create().get();
		// create() does not call onStartCommand, so it is called by hand to run the upload, with
		// startId 1.
		assertEquals("a restart would bring no intent", Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1));
		return service;
	}

	/** The rows of a list between its pull-to-refresh header and its loading footer. */
	static int rows(MyListView list) {
		// For example, 12 items counted with one header and one footer give 10 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Stops a scroll with the end of the list shown: the list loads its next page. */
	static void scrollToTheEnd(MyListView list) {
		// First visible 0 with a visible count equal to the total means the last item is on
		// screen; the idle state that follows triggers the load.
		list.onScroll(list, 0, list.getCount(), list.getCount());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * With the first page of ten shown, a load at the end of list with the server down ends; the next one brings the
	 * page that failed, and then list has rows rows.
	 */
	static void aFailedLoadIsAskedForAgain(final MyListView list, final int rows) throws Exception {
		// The first page holds ten rows.
		waitFor(() -> rows(list) == 10);
		final View footer = list.findViewById(R.id.foot_contentLayout);
		NetHelper.withTheServerDown(() -> {
			scrollToTheEnd(list);
			// The footer hides when the failed load has ended; only then is the server brought
			// back.
			waitFor(() -> footer.getVisibility() == View.GONE);
			return null;
		});
		// This scroll runs after the server is back up, so the failed page is fetched.
		scrollToTheEnd(list);
		waitFor(() -> rows(list) == rows);
	}

	/** Waits for the upload notice to leave "sending" and returns its text. */
	static String uploadResult() throws Exception {
		// An array, so that the anonymous Callable can hand the text out.
		final String[] text = new String[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<Notification> all = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
						.getAllNotifications();
				// Only the first notice is read; these tests run one upload at a time.
				text[0] = all.isEmpty() ? null : String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
				// Waiting goes on while there is no notice or its text still begins with the
				// sending prefix.
				return text[0] != null && !text[0].startsWith("照片发送中");
			}
		});
		return text[0];
	}
}
