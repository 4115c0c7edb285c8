package com.android.telmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.com.telmerex.ben.CommunityBen;
import cn.com.telmerex.protocol.RegisterRun;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.util.PwdDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

	@Test
	public void listsTheCommunitiesAndOpensTheFeedOfTheTappedOne() throws Exception {
		NetHelper.startServer();
		String name = "com" + System.nanoTime();
		NetHelper.request(new RegisterRun(RuntimeEnvironment.getApplication(), "t-" + name, 0, name, 0, "", "", "", 1, 2));
		PwdDao.getInstance().setToken("t-" + name);

		CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.community_listview);
		for (long end = System.currentTimeMillis() + 20000; list.getCount() == 0 && System.currentTimeMillis() < end; ) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(list.getCount() > 1);

		CommunityBen second = (CommunityBen) list.getItemAtPosition(1);
		list.performItemClick(null, 1, 1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(second.getId(), opened.getIntExtra("communityid", -1));
	}
}
