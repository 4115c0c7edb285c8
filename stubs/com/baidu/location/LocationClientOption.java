// Stand-in for the Baidu location SDK's request options (not served): the options are kept as given;
// the stand-in client answers with its fixed fix whatever they are.
package com.baidu.location;

public class LocationClientOption {
	private boolean mOpenGps;
	private String mCoorType;
	private String mServiceName;
	private boolean mPoiExtraInfo;
	private String mAddrType;
	private int mPriority;
	private int mPoiNumber;
	private boolean mDisableCache;

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	public void setCoorType(String coorType) {
		mCoorType = coorType;
	}

	public void setServiceName(String serviceName) {
		mServiceName = serviceName;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		mPoiExtraInfo = poiExtraInfo;
	}

	public void setAddrType(String addrType) {
		mAddrType = addrType;
	}

	public void setPriority(int priority) {
		mPriority = priority;
	}

	public void setPoiNumber(int poiNumber) {
		mPoiNumber = poiNumber;
	}

	public void disableCache(boolean disableCache) {
		mDisableCache = disableCache;
	}
}
