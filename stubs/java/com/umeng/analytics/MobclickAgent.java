/*
 * Stand-in for Umeng's analytics agent (an analytics service, not rebuilt): it reports nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Every method is empty here, while Umeng's agent records usage and reports it.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}
}
