/*
 * Stand-in for the WeChat SDK's SendAuth (a sign-in service, not rebuilt): the login request
 * and its answer, whose code the app trades for the user's tokens.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;
	}
}
