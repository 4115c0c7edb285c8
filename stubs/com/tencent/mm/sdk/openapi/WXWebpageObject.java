// Stand-in for the WeChat SDK's shared web page (not served).
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements IMediaObject {
	public String webpageUrl;
}
