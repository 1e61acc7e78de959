/*
 * Plays the video named by the "path" extra full-screen, starting at the "position" extra (0 when
 * absent), on the shared MediaHelp player. Closing the video, switching page type or pressing back
 * all go through back(), which hands the current playback position back to the caller as the
 * "position" result. Reaching the end just finishes.
 */
package com.tools.news.activities;

import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.tools.news.R;
import com.tools.news.helper.MediaHelp;
import com.tools.news.view.VideoSuperPlayer;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 全屏播放视频：从position开始播放path，离开时返回当前播放位置position
 */
public class VideoPlayActivity extends KJActivity {

	@BindView(id = R.id.video_play_player)
	private VideoSuperPlayer player;

	@Override
	public void setRootView() {
		// The no-title feature and the fullscreen flag are both set before setContentView, since
		// window features cannot be requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video_play);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		player.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
			@Override
			public void onSwitchPageType() {
				back();
			}

			@Override
			public void onPlayFinish() {
				// No result is set on this path, so the caller gets Android's default
				// RESULT_CANCELED and no position.
				finish();
			}

			@Override
			public void onCloseVideo() {
				back();
			}
		});
		// Passing MediaHelp's instance means this player is the same object that onPause and
		// onResume pause and restart.
		player.loadAndPlay(MediaHelp.getInstance(), getIntent().getStringExtra("path"),
				getIntent().getIntExtra("position", 0), true);
	}

	/**
	 * 返回当前播放位置并关闭
	 */
	private void back() {
		Intent data = new Intent();
		data.putExtra("position", player.getCurrentPosition());
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Back is sent through back() instead of the default finish, so the playback position is still
	 * returned.
	 */
	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("VideoPlayActivity");
		MediaHelp.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("VideoPlayActivity");
		MediaHelp.resume();
	}
}
