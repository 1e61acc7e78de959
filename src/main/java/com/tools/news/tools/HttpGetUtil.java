/*
 * Performs a plain GET with 10-second connect and read timeouts and returns the body decoded as
 * UTF-8. readBody is package-visible so HttpPostUtil reuses the same status check and decoding.
 */
package com.tools.news.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET请求，返回200应答的内容，否则抛出异常
 */
public class HttpGetUtil {

	public static String get(Context context, String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			return readBody(conn);
		} finally {
			// disconnect runs on both success and failure, and only after readBody has read the
			// whole stream.
			conn.disconnect();
		}
	}

	/**
	 * 读取200应答的内容
	 */
	static String readBody(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		// Any status other than exactly 200, for example 204 or 404, becomes an IOException naming
		// the code and the URL.
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code + " " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
