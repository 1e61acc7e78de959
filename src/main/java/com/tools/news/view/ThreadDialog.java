/*
 * A ProgressDialog with its message preset, so callers only construct and show it.
 */
package com.tools.news.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网页加载时显示的进度框
 */
public class ThreadDialog extends ProgressDialog {

	public ThreadDialog(Context context) {
		super(context);
		setMessage("正在加载...");
	}
}
