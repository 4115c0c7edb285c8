/*
 * Checks TimeUtil.getTimes: recent times read relative to now, older ones as dates, with the year
 * only for earlier years.
 */
package cn.com.telmerex.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import org.junit.Test;

public class TimeUtilTest {

	/**
	 * A long, so that products built from it are computed as long.
	 */
	private static final long MINUTE = 60 * 1000L;

	@Test
	public void recentTimesAreRelative() {
		long now = System.currentTimeMillis();
		assertEquals("刚刚", TimeUtil.getTimes(now - 5 * 1000L));
		assertEquals("刚刚", TimeUtil.getTimes(now + 5 * MINUTE));
		// Minutes and hours round down: 59 min 59 s gives 59, and 3 h 1 s gives 3; a time 5
		// minutes ahead still reads as just now.
		assertEquals("5分钟前", TimeUtil.getTimes(now - 5 * MINUTE - 1000L));
		assertEquals("59分钟前", TimeUtil.getTimes(now - 60 * MINUTE + 1000L));
		assertEquals("3小时前", TimeUtil.getTimes(now - 3 * 60 * MINUTE - 1000L));
	}

	@Test
	public void olderTimesAreDates() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(2013, Calendar.MAY, 6, 7, 8, 9);
		assertEquals("2013-05-06", TimeUtil.getTimes(calendar.getTimeInMillis()));

		Calendar newYear = Calendar.getInstance();
		newYear.set(newYear.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
		// On the first day of a year no time of that year is a day old yet.
		if (System.currentTimeMillis() - newYear.getTimeInMillis() >= 24 * 60 * MINUTE) {
			assertEquals("01-01 00:00", TimeUtil.getTimes(newYear.getTimeInMillis()));
		}
	}
}
