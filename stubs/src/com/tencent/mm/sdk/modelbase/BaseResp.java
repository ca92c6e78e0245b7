// Stand-in for the old WeChat SDK (not served): the WeChat client's answer to a request.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;
}
