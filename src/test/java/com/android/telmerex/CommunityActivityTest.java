/*
 * Signs in a fresh user, waits for the community list to fill from the server, then taps the
 * second row and checks that the feed screen is started with that row's community id.
 */
package com.android.telmerex;

import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.signIn;
import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.com.telmerex.ben.CommunityBen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

	@Test
	public void listsTheCommunitiesAndOpensTheFeedOfTheTappedOne() throws Exception {
		signIn(register("com"));

		CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.community_listview);
		// The list fills asynchronously, so the test polls until a row appears; requiring more
		// than one row then makes position 1 valid.
		waitFor(() -> list.getCount() != 0);
		assertTrue(list.getCount() > 1);

		CommunityBen second = (CommunityBen) list.getItemAtPosition(1);
		list.performItemClick(null, 1, 1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowActivity.class.getName(), opened.getComponent().getClassName());
		// The -1 default makes a missing extra fail the check rather than match an id.
		assertEquals(second.getId(), opened.getIntExtra("communityid", -1));
	}
}
