/*
 * Small app-wide helpers: the version query string appended to API calls, a home-column
 * configuration cached in private SharedPreferences, and a WeChat web-page share that downloads a
 * thumbnail before sending. getType and setType both go through prefs(), so they always read and
 * write the same file and key.
 */
package com.tools.news.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tools.news.BaseApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 应用工具类
 */
public class AppUtil {

	/**
	 * 每个接口地址后附加的参数，应用启动时设置
	 */
	public static String lingkendString = "";

	private static final String PREFS = "news";
	private static final String KEY_TYPE = "type";

	/**
	 * 由应用版本生成的接口参数，以&开头
	 */
	public static String getlinkString(Context context) {
		// If the package lookup fails, version stays empty and the result is "&version=", so
		// callers never get null.
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "&version=" + version;
	}

	/**
	 * 获取缓存的首页栏目配置，没有时为"none"
	 */
	public static String getType(Context context) {
		return prefs(context).getString(KEY_TYPE, "none");
	}

	/**
	 * 缓存首页栏目配置
	 */
	public static void setType(Context context, String json) {
		// commit() writes synchronously and returns only after the value is stored.
		prefs(context).edit().putString(KEY_TYPE, json).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * 分享网页到微信，需在后台线程中调用：先下载图片作为缩略图
	 */
	public static void shareHtml(Context context, String url, String title, String content, String imgUrl) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		// A failed download or decode only logs; the message is still sent, just without
		// thumbData.
		try {
			InputStream in = new URL(imgUrl).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap != null) {
				ByteArrayOutputStream thumb = new ByteArrayOutputStream();
				// The thumbnail is always scaled to 100x100 pixels, whatever the source's aspect
				// ratio, then stored as JPEG at quality 80.
				Bitmap.createScaledBitmap(bitmap, 100, 100, true).compress(Bitmap.CompressFormat.JPEG, 80, thumb);
				msg.thumbData = thumb.toByteArray();
			}
		} catch (Exception e) {
			LogCat.log("分享缩略图加载失败：" + imgUrl);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp gives each send its own transaction tag.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		BaseApp.app.getWXObject().sendReq(req);
	}
}
