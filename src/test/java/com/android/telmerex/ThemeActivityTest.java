/*
 * Tests ThemeActivity, which loads the floors of the post named by the budingid extra, and
 * ThemeLookAct, which shows one floor full screen. Posts, replies and floors are created and read
 * back through NetHelper. feed reads a user's activity entries, so a mark or comment on a reply
 * shows up for that reply's author. The tests cover a mark and a comment from a row, a reload
 * after the mark that does not duplicate rows, a page that failed to load being asked for again
 * after the screen resumes, and a tap on the full-screen photo that closes it.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.floors;
import static cn.com.telmerex.protocolbase.NetHelper.photo64;
import static cn.com.telmerex.protocolbase.NetHelper.post;
import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.reply;
import static cn.com.telmerex.protocolbase.NetHelper.signIn;
import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static com.android.telmerex.Uploads.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.telmerex.adapter.ThemeListAdapter;
import cn.com.telmerex.ben.DynamicBen;
import cn.com.telmerex.ben.PhotoFloorBean;
import cn.com.telmerex.protocol.DynamicRun;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.protocolbase.NetHelper.User;
import cn.com.telmerex.widget.MyListView;

import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The v1 post as a list of floors (ThemeActivity) with its rating panel, and the full-screen floor ThemeLookAct. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

	/** The floors' authors are told of each mark and comment: the floor ids in their activity feed. */
	private static List<DynamicBen> feed(User user) throws Exception {
		// Reads page 1, with up to 10 entries, of the user's activity feed.
		DynamicRun.DynamicParser parser = NetHelper.request(new DynamicRun(app(), user.token, 1, 10));
		return parser.getList();
	}

	@Test
	public void listsTheFloorsAndSendsAMarkAndAComment() throws Exception {
		User me = register("theme"), other = register("replier");
		int budingid = post(me, "topic", photo64(0xff2e86de, 8, 8), 8, 8);
		reply(other, budingid, me.id, photo64(0xffe2573b, 8, 8), 8, 8);
		// The post itself is floor 0 and the reply is floor 1, so get(1) is other's reply.
		PhotoFloorBean reply = floors(me, budingid).getBean().get(1);
		signIn(me);

		final ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class,
				new Intent().putExtra("budingid", budingid)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.them_show_listview);
		// The list wraps its adapter for the header, so the wrapped adapter counts floors only: 2
		// here.
		final ThemeListAdapter adapter = (ThemeListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> adapter.getCount() == 2);
		assertEquals("topic", ((TextView) activity.findViewById(R.id.them_show_title_msg)).getText().toString());
		// The title shows the floor count with "F", and row 1 shows its floor number with "#".
		assertEquals("2F", ((TextView) activity.findViewById(R.id.them_show_title_number)).getText().toString());
		View row = adapter.getView(1, null, list);
		assertEquals("2#", ((TextView) row.findViewById(R.id.text_floor)).getText().toString());
		assertEquals(other.name, ((TextView) row.findViewById(R.id.text_user_name)).getText().toString());
		// No view has the focus here (the wheel rates without the text box).

		row.findViewById(R.id.theme_show_user_dafen).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.score_ll).getVisibility());
		((WheelView) activity.findViewById(R.id.score_wheel)).setCurrentItem(7);
		assertEquals("7分", ((TextView) activity.findViewById(R.id.mark_score_tv)).getText().toString());
		activity.findViewById(R.id.mark_score_button).performClick();
		waitFor(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));
		// The newest entry in the replier's feed is the floor that was just rated.
		assertEquals(reply.getId(), feed(other).get(0).getfloorid());
		// Waits for the loading view to hide, so the count below comes after the reload.
		waitFor(() -> activity.findViewById(R.id.my_form_base_loading).getVisibility() != View.VISIBLE);
		assertEquals(2, adapter.getCount()); // reloaded, not appended

		ShadowToast.reset();
		// The comment box uses the same send button. After the mark and the comment, the replier
		// has 2 feed entries.
		row.findViewById(R.id.theme_show_user_pinglun).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mark_score_et).getVisibility());
		((EditText) activity.findViewById(R.id.mark_score_et)).setText("nice");
		activity.findViewById(R.id.mark_score_button).performClick();
		waitFor(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, feed(other).size());
	}

	@Test
	public void backOnTheScreenAPageThatFailedToLoadIsAskedForAgainAndAppended() throws Exception {
		User me = register("long"), other = register("replier");
		int budingid = post(me, "topic", photo64(0xff2e86de, 8, 8), 8, 8);
		// The topic plus 10 replies make 11 floors: a full first page of 10 and a second page of
		// 1.
		for (int i = 0; i < 10; i++) {
			reply(other, budingid, me.id, photo64(0xffe2573b, 8, 8), 8, 8);
		}
		signIn(me);
		ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class,
				new Intent().putExtra("budingid", budingid)).setup();
		MyListView list = (MyListView) controller.get().findViewById(R.id.them_show_listview);
		waitFor(() -> Uploads.rows(list) == 10);
		// Pausing and resuming without a new reply must not start the list over.
		controller.pause().resume(); // back from another screen, no reply posted
		Uploads.aFailedLoadIsAskedForAgain(list, 11);
	}

	@Test
	public void theFullScreenFloorShowsItsPhotoAndATapCloses() throws Exception {
		User me = register("look");
		// Floor 0 of a new post is the post itself; it is passed to ThemeLookAct in the intent.
		PhotoFloorBean floor = floors(me, post(me, "full", photo64(0xff2e86de, 8, 8), 8, 8)).getBean().get(0);
		signIn(me);
		final ThemeLookAct activity = Robolectric.buildActivity(ThemeLookAct.class,
				new Intent().putExtra("PhotoFloorBean", floor)).setup().get();
		final ImageView image = (ImageView) activity.findViewById(R.id.msg_context);
		// The photo loads later, so the test waits for a drawable before it taps.
		waitFor(() -> image.getDrawable() != null);
		image.performClick();
		assertTrue(activity.isFinishing());
	}
}
