/*
 * Lays a SurfaceView under a bottom-right bar of three buttons and drives a MediaPlayer that the
 * caller owns and passes to loadAndPlay. The surface holder arrives on its own schedule through
 * the SurfaceHolder callbacks, so the player is attached by whichever comes second: loadAndPlay,
 * continuePlay or surfaceCreated. Full screen, close and end of playback are passed on to the
 * VideoPlayCallbackImpl, and playBtn's label follows whether playback was last started or paused.
 */
package com.tools.news.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tools.news.tools.LogCat;
import com.tools.news.tools.ToastShow;

/**
 * 视频播放器：播放画面和播放/暂停、全屏、关闭按钮，由传入的MediaPlayer播放
 */
public class VideoSuperPlayer extends FrameLayout implements SurfaceHolder.Callback {

	/**
	 * Set through setVideoPlayCallback; until then all three events are dropped.
	 */
	public interface VideoPlayCallbackImpl {
		void onSwitchPageType();

		void onPlayFinish();

		void onCloseVideo();
	}

	private MediaPlayer player;
	private VideoPlayCallbackImpl callback;
	/**
	 * The current display surface: null before surfaceCreated and after surfaceDestroyed.
	 */
	private SurfaceHolder holder;
	private Button playBtn;

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceView surface = new SurfaceView(context);
		surface.getHolder().addCallback(this);
		addView(surface, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout bar = new LinearLayout(context);
		playBtn = addButton(bar, "播放", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before loadAndPlay, or after close, the button does nothing.
				if (player == null) {
					return;
				}
				if (player.isPlaying()) {
					player.pause();
					playBtn.setText("播放");
				} else {
					continuePlay();
				}
			}
		});
		addButton(bar, "全屏", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onSwitchPageType();
				}
			}
		});
		addButton(bar, "关闭", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onCloseVideo();
				}
			}
		});
		addView(bar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	private Button addButton(LinearLayout bar, String text, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		bar.addView(button);
		return button;
	}

	/**
	 * 加载url并从position(毫秒)开始播放
	 */
	public void loadAndPlay(MediaPlayer mediaPlayer, String url, final int position, boolean fullScreen) {
		player = mediaPlayer;
		try {
			// reset returns a player that may have played something else to the idle state that
			// setDataSource requires.
			player.reset();
			player.setDataSource(url);
		} catch (Exception e) {
			LogCat.log("视频加载失败：" + url);
			ToastShow.shortMessage(getContext(), "视频加载失败");
			return;
		}
		// If the surface already exists it is attached now; otherwise surfaceCreated attaches it
		// later.
		if (holder != null) {
			player.setDisplay(holder);
		}
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// position is in milliseconds: 30000 starts 30 seconds in, and 0 starts at the
				// beginning.
				mp.seekTo(position);
				mp.start();
				playBtn.setText("暂停");
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (callback != null) {
					callback.onPlayFinish();
				}
			}
		});
		// Preparation is asynchronous, so this returns at once and playback begins in onPrepared.
		player.prepareAsync();
	}

	/**
	 * 停止播放，不再使用传入的MediaPlayer
	 */
	public void close() {
		// reset stops playback but leaves the MediaPlayer with its owner. Dropping the reference
		// makes later button taps do nothing and getCurrentPosition return 0.
		if (player != null) {
			player.reset();
			player = null;
		}
		playBtn.setText("播放");
	}

	public void continuePlay() {
		if (player != null) {
			// Attaches the current surface again, since it may have been recreated while playback
			// was paused.
			if (holder != null) {
				player.setDisplay(holder);
			}
			player.start();
			playBtn.setText("暂停");
		}
	}

	public int getCurrentPosition() {
		return player == null ? 0 : player.getCurrentPosition();
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		this.callback = callback;
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// Only the reference is cleared; the next surfaceCreated supplies a new holder.
		holder = null;
	}
}
