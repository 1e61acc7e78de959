/*
 * Sends a form-encoded POST: the map becomes key=value pairs joined by '&' and written as the
 * body, and the reply is read through HttpGetUtil.readBody, so non-200 replies throw.
 */
package com.tools.news.tools;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单方式的POST请求，返回应答的内容
 */
public class HttpPostUtil {

	/**
	 * @param encoding 参数的编码，为null时使用UTF-8
	 */
	public static String post(String url, Map<String, String> params, String encoding) throws Exception {
		String charset = encoding == null ? "UTF-8" : encoding;
		StringBuilder body = new StringBuilder();
		// Pair order follows the map's iteration order. For example, {a=1, b=null} gives "a=1&b=",
		// with a null value sent as empty.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// One charset encodes the parameters, the body bytes and this header, so all three agree.
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
		try {
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(charset));
			out.close();
			return HttpGetUtil.readBody(conn);
		} finally {
			conn.disconnect();
		}
	}
}
