/*
 * Gives the application's location client a set location and checks that the city, address and
 * coordinates land in the stored preferences that uploads read.
 */
package com.android.telmerex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.telmerex.util.PwdDao;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppletTest {

	@After
	public void tearDown() {
		// Clears the set location so that later tests get none.
		LocationClient.setFixedLocation(null);
	}

	@Test
	public void aFixReachesThePlaceThatUploadsSend() {
		BDLocation fix = new BDLocation();
		fix.setCity("Hangzhou");
		fix.setAddrStr("1 West Lake Road");
		fix.setLatitude(30.25);
		fix.setLongitude(120.5);
		LocationClient.setFixedLocation(fix);
		LocationClient client = ((MyApplet) RuntimeEnvironment.getApplication()).mLocationClient;
		client.start();
		// Idling the main looper delivers the location to the application's listener before the
		// client stops.
		shadowOf(Looper.getMainLooper()).idle();
		client.stop();

		PwdDao dao = PwdDao.getInstance();
		assertEquals("Hangzhou", dao.getlocation());
		assertEquals("1 West Lake Road", dao.getmorelocation());
		// A delta of 0 works because 30.25 and 120.5 are exact in binary and survive the round
		// trip through a string.
		assertEquals(30.25, Double.parseDouble(dao.getlat()), 0);
		assertEquals(120.5, Double.parseDouble(dao.getlng()), 0);
	}
}
