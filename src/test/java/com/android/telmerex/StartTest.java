/*
 * Tests the lock screen. The splash moves on to LoginActivity within a second and finishes itself.
 * A BaseActivity coming back to the front starts LoginActivity only when its process was reported
 * as cached, not when it was reported as foreground. leaveAndComeBack fakes the ActivityManager
 * process list and then takes the activity from pause back to resume.
 */
package com.android.telmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.way.locus.LoginActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchLeadsToTheLock() {
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		// Advances the main looper one second, enough for the splash's delayed move to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** Stops the screen with the app's process at the given importance, then brings it back. */
	private static Intent leaveAndComeBack(int importance) {
		ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = controller.get().getPackageName();
		process.importance = importance;
		ActivityManager manager = (ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE);
		// The only process reported is the app's own, with the importance under test, which is
		// what the activity sees when it comes back.
		shadowOf(manager).setProcesses(Collections.singletonList(process));
		// Takes the activity through stop and restart, not just pause, so it passes onRestart and
		// onStart on the way back.
		controller.pause().stop().restart().start().resume();
		// Returns null when nothing was started on the way back.
		return shadowOf(controller.get()).getNextStartedActivity();
	}

	@Test
	public void comingBackFromTheBackgroundShowsTheLock() {
		Intent next = leaveAndComeBack(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void goingBetweenTheAppsOwnScreensShowsNoLock() {
		assertNull(leaveAndComeBack(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
	}
}
