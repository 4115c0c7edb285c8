/*
 * Registers a user, uploads three square photos of side 4, 6 and 8, and reads them back. It then
 * checks that two loadImg calls running together each reach their own listener with the right
 * picture. It also checks that two loadImgView calls for one address each get a picture and their
 * own row tag.
 */
package cn.com.telmerex.cache;

import static cn.com.telmerex.protocolbase.NetHelper.photo64;
import static cn.com.telmerex.protocolbase.NetHelper.post;
import static cn.com.telmerex.protocolbase.NetHelper.postsOf;
import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.waitFor;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import cn.com.telmerex.ben.ShowPhotoBean;
import cn.com.telmerex.protocolbase.NetHelper.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Downloads that overlap: each answers the listener that asked, and a repeated address still gets its picture. */
@RunWith(RobolectricTestRunner.class)
public class AsyncImgLoaderTest {

	@Test
	public void overlappingLoadsAnswerTheirOwnListenersWithThePicture() throws Exception {
		User me = register("images");
		for (int size : new int[] { 4, 6, 8 }) {
			post(me, "p" + size, photo64(0xff2e86de, size, size), size, size);
		}
		// Posts come back newest first, so index 0 is the 8-pixel photo and index 1 the 6-pixel
		// one.
		List<ShowPhotoBean> posts = postsOf(me, 1, 3);
		final Map<String, Integer> widths = new HashMap<String, Integer>();
		AsyncImgLoader loader = new AsyncImgLoader();
		// Each listener stores under its own key, so an answer that reaches the wrong listener
		// shows up as a wrong width.
		loader.loadImg((bit, url) -> widths.put("first", bit.getWidth()), posts.get(0).getContext());
		loader.loadImg((bit, url) -> widths.put("second", bit.getWidth()), posts.get(1).getContext());
		// Waits until both listeners have written.
		waitFor(() -> widths.size() == 2);
		assertEquals(8, (int) widths.get("first"));
		assertEquals(6, (int) widths.get("second"));

		final List<Object> shown = new ArrayList<Object>();
		// A missing bitmap is recorded as null, which would fail the set comparison below.
		AsyncImgLoader.OnImageViewListener listener = (bit, url, row) -> shown.add(bit == null ? null : row);
		AsyncImgLoader rows = new AsyncImgLoader();
		rows.loadImgView(listener, posts.get(2).getContext(), "row 1");
		rows.loadImgView(listener, posts.get(2).getContext(), "row 2");
		waitFor(() -> shown.size() == 2);
		// The two downloads run side by side on the loader's pool, so either may answer first.
		assertEquals(new HashSet<Object>(Arrays.asList("row 1", "row 2")), new HashSet<Object>(shown));
	}
}
