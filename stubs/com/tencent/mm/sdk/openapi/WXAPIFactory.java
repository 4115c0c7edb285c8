// Stand-in for the WeChat SDK's factory (a sign-in/share service, not served): the handle it makes
// registers any app id and accepts every request, keeping the last one for a test to read.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	private static BaseReq sLastRequest;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sLastRequest = req;
				return true;
			}
		};
	}

	/** The request that a handle sent last; null before any. */
	public static BaseReq getLastRequest() {
		return sLastRequest;
	}
}
