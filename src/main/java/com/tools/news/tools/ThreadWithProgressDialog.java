/*
 * Run must be called where a dialog can be shown. The dialog and the task are shared by the
 * calling thread, the new worker thread and the callback posted to the main looper once TaskMain
 * returns.
 */
package com.tools.news.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * 显示进度框，在后台线程中执行任务，完成后在主线程中关闭进度框并回调
 */
public class ThreadWithProgressDialog {

	public void Run(Context context, final ThreadWithProgressDialogTask task, String message) {
		final ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage(message);
		// Cancelling only calls OnTaskDismissed: the worker keeps running, and OnTaskDone still
		// runs when it ends.
		progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				task.OnTaskDismissed();
			}
		});
		progress.show();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				task.TaskMain();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// This check skips dismissing a dialog the user has already cancelled.
						if (progress.isShowing()) {
							progress.dismiss();
						}
						task.OnTaskDone();
					}
				});
			}
		}).start();
	}
}
