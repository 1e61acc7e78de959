/*
 * Stand-in for the WeChat SDK's WXAPIFactory (a sign-in and share service, not rebuilt; there
 * is no WeChat app here). sendReq logs what it was asked to send and takes it once the app is
 * registered; handleIntent turns the extras WeChat would send back (errCode, code) into a
 * SendAuth.Resp for the handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

public class WXAPIFactory {

	/**
	 * checkSignature and appId are ignored here; the SDK's api can check the WeChat app's
	 * signature when it is true.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				String what = req.getClass().getName();
				if (req instanceof SendAuth.Req) {
					SendAuth.Req auth = (SendAuth.Req) req;
					what += " scope=" + auth.scope + " state=" + auth.state;
				}
				if (req instanceof SendMessageToWX.Req) {
					WXMediaMessage msg = ((SendMessageToWX.Req) req).message;
					what += " url=" + msg.mediaObject.webpageUrl + " title=" + msg.title + " description="
							+ msg.description + " thumb=" + (msg.thumbData == null ? 0 : msg.thumbData.length);
				}
				Log.i("WXAPI", "sendReq " + what + " taken=" + (registered != null));
				return registered != null;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("errCode")) {
					return false;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = intent.getIntExtra("errCode", -1);
				resp.code = intent.getStringExtra("code");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
