package com.android.telmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;

import cn.com.telmerex.ben.FailedBen;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.db.DBHelper;
import cn.com.telmerex.protocol.FindMsgBySRRun;
import cn.com.telmerex.protocol.ShowPhotoRun;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.service.AddShowPhotoService;
import cn.com.telmerex.service.SendMessgeService;
import cn.com.telmerex.util.TelmerexFileURI;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The upload services: a failed upload is kept in the failed table, and its retry sends the same photo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPictureCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadServiceTest {
	private Uploads.User me;

	@Before
	public void setUp() throws Exception {
		me = Uploads.user("sender", true);
		Uploads.camera();
	}

	/** Shoots with the camera and runs the upload with nothing listening on the server's port. */
	private void shootWithTheServerDown(Class<? extends android.app.Service> service, Intent intent) throws Exception {
		ServerSocket free = new ServerSocket(0);
		free.close();
		System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
		try {
			CameraActivityTest.shoot(CameraActivityTest.camera(intent));
			Uploads.runService(service);
			assertTrue(Uploads.uploadResult().contains("网络"));
		} finally {
			NetHelper.startServer();
		}
	}

	private FailedBen failed() {

		List<FailedBen> rows = new DBHelper(Uploads.app()).querydailed();
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	@Test
	public void aPostWithTheServerDownLandsInTheFailedTableAndItsRetrySendsThePhoto() throws Exception {
		MyApplet.CAMERA_STATE = 0;
		shootWithTheServerDown(AddShowPhotoService.class, new Intent());
		FailedBen row = failed();
		assertEquals(1, row.getType());

		// MainActivity's retry of a type 1 row.
		Uploads.app().startService(new Intent(Uploads.app(), AddShowPhotoService.class).putExtra("state", 0)
				.putExtra("msg", row.getMsg()).putExtra("filename", row.getFimename()));
		Uploads.runService(AddShowPhotoService.class);
		assertEquals("发送成功!", Uploads.uploadResult());
		ShowPhotoRun.ShowPhotoParser mine = NetHelper.request(new ShowPhotoRun(Uploads.app(), me.token, 0, 1, 10, 2, -1));
		assertEquals(720, Uploads.image(mine.getBean().get(0).getContext()).getWidth());
	}

	@Test
	public void aMessageWithTheServerDownLandsInTheFailedTableAndItsRetrySendsThePhoto() throws Exception {
		Uploads.User friend = Uploads.user("friend", false);
		PhotoMessage to = new PhotoMessage();
		to.setFuserID(friend.id);
		MyApplet.CAMERA_STATE = 2;
		shootWithTheServerDown(SendMessgeService.class, new Intent().putExtra("photoMessage", to));
		FailedBen row = failed();
		assertEquals(0, row.getType());
		assertEquals(friend.id, row.getUserid());

		// MainActivity's retry of a type 0 row.
		PhotoMessage again = new PhotoMessage();
		again.setContext(row.getFimename());
		again.setFuserID(row.getUserid());
		SendMessgeService.bitmap_temp = BitmapFactory.decodeFile(TelmerexFileURI.ImagesPath + "/" + row.getFimename());
		Uploads.app().startService(new Intent(Uploads.app(), SendMessgeService.class).putExtra("photoMessage", again));
		Uploads.runService(SendMessgeService.class);
		assertEquals("发送成功", Uploads.uploadResult());
		FindMsgBySRRun.FindMsgBySRParser got = NetHelper.request(
				new FindMsgBySRRun(Uploads.app(), friend.token, String.valueOf(me.id), 1, 10, 0));
		assertEquals(720, Uploads.image(got.getList().get(0).getContext()).getWidth());
	}

	@Test
	public void aRefusedReplyIsStoredWithItsRequest() throws Exception {
		MyApplet.CAMERA_STATE = 1;
		CameraActivityTest.shoot(CameraActivityTest.camera(new Intent().putExtra("budingid", 999999).putExtra("userid", 5).putExtra("floorid", 6)));
		Uploads.runService(AddShowPhotoService.class);
		assertEquals("发送失败!", Uploads.uploadResult());
		FailedBen row = failed();
		assertEquals(2, row.getType());
		assertEquals(999999, row.getBudingid());
		assertEquals(6, row.getFloorid());
	}
}
