/*
 * Tests the drawing editor over a shot placed in CameraActivity.mBitmap before each editor opens.
 * Touches on the ink view draw strokes, the width, colour and brush bars set the pen, the
 * decoration popup places a sticker, and text can be typed on. The send button finishes the editor
 * and leaves the flattened picture in AddShowPhotoService.bitmap_temp. The tests inspect that
 * picture, or upload it by running the service and reading the reply back when a floor is given.
 * The static MyApplet.CAMERA_STATE is set before the editor opens.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.floors;
import static cn.com.telmerex.protocolbase.NetHelper.photo64;
import static cn.com.telmerex.protocolbase.NetHelper.post;
import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.signIn;
import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import cn.com.telmerex.ben.PhotoFloorBean;
import cn.com.telmerex.protocolbase.NetHelper.User;
import cn.com.telmerex.service.AddShowPhotoService;
import cn.garrilix.sdkdemo.widgets.InkCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** BrushEditActivity: strokes, text and decorations over the shot, sent as the upload's picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushEditActivityTest {
	/**
	 * PEN is the stroke colour drawn when no colour was picked, and STICKER is the red of the
	 * first decoration; pixels in the sent picture are matched against both.
	 */
	private static final int PEN = Color.rgb(240, 55, 55), STICKER = 0xFFE53935;

	/** The editor over a grey shot of the camera's. */
	private static BrushEditActivity editor(Intent intent) {
		Bitmap shot = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.GRAY);
		// The editor takes its picture from this static field, so the field must be set before the
		// activity is built; each call replaces the previous shot.
		CameraActivity.mBitmap = shot;
		return Robolectric.buildActivity(BrushEditActivity.class, intent).setup().get();
	}

	/** A horizontal stroke across the middle of the screen. */
	private static void stroke(BrushEditActivity editor) {
		View ink = editor.findViewById(R.id.ink_image);
		// All three events share down time 0 and run along y 235 from x 100 to x 220.
		ink.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 235, 0));
		ink.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 220, 235, 0));
		ink.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 220, 235, 0));
	}

	/** What the send button hands to AddShowPhotoService. */
	private static Bitmap send(BrushEditActivity editor) {
		editor.findViewById(R.id.right_gone_bottom).performClick();
		assertTrue(editor.isFinishing());
		// This static field holds the picture the editor just sent, so it is read right after the
		// click.
		return AddShowPhotoService.bitmap_temp;
	}

	@Test
	public void textAndADecorationAreDrawnInAndADeletedDecorationIsNot() {
		// CAMERA_STATE is static, so it is set here rather than carried over from another test.
		MyApplet.CAMERA_STATE = 0;
		BrushEditActivity editor = editor(new Intent().putExtra("msg", "hello"));
		decorate(editor);
		editor.findViewById(R.id.brush_text).performClick();
		EditText text = (EditText) editor.findViewById(R.id.drawEdit);
		assertEquals(View.VISIBLE, text.getVisibility());
		text.setText("hi there");
		// Runs the main looper so the text change is applied before the picture is composed.
		ShadowLooper.idleMainLooper();
		Bitmap sent = send(editor);
		// The msg extra given to the editor is passed on to the started upload service.
		assertEquals("hello", shadowOf(Uploads.app()).getNextStartedService().getStringExtra("msg"));
		assertTrue(Uploads.count(sent, Color.WHITE) > 50);
		// More than 50 white pixels show the text was drawn in, and more than 1000 sticker-red
		// pixels show the decoration was.
		assertTrue(Uploads.count(sent, STICKER) > 1000);

		editor = editor(new Intent());
		decorate(editor);
		View sticker = editor.findViewById(R.id.myimageview);
		// A long click opens a dialog whose first item deletes the sticker; the hidden sticker is
		// then left out of the sent picture.
		sticker.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(View.GONE, sticker.getVisibility());
		assertEquals(0, Uploads.count(send(editor), STICKER));
	}

	/** Opens the decorations and picks the first. */
	private static void decorate(BrushEditActivity editor) {
		editor.findViewById(R.id.decoration).performClick();
		PopupWindow popup = shadowOf(Uploads.app()).getLatestPopupWindow();
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.pop_gridview);
		// The popup grid holds nine decorations, and picking one closes the popup.
		assertEquals(9, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertTrue(!popup.isShowing());
	}

	@Test
	public void widthColourAndBrushesSetThePen() {
		BrushEditActivity editor = editor(new Intent());
		InkCanvas ink = (InkCanvas) editor.findViewById(R.id.ink_image);
		SeekBar width = (SeekBar) editor.findViewById(R.id.penwidth_seeker);
		editor.findViewById(R.id.penwidth_select).performClick();
		assertEquals(View.VISIBLE, width.getVisibility());
		// The seek bar starts at 8, and its progress becomes the ink's pen width.
		assertEquals(8, width.getProgress());
		width.setProgress(30);
		assertEquals(30, ink.getPenWidth());
		ViewGroup colours = (ViewGroup) editor.findViewById(R.id.colors_container);
		editor.findViewById(R.id.pencolor_select).performClick();
		assertEquals(View.VISIBLE, colours.getVisibility());
		// Opening the colour bar hides the width bar; picking a colour hides the colour bar.
		assertEquals(View.GONE, width.getVisibility());
		colours.getChildAt(1).performClick();
		assertEquals(View.GONE, colours.getVisibility());
		stroke(editor);
		// Colour child 1 gives green; the check reads the path bitmap at its own coordinates, not
		// at the screen's touch coordinates.
		assertEquals(Color.GREEN, ink.getPathBitmap().getPixel(360, 490));
		editor.findViewById(R.id.brush_select).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.brushes_container).getVisibility());
		editor.findViewById(R.id.image7).performClick();
		stroke(editor);
		// With brush image7 the stroked area has zero alpha; with image8 it copies the grey of the
		// picture underneath.
		assertEquals(0, Color.alpha(ink.getPathBitmap().getPixel(360, 480)));
		editor.findViewById(R.id.image8).performClick();
		stroke(editor);
		assertEquals("the mosaic paints the picture's own grey", Color.GRAY, ink.getPathBitmap().getPixel(360, 480));
	}

	@Test
	public void drawingOnAFloorRepliesWithTheDrawing() throws Exception {
		// me draws the reply and owner owns the post.
		User me = signIn(register("painter")), owner = register("owner");
		int post = post(owner, "post", photo64(Color.GRAY, 360, 480), 360, 480);
		PhotoFloorBean floor = floors(me, post).getBean().get(0);
		MyApplet.CAMERA_STATE = 1;
		ActivityController<BrushEditActivity> controller = Robolectric.buildActivity(BrushEditActivity.class, new Intent()
				.putExtra("budingid", post).putExtra("userid", owner.id).putExtra("floorid", floor.getId())
				.putExtra("editurl", floor.getContext())).setup();
		final BrushEditActivity editor = controller.get();
		waitFor(() -> ((ImageView) editor.findViewById(R.id.image)).getDrawable() != null);
		stroke(editor);
		send(editor);
		controller.pause().stop().destroy(); // the finished editor goes before the upload runs
		Uploads.runService(AddShowPhotoService.class);
		assertEquals("发送成功!", Uploads.uploadResult());
		Bitmap sent = Uploads.image(floors(me, post).getBean().get(1).getContext());
		// The reply comes back at the 360-pixel width of the floor's photo, not at the 720-pixel
		// width of a camera shot.
		assertEquals(360, sent.getWidth());
		// near matches within a tolerance rather than exactly.
		assertTrue("the stroke lies under the finger", Uploads.near(sent.getPixel(180, 240), PEN));
		// More than 360 by 460 grey pixels leaves room for little more than the stroke's band in
		// the 360x480 image.
		assertTrue("the rest is the grey photo", Uploads.count(sent, Color.GRAY) > 360 * 460);
	}
}
