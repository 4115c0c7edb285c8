// Stand-in for the WeChat SDK's API handle (a sign-in/share service, not served).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
