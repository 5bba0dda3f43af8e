/* Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (see WXAPIFactory): a response with its code. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	/** 0 paid, -1 failed, -2 cancelled by the user. */
	public int errCode;
}
