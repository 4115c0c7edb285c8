/*
 * Checks that two calltop calls leave a single notification, carrying the second message in both
 * its text and its ticker.
 */
package cn.com.telmerex.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {

	@Test
	public void theResultReplacesTheSendingNotice() {
		Context context = RuntimeEnvironment.getApplication();
		NotificationUtil.calltop(context, "照片发送中....");
		NotificationUtil.calltop(context, "发送成功!");
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// One notification, not two: the second call replaced the first.
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("发送成功!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("发送成功!", notification.tickerText.toString());
	}
}
