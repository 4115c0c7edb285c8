package com.android.telmerex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start command (README "Start"), with Robolectric as the host: starts the server stand-in,
 * creates the app and its launcher SplashAct, runs the main looper, follows each screen that the
 * app starts, prints its class and saves its screenshot under target/screens/. It stops at a screen
 * that starts nothing by itself (the lock screen waits for a pattern). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandInServer.startForTests();
		File screens = new File("target/screens");
		screens.mkdirs();
		Activity activity = Robolectric.buildActivity(SplashAct.class).setup().get();
		for (int n = 1; activity != null; n++) {
			// Runs the screen's posted work first, so the screenshot shows it settled.
			shadowOf(Looper.getMainLooper()).idle();
			File png = new File(screens, n + "-" + activity.getClass().getSimpleName() + ".png");
			save(activity.getWindow().getDecorView(), png);
			System.out.println(activity.getClass().getName() + "  ->  " + png);
			Intent next = null;
			// Waits up to 10 simulated seconds for the screen to start the next one. If none is
			// started, the loop ends.
			for (int second = 0; second < 10 && next == null; second++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				next = shadowOf(activity).getNextStartedActivity();
			}
			// The next screen is built from the started intent's class name and is given that
			// intent, so its extras arrive.
			activity = next == null ? null : Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
	}

	private static void save(View view, File png) throws Exception {
		// NATIVE graphics mode makes draw produce real pixels at the laid-out size of the decor
		// view.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
