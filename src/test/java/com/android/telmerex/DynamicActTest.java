package com.android.telmerex;

import static com.android.telmerex.OldScreensHelper.app;
import static com.android.telmerex.OldScreensHelper.photo64;
import static com.android.telmerex.OldScreensHelper.post;
import static com.android.telmerex.OldScreensHelper.register;
import static com.android.telmerex.OldScreensHelper.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.telmerex.adapter.DynamicAdapter;
import cn.com.telmerex.protocol.AddPhotoFloorRun;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.util.PwdDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The v1 activity feed: who replied to my posts. */
@RunWith(RobolectricTestRunner.class)
public class DynamicActTest {

	@Test
	public void listsTheRepliesToMyPosts() throws Exception {
		OldScreensHelper.User me = register("feed"), other = register("fan");
		int budingid = post(me, "mine");
		for (int colour : new int[] { 0xffe2573b, 0xff25e25b }) {
			AddPhotoFloorRun.AddPhotoFloorParser replied = NetHelper.request(new AddPhotoFloorRun(app(), other.token,
					"re", photo64(colour), budingid, 8, 8, me.id, -1));
			assertEquals(1, replied.getStatusCode());
		}
		PwdDao.getInstance().setToken(me.token);

		DynamicAct activity = Robolectric.buildActivity(DynamicAct.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.dynamic_listview);
		final DynamicAdapter adapter = (DynamicAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> adapter.getCount() == 2);
		View row = adapter.getView(0, null, list);
		assertEquals(other.name, ((TextView) row.findViewById(R.id.dyna_fromuser)).getText().toString());
		assertEquals(me.name, ((TextView) row.findViewById(R.id.dyna_touser)).getText().toString());
	}
}
