// Stand-in for the WeChat SDK's shared-content marker (not served).
package com.tencent.mm.sdk.openapi;

public interface IMediaObject {
}
