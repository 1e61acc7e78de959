/*
 * Keeps one MediaPlayer for the whole app, created on demand, plus a flag so that screens pause it
 * in onPause and restart it in onResume only when they were the ones that paused it.
 */
package com.tools.news.helper;

import android.media.MediaPlayer;

/**
 * 全应用共用的一个视频播放器
 */
public class MediaHelp {

	private static MediaPlayer player;
	/**
	 * pause()暂停了正在播放的视频时为true，resume()只恢复这种播放
	 */
	private static boolean paused = false;

	public static MediaPlayer getInstance() {
		if (player == null) {
			player = new MediaPlayer();
		}
		return player;
	}

	public static void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	public static void resume() {
		// A video the user had already paused is not playing, so pause() left the flag false and
		// nothing restarts here.
		if (player != null && paused) {
			player.start();
		}
		paused = false;
	}

	public static void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		paused = false;
	}
}
