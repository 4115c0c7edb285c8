// Stand-in for the camera SDK's entry point (the SDK is not served): one instance per context, handing out
// the capture helpers by type: 0 fill light, 2 touch capture, 3 delayed capture (others: null).
package cn.garrilix.lib.camera;

import android.content.Context;
import android.util.SparseArray;

public class WonderCam {
	private static WonderCam sInstance;
	private final Context mContext;
	private final SparseArray<WonderCameraCap> mCaps = new SparseArray<WonderCameraCap>();

	private WonderCam(Context context) {
		mContext = context;
	}

	public static synchronized WonderCam get(Context context) {
		if (sInstance != null && sInstance.mContext != context) {
			destroy(sInstance.mContext);
		}
		if (sInstance == null) {
			sInstance = new WonderCam(context);
		}
		return sInstance;
	}

	public static synchronized void destroy(Context context) {
		if (sInstance != null && sInstance.mContext == context) {
			for (int i = 0; i < sInstance.mCaps.size(); i++) {
				sInstance.mCaps.valueAt(i).release();
			}
			sInstance = null;
		}
	}

	public WonderCameraCap getWonderCameraCap(int type) {
		WonderCameraCap cap = mCaps.get(type);
		if (cap == null) {
			cap = type == 0 ? new FillLightCap() : type == 2 ? new TouchCap() : type == 3 ? new DelayCap() : null;
			if (cap != null) {
				mCaps.put(type, cap);
			}
		}
		return cap;
	}
}
