package cn.com.telmerex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times shown on posts, floors and messages. The server's dates are epoch milliseconds.
 */
public class TimeUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * Under a minute ago (or in the future) gives "刚刚", under an hour "N分钟前", under a day
	 * "N小时前"; older times give "MM-dd HH:mm" in this year, else "yyyy-MM-dd".
	 */
	public static String getTimes(long time) {
		// A time in the future gives a negative diff and so "刚刚".
		long diff = System.currentTimeMillis() - time;
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			// Division truncates: 119 seconds ago gives "1分钟前".
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		}
		// Years are compared in the device's default time zone.
		String pattern = getYear(time) == getYear(System.currentTimeMillis()) ? "MM-dd HH:mm" : "yyyy-MM-dd";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	public static int getYear(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * The part of the day now, to which callers append "好": 早上 from 5, 中午 from 11, 下午 from
	 * 13 and 晚上 from 18 o'clock.
	 */
	public static String getwelcometime() {
		// Hours 18 to 23 and 0 to 4 both give 晚上.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour >= 5 && hour < 11) {
			return "早上";
		} else if (hour >= 11 && hour < 13) {
			return "中午";
		} else if (hour >= 13 && hour < 18) {
			return "下午";
		}
		return "晚上";
	}
}
