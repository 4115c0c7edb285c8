/*
 * Drives NewMainActivity under Robolectric against the local server that NetHelper starts before
 * each test, checking what the hub shows and where its controls lead. Each test registers its own
 * users through NetHelper, builds the activity fresh, then clicks views or reads the PopupWindow
 * fields the activity keeps, fetched by reflection. Launches are checked through
 * MessagesTest.started for a given activity class. Views filled from server replies change
 * asynchronously, so every assertion on such data is preceded by waitFor polling. The invite test
 * also follows the copied link into LookMsgAct as a second signed-in user.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.signIn;
import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static com.android.telmerex.MessagesTest.replyAndWrite;
import static com.android.telmerex.MessagesTest.started;
import static com.android.telmerex.MessagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.protocolbase.NetHelper.User;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.util.TimeUtil;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The hub screen: welcome, counters and banner, its buttons, user search, invites, wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {
	/**
	 * Application context, used for the clipboard and the package manager in the invite test.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Runs before every test so that register, signIn and the activity's own requests all have
		// a server to reach.
		NetHelper.startServer();
	}

	/**
	 * Reads the named private PopupWindow field and returns its content view; getContentView is
	 * called on whatever the field holds, so the tests call this only after the click or call that
	 * shows that popup.
	 */
	private static View popup(NewMainActivity home, String field) {
		return ((PopupWindow) ReflectionHelpers.getField(home, field)).getContentView();
	}

	@Test
	public void welcomesTheUserAndCountsNewMessagesAndActivity() throws Exception {
		User owner = register("owner");
		// The 2 passed here is the number the badge at text_newmain_num is expected to show
		// further down.
		replyAndWrite(owner, register("other"), 2);
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		assertEquals(TimeUtil.getwelcometime(), text(home, R.id.new_main_welcome));
		assertEquals(owner.name, text(home, R.id.new_main_user_name));
		final ViewGroup banner = (ViewGroup) home.findViewById(R.id.ll_dyanll);
		// The banner is filled after a server reply, so the test waits for its single child;
		// advancing the main looper one second then lets posted UI work, such as showing the
		// badge, run.
		waitFor(() -> banner.getChildCount() == 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, home.findViewById(R.id.text_newmain_num).getVisibility());
		assertEquals("2", text(home, R.id.text_newmain_num));

		home.findViewById(R.id.dyan_ll).performClick();
		// The activity row and the private-message button both open FindAct and differ only in the
		// sixin extra: false or absent for dyan_ll, true for newmain_sixin.
		assertTrue(!started(home, FindAct.class).getBooleanExtra("sixin", false));
		home.findViewById(R.id.newmain_sixin).performClick();
		assertTrue(started(home, FindAct.class).getBooleanExtra("sixin", false));
		home.findViewById(R.id.newmain_mind).performClick();
		started(home, ShowActivity.class);
		home.findViewById(R.id.newmain_gallery).performClick();
		started(home, GoodGalleryAct.class);
	}

	@Test
	public void searchFindsAUserByNameAndOpensTheirConversation() throws Exception {
		User found = register("found");
		signIn(register("me"));
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		home.findViewById(R.id.search).performClick();
		View pop = popup(home, "popupWindow_serch");
		((EditText) pop.findViewById(R.id.edt_pop_search)).setText("nobody" + found.name);
		pop.findViewById(R.id.btn_pop_send).performClick();
		((EditText) pop.findViewById(R.id.edt_pop_search)).setText(found.name);
		assertEquals(View.VISIBLE, pop.findViewById(R.id.btn_pop_send).getVisibility());
		pop.findViewById(R.id.btn_pop_send).performClick();
		// The search runs against the server, so the conversation launch is awaited rather than
		// read at once.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent open = started(home, LookMsgAct.class);
		PhotoMessage to = (PhotoMessage) open.getSerializableExtra("photoMessage");
		assertEquals(found.id, to.getFuserID());
		assertEquals(found.name, to.getFuserName());
		assertTrue(open.getBooleanExtra("isfirst", false));
		// Nothing else is queued after the conversation launch.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void theCopiedInviteLinkOpensAConversationWithTheInviter() throws Exception {
		User inviter = signIn(register("inviter"));
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// Opens the same search popup as the search button does, called directly with a null view.
		home.search(null);
		View pop = popup(home, "popupWindow_serch");
		pop.findViewById(R.id.share_weixin).performClick();
		// The WeChat SDK's last request holds the share that share_weixin sent; its page URL is
		// compared with the copied link below.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
		String shared = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
		pop.findViewById(R.id.share_http_url).performClick();
		String link = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		assertEquals(shared, link);
		assertTrue(link.endsWith("?userid=" + inviter.id));

		signIn(register("guest"));
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + link));
		assertEquals(LookMsgAct.class.getName(),
				app.getPackageManager().queryIntentActivities(view, 0).get(0).activityInfo.name);
		LookMsgAct look = MessagesTest.conversation(view);
		// The title is filled from a server lookup of the inviter, so the test waits for the name
		// to appear.
		waitFor(() -> text(look, R.id.look_msg_send_title).contains(inviter.name));
		look.findViewById(R.id.look_msg_goto_camera).performClick();
		PhotoMessage to = (PhotoMessage) started(look, CameraActivity.class).getSerializableExtra("photoMessage");
		assertEquals(inviter.id, to.getFuserID());
		assertEquals(inviter.name, to.getFuserName());
		// WeChat reports back to <package>.wxapi.WXEntryActivity.
		assertTrue(app.getPackageManager().getActivityInfo(new android.content.ComponentName(app,
				com.android.telmerex.wxapi.WXEntryActivity.class), 0).exported);
	}

	@Test
	public void aChosenWallpaperBecomesTheStoredHomeBackground() throws Exception {
		signIn(register("walls"));
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// The ceter_my button both shows the newmain_front overlay and fills the popupWindow_wall
		// popup read below.
		home.findViewById(R.id.ceter_my).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.newmain_front).getVisibility());
		final AdapterView<?> walls = (AdapterView<?>) popup(home, "popupWindow_wall").findViewById(R.id.pop_listview);
		// The wallpaper list loads asynchronously and must reach three entries before an item can
		// be clicked.
		waitFor(() -> walls.getAdapter() != null && walls.getAdapter().getCount() == 3);
		// Position 1 and id 1 pick the second of the three wallpapers; AdapterView accepts a null
		// view here.
		walls.performItemClick(null, 1, 1);
		waitFor(() -> PwdDao.getInstance().getbackwall() != null);
		Bitmap stored = PwdDao.getInstance().getbackwall();
		// The stored bitmap's first pixel must match a fixed colour, and its width must equal that
		// of back_main's background, tying the home background to what PwdDao stored.
		assertEquals(0xFF2E86DE, stored.getPixel(0, 0));
		assertEquals(stored.getWidth(),
				((BitmapDrawable) home.findViewById(R.id.back_main).getBackground()).getBitmap().getWidth());

		// WallpaperAct's grid must list the same three wallpapers as the home popup.
		WallpaperAct grid = Robolectric.buildActivity(WallpaperAct.class).setup().get();
		final AdapterView<?> all = (AdapterView<?>) grid.findViewById(R.id.wallpaperact_gridview);
		waitFor(() -> all.getAdapter().getCount() == 3);
	}
}
