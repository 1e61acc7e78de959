/*
 * Sets up process-wide state when the app starts. It stores itself in the static app field, caches
 * a link string in AppUtil, turns off MobclickAgent activity duration tracking and registers the
 * app with the WeChat API. It then loads saved user info from DBHelper on a background thread.
 * Other classes reach the API object and the current user through app.
 */
package com.tools.news;

import android.app.Application;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tools.news.bean.UserInfo;
import com.tools.news.helper.DBHelper;
import com.tools.news.tools.AppUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseApp extends Application{

	public static BaseApp app = null;
	private IWXAPI api;
	private UserInfo userInfo = null;
	@Override
	public void onCreate() {
		super.onCreate();
		app = this;

		AppUtil.lingkendString = AppUtil.getlinkString(getApplicationContext());
		
		/**
		 * 设置关闭友盟应用的Activity统计信息
		 */
		MobclickAgent.openActivityDurationTrack(false);

		/**
		 * 将该app注册到微信
		 */
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		/**
		 * 查询本地是否存在用户信息
		 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs off the main thread, so getUserInfo can return null until it
				// completes.
				setUserInfo(DBHelper.getInstance().getUserInfo(getApplicationContext()));
			}
		}).start();
	}

	/**
	 * 获取微信api类的单例
	 */
	public IWXAPI getWXObject() {
		return api;
	}

	/**
	 * 设置当前应用登陆的用户信息
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * 获取当前应用登陆的用户信息
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

}
