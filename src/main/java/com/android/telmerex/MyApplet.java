package com.android.telmerex;

import android.app.Application;
import android.os.Vibrator;

import cn.com.telmerex.util.PwdDao;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application; it keeps itself as the context for classes that have none, holds the
 * location client that the screens start, and sets up the image loader.
 */
public class MyApplet extends Application {
	private static MyApplet instance;

	/** Where a camera shot goes: 0 a new post, 1 a floor reply, 2 a private message, 3 nowhere. */
	public static int CAMERA_STATE;

	/** Shared by the screens; each location it reports is stored in PwdDao. */
	public LocationClient mLocationClient;

	public Vibrator mVibrator;

	public static MyApplet getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		// Set first, so getInstance() is not null for anything that runs from here on.
		instance = this;
		super.onCreate();
		// Initialised once, here, before any screen can call ImageLoader.getInstance().
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mLocationClient = new LocationClient(this);
		// The client is created and given its listener here but not started; the screens start it.
		mLocationClient.registerLocationListener(new MyLocationListenner());
	}

	/** Stores the city as location, the address as morelocation, and the coordinates. */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null report is ignored, and the values stored earlier stay.
			if (location == null) {
				return;
			}
			PwdDao dao = PwdDao.getInstance();
			dao.setlocation(location.getCity());
			dao.setmorelocation(location.getAddrStr());
			// The coordinates are stored as text, for example "39.9".
			dao.setlat(String.valueOf(location.getLatitude()));
			dao.setlng(String.valueOf(location.getLongitude()));
		}
	}
}
