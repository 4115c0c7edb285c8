/*
 * Tests the camera screen from shutter to server, using the ShadowPictureCamera shadow and a
 * simulated preview surface. Each test signs in a new user and prepares the camera through
 * Uploads.camera. It then sets the static MyApplet.CAMERA_STATE before opening the screen.
 * Together with the intent extras, this state decides where the shot goes: a new post, a reply to
 * a post, a private message, or the editor. A shot bound for the server is uploaded by running the
 * started service by hand and is then read back through the network helpers. The remaining tests
 * check timers, modes and flash through the views and the camera parameters.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.floors;
import static cn.com.telmerex.protocolbase.NetHelper.photo64;
import static cn.com.telmerex.protocolbase.NetHelper.post;
import static cn.com.telmerex.protocolbase.NetHelper.postsOf;
import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.ben.ShowPhotoBean;
import cn.com.telmerex.protocol.FindMsgBySRRun;
import cn.com.telmerex.protocol.GetFloorListRun;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.protocolbase.NetHelper.User;
import cn.com.telmerex.service.AddShowPhotoService;
import cn.com.telmerex.service.SendMessgeService;
import cn.garrilix.lib.livefilter.CameraGLSurfaceView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** CameraActivity: the shot, by each way of taking it, goes out as a post, a reply or a message, or to the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPictureCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
	/**
	 * The signed-in shooter, new for each test, whose id the read-back checks compare against.
	 */
	private User me;

	@Before
	public void setUp() throws Exception {
		me = signIn(register("shooter"));
		// The camera is prepared after sign-in and before any screen opens.
		Uploads.camera();
	}

	/** The camera screen, opened with intent, with its preview running. */
	static CameraActivity camera(Intent intent) {
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview);
		// Robolectric never creates the preview surface, so each registered callback is told it
		// was created, which starts the preview.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(shadowOf(preview).getFakeSurfaceHolder());
		}
		return activity;
	}

	private static void touch(View view, int action) {
		// Every event lands at (10, 10) inside the view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	static void shoot(CameraActivity activity) {
		// The shutter acts on touch events rather than clicks, so a full press and release is
		// sent.
		touch(activity.findViewById(R.id.btn_capture), MotionEvent.ACTION_DOWN);
		touch(activity.findViewById(R.id.btn_capture), MotionEvent.ACTION_UP);
	}

	@Test
	public void aCaptureBecomesAPostThatTheServerLists() throws Exception {
		MyApplet.CAMERA_STATE = 0;
		CameraActivity activity = camera(new Intent());
		((EditText) activity.findViewById(R.id.drawEdit)).setText("sunset");
		// The caption typed into drawEdit becomes the post's title and is also drawn onto the
		// picture.
		shoot(activity);
		// The screen finishes as soon as it hands the shot to the upload service.
		assertTrue(activity.isFinishing());
		Uploads.runService(AddShowPhotoService.class);
		assertEquals("发送成功!", Uploads.uploadResult());
		ShowPhotoBean post = postsOf(me, 1, 10).get(0);
		assertEquals("sunset", floors(me, post.getId()).getTitle());
		Bitmap sent = Uploads.image(post.getContext());
		// The sent picture keeps the 720x960 size of the shot.
		assertEquals(720, sent.getWidth());
		assertEquals(960, sent.getHeight());
		assertTrue("the caption is drawn on the grey shot", Uploads.count(sent, Color.WHITE) > 0);
	}

	@Test
	public void aReplyAddsAFloor() throws Exception {
		User owner = register("owner");
		int post = post(owner, "post", photo64(Color.GRAY, 360, 480), 360, 480);
		MyApplet.CAMERA_STATE = 1;
		// budingid and userid name the post and its owner; the reply arrives as the second floor,
		// by this user.
		shoot(camera(new Intent().putExtra("budingid", post).putExtra("userid", owner.id)));
		Uploads.runService(AddShowPhotoService.class);
		assertEquals("发送成功!", Uploads.uploadResult());
		GetFloorListRun.GetFloorListParser floors = floors(me, post);
		assertEquals(2, floors.getCount());
		assertEquals(me.id, floors.getBean().get(1).getUserid());
	}

	@Test
	public void aPrivateMessageReachesTheOtherUser() throws Exception {
		User friend = register("friend");
		PhotoMessage to = new PhotoMessage();
		to.setFuserID(friend.id);
		MyApplet.CAMERA_STATE = 2;
		// The recipient's id goes in through the PhotoMessage extra, and the shot goes out through
		// the message service.
		shoot(camera(new Intent().putExtra("photoMessage", to)));
		Uploads.runService(SendMessgeService.class);
		assertEquals("发送成功", Uploads.uploadResult());
		// Read back with the friend's token, asking for messages from this user; there must be
		// exactly one, carrying the 720-wide image.
		FindMsgBySRRun.FindMsgBySRParser got = NetHelper.request(
				new FindMsgBySRRun(Uploads.app(), friend.token, String.valueOf(me.id), 1, 10, 0));
		assertEquals(1, got.getCount());
		assertEquals(720, Uploads.image(got.getList().get(0).getContext()).getWidth());
	}

	@Test
	public void theSecondPageTakesTheShotToTheEditorWithItsFilter() {
		MyApplet.CAMERA_STATE = 1;
		CameraActivity activity = camera(new Intent().putExtra("budingid", 7).putExtra("userid", 8).putExtra("floorid", 9));
		((ViewPager) activity.findViewById(R.id.horizontal_camea_filter)).setCurrentItem(1);
		assertEquals("original", ((CameraGLSurfaceView) activity.findViewById(R.id.surface)).getFitlerInfo().getLabel());
		shoot(activity);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrushEditActivity.class.getName(), edit.getComponent().getClassName());
		// The floor and post ids are passed on to the editor, the shot travels through the static
		// mBitmap, and no service is started.
		assertEquals(9, edit.getIntExtra("floorid", 0));
		assertEquals(7, edit.getIntExtra("budingid", 0));
		assertEquals(720, CameraActivity.mBitmap.getWidth());
		assertNull(shadowOf(Uploads.app()).getNextStartedService());
	}

	@Test
	public void delayedFillLightAndTouchCapturesShoot() {
		MyApplet.CAMERA_STATE = 0;
		CameraActivity delayed = camera(new Intent());
		// With delayed capture the shutter starts a countdown, and the shot is taken only after
		// the third second.
		delayed.findViewById(R.id.btn_delaycap).performClick();
		shoot(delayed);
		assertEquals(View.VISIBLE, delayed.findViewById(R.id.countdown).getVisibility());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Nothing has been sent after two seconds.
		assertNull(shadowOf(Uploads.app()).getNextStartedService());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, delayed.findViewById(R.id.countdown).getVisibility());
		assertTrue(delayed.isFinishing());

		CameraActivity lit = camera(new Intent());
		// With fill light, a release of the shutter shows a full-screen view; the view is removed
		// once the main looper runs, and then the shot is taken.
		lit.findViewById(R.id.btn_filllight).performClick();
		touch(lit.findViewById(R.id.btn_capture), MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, lit.findViewById(R.id.filllight).getVisibility());
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, lit.findViewById(R.id.filllight).getVisibility());
		assertTrue(lit.isFinishing());

		CameraActivity touched = camera(new Intent());
		// With touch capture the preview surface acts as the shutter: a press alone takes nothing
		// and the release shoots.
		touched.findViewById(R.id.btn_touchcap).performClick();
		touch(touched.findViewById(R.id.surface), MotionEvent.ACTION_DOWN);
		assertTrue(!touched.isFinishing());
		touch(touched.findViewById(R.id.surface), MotionEvent.ACTION_UP);
		assertTrue(touched.isFinishing());
	}

	@Test
	public void modeAndFlashCycle() {
		CameraActivity activity = camera(new Intent());
		TextView mode = (TextView) activity.findViewById(R.id.mode);
		String seen = mode.getText().toString();
		// Five clicks walk the modes from Scenery back to Scenery; the third click shows the
		// selfie switch with five children and hides the filters.
		for (int i = 0; i < 5; i++) {
			mode.performClick();
			seen += " " + mode.getText();
			if (i == 2) {
				assertEquals(View.GONE, activity.findViewById(R.id.filters).getVisibility());
				assertEquals(5, ((android.view.ViewGroup) activity.findViewById(R.id.selfie_switch)).getChildCount());
			}
		}
		assertEquals("Scenery Food Intell Selfie_switch Portrait Scenery", seen);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.filters).getVisibility());
		// mCamera is private, so it is read by reflection in order to strip the flash parameters.
		Camera camera = ReflectionHelpers.getField(activity, "mCamera");
		Camera.Parameters noFlash = camera.getParameters();
		noFlash.remove("flash-mode");
		noFlash.remove("flash-mode-values");
		camera.setParameters(noFlash); // as a front camera without a flash
		activity.findViewById(R.id.btn_flash).performClick();
		TextView flash = (TextView) activity.findViewById(R.id.btn_flash_text);
		// Without flash support the button still flips its label between two texts, yet the
		// camera's flash mode stays null and its picture size stays one the camera supports.
		assertEquals("关闭", flash.getText());
		activity.findViewById(R.id.btn_flash).performClick();
		assertEquals("打开", flash.getText());
		Camera.Parameters used = camera.getParameters();
		assertNull("this camera has no flash", used.getFlashMode());
		assertTrue(used.getSupportedPictureSizes().contains(used.getPictureSize()));
	}

	@Test
	public void aSelfieSwitchShotShowsWithOkAndRetakeAndOkSendsIt() {
		MyApplet.CAMERA_STATE = 0;
		CameraActivity activity = camera(new Intent());
		// Three mode clicks reach Selfie_switch, where a shot is shown for confirmation instead of
		// being sent.
		for (int i = 0; i < 3; i++) {
			activity.findViewById(R.id.mode).performClick();
		}
		shoot(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.image).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.btn_capture).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_retake).getVisibility());
		// Retake brings back the shutter and the mode switch; after a second shot, ok starts the
		// upload service.
		activity.findViewById(R.id.btn_retake).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_capture).getVisibility());
		assertEquals("the mode can change again", View.VISIBLE, activity.findViewById(R.id.mode).getVisibility());
		shoot(activity);
		activity.findViewById(R.id.btn_ok).performClick();
		assertEquals(AddShowPhotoService.class.getName(), shadowOf(Uploads.app()).getNextStartedService().getComponent().getClassName());
	}
}
