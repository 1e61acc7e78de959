/*
 * Receives WeChat's callback intent and, for a successful authorization, runs LoginTask behind a
 * progress dialog. LoginTask exchanges the code for an access token and openid, uses them to fetch
 * the user's profile and posts that profile to the app server. Only when the server answers "0" is
 * the user saved to the database and set on BaseApp. Every other request or response closes the
 * activity, and OnTaskDone always shows a result toast and finishes.
 */
package com.tools.news.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tools.news.BaseApp;
import com.tools.news.bean.UserInfo;
import com.tools.news.helper.DBHelper;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.tools.ToastShow;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信返回的登录结果：用code换取用户信息，提交到服务器并保存为当前登录用户
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * 与BaseApp中注册的微信应用id相同
	 */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When handleIntent reports that it did not handle the intent, the activity finishes at
		// once instead of staying open empty.
		if (!BaseApp.app.getWXObject().handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest callback when the activity instance is
		// reused.
		setIntent(intent);
		BaseApp.app.getWXObject().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only an authorization response with errCode 0 logs in. Cancelled or denied logins and
		// other response types, such as share results, all show a failure toast.
		if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
			new ThreadWithProgressDialog().Run(this, new LoginTask(((SendAuth.Resp) resp).code), "正在登录");
		} else {
			ToastShow.shortMessage(this, "登录失败");
			finish();
		}
	}

	private class LoginTask implements ThreadWithProgressDialogTask {
		private String code;
		/**
		 * Written on the worker thread in TaskMain and read in OnTaskDone, which runs on the main
		 * looper only after TaskMain has returned.
		 */
		private boolean success = false;

		LoginTask(String code) {
			this.code = code;
		}

		@Override
		public boolean TaskMain() {
			GetData getData = new GetData(WXEntryActivity.this);
			Map<String, String> token = getData.getWxUserId(APP_ID, APP_SECRET, code);
			// An "errcode" key in the token reply means the code was rejected.
			if (token == null || token.containsKey("errcode")) {
				return false;
			}
			Map<String, Object> info = getData.getWxUserInfo(token.get("access_token"), token.get("openid"), code);
			if (info == null || !info.containsKey("data")) {
				return false;
			}
			UserInfo user = (UserInfo) info.get("data");
			Map<String, String> params = new HashMap<String, String>();
			params.put("unionid", user.getWx_unionid());
			params.put("openid", user.getOpenid());
			params.put("nickname", user.getWx_nickname());
			params.put("sex", user.getWx_sex());
			params.put("province", user.getWx_province());
			params.put("city", user.getWx_city());
			params.put("country", user.getWx_country());
			params.put("headimgurl", user.getWx_headimgurl());
			// The user is stored locally only after the server accepts it with "0". Any other
			// reply, including null, fails the login.
			if (!"0".equals(getData.postUserInfo(params))) {
				return false;
			}
			DBHelper.getInstance().saveUserInfo(WXEntryActivity.this, user);
			BaseApp.app.setUserInfo(user);
			success = true;
			return true;
		}

		@Override
		public boolean OnTaskDone() {
			ToastShow.shortMessage(WXEntryActivity.this, success ? "登录成功" : "登录失败");
			finish();
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			// Cancelling the dialog does not stop the task; OnTaskDone still reports the result
			// and finishes afterwards.
			return false;
		}
	}
}
