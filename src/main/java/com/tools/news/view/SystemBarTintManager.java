/*
 * Adds a top-aligned View, as tall as the platform's status_bar_height dimension, straight into
 * the window's decor view. It stays hidden until setStatusBarTintEnabled(true), and its background
 * then colours the strip behind the status bar.
 */
package com.tools.news.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 为透明状态栏下方的区域着色
 */
public class SystemBarTintManager {

	private View statusBarView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		int height = 0;
		// If the platform has no such dimension, height stays 0 and the tint view takes no space
		// even when enabled.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			height = activity.getResources().getDimensionPixelSize(id);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.gravity = Gravity.TOP;
		statusBarView = new View(activity);
		statusBarView.setLayoutParams(params);
		statusBarView.setVisibility(View.GONE);
		decor.addView(statusBarView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		statusBarView.setBackgroundResource(res);
	}
}
