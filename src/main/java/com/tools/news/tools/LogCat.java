/*
 * Writes info-level Android log lines under one fixed tag.
 */
package com.tools.news.tools;

import android.util.Log;

/**
 * 日志输出
 */
public class LogCat {

	private static final String TAG = "news";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}
}
