/*
 * Checks DynamicAct's replies feed against the test server: its rows name the replier and the
 * post's owner and open the post, a page load that failed is asked for again, and with no network
 * an error panel shows whose button opens the wireless settings. The two online tests register
 * fresh users, so rows left by other tests don't change the counts they wait for.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.photo64;
import static cn.com.telmerex.protocolbase.NetHelper.post;
import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.reply;
import static cn.com.telmerex.protocolbase.NetHelper.signIn;
import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.telmerex.adapter.DynamicAdapter;
import cn.com.telmerex.protocolbase.NetHelper.User;
import cn.com.telmerex.widget.MyListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The v1 activity feed: who replied to my posts; a row opens the post. */
@RunWith(RobolectricTestRunner.class)
public class DynamicActTest {

	@Test
	public void listsTheRepliesToMyPostsAndARowOpensThePost() throws Exception {
		User me = register("feed"), other = register("fan");
		int budingid = post(me, "mine", photo64(0xff2e86de, 8, 8), 8, 8);
		// Two replies from the other user, each with its own colour, so the feed should hold
		// exactly two rows.
		for (int colour : new int[] { 0xffe2573b, 0xff25e25b }) {
			reply(other, budingid, me.id, photo64(colour, 8, 8), 8, 8);
		}
		signIn(me);

		DynamicAct activity = Robolectric.buildActivity(DynamicAct.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.dynamic_listview);
		// The list wraps its adapter with headers, so rows are counted and built on the wrapped
		// adapter, where the count is exactly the two replies.
		final DynamicAdapter adapter = (DynamicAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> adapter.getCount() == 2);
		View row = adapter.getView(0, null, list);
		assertEquals(other.name, ((TextView) row.findViewById(R.id.dyna_fromuser)).getText().toString());
		assertEquals(me.name, ((TextView) row.findViewById(R.id.dyna_touser)).getText().toString());
		// Both rows belong to the same post, so whichever row position 1 maps to, the started
		// ThemeActivity must carry that post's id.
		list.performItemClick(row, 1, 1);
		Intent theme = shadowOf(activity).getNextStartedActivity();
		assertEquals(ThemeActivity.class.getName(), theme.getComponent().getClassName());
		assertEquals(budingid, theme.getIntExtra("budingid", -1));
	}

	@Test
	public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
		User me = register("paged"), fan = register("fan");
		int budingid = post(me, "mine", photo64(0xff2e86de, 8, 8), 8, 8);
		// Eleven replies to one post; the helper is told to expect all 11 rows after it makes a
		// page load fail and sees it asked for again.
		for (int i = 0; i < 11; i++) {
			reply(fan, budingid, me.id, photo64(0xffe2573b, 8, 8), 8, 8);
		}
		signIn(me);
		DynamicAct activity = Robolectric.buildActivity(DynamicAct.class).setup().get();
		Uploads.aFailedLoadIsAskedForAgain((MyListView) activity.findViewById(R.id.dynamic_listview), 11);
	}

	@Test
	public void offlineTheNetworkErrorShowsAndItsButtonOpensTheSettings() {
		// A null active network makes the activity find itself offline when it starts.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		DynamicAct activity = Robolectric.buildActivity(DynamicAct.class).setup().get();
		View error = activity.findViewById(R.id.my_form_base_net_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		error.findViewById(R.id.error_btn).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
