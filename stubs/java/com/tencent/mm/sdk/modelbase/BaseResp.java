/*
 * Stand-in for the WeChat SDK's BaseResp (a sign-in and share service, not rebuilt): the
 * answer WeChat sends back; errCode 0 means the user agreed.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
}
