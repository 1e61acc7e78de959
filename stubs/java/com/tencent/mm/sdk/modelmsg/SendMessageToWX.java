/*
 * Stand-in for the WeChat SDK's SendMessageToWX (a share service, not rebuilt): a share
 * request carrying one message.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

	public static class Req extends BaseReq {
		public WXMediaMessage message;
	}
}
