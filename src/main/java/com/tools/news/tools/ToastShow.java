/*
 * Every toast is posted to the main looper, so worker threads can call these methods. The toast
 * appears only when the main thread runs the posted task.
 */
package com.tools.news.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息，可在后台线程中调用
 */
public class ToastShow {

	public static void shortMessage(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void longMessage(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	private static void show(final Context context, final String msg, final int duration) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, duration).show();
			}
		});
	}
}
