/*
 * Tests the video list in the 趣味 tab and its inline player. It covers paging and playing a row in
 * place. A row can close by a second tap, by the player's own close control, at the end of the
 * video, or when its view is reused. Playback pauses with the screen, and full-screen play hands
 * the position over and back. Video comments are covered too. Playback goes through MediaHelp's
 * single instance and CFrag.preView, which must be null whenever no row plays. The @Before
 * registers media for each video URL so ShadowMediaPlayer can prepare and complete them.
 */
package com.tools.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tools.news.activities.BaseActivity;
import com.tools.news.activities.VideoCommentListActivity;
import com.tools.news.activities.VideoPlayActivity;
import com.tools.news.fragments.CFrag;
import com.tools.news.helper.MediaHelp;
import com.tools.news.view.XListView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class VideoTest extends AppTestBase {

	private BaseActivity base;

	@Before
	public void videosPlayForThreeSeconds() {
		// Ids 301 to 309 cover every video URL played here; MediaInfo(3000, 0) means a 3000 ms
		// duration and no preparation delay.
		for (int id = 301; id <= 309; id++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.example/v/" + id + ".mp4"),
					new ShadowMediaPlayer.MediaInfo(3000, 0));
		}
	}

	/** The 趣味 tab's first video page (搞笑), once its first five videos are in. */
	private XListView videos() throws Exception {
		base = mainScreen();
		base.findViewById(R.id.radiobtn_base_find).performClick();
		// The 搞笑 category's first page holds five videos.
		waitUntil("the videos", () -> rows((XListView) shown(base.getWindow().getDecorView(), R.id.listview_find_cc_list),
				R.id.video_name).size() == 5);
		return shown(base.getWindow().getDecorView(), R.id.listview_find_cc_list);
	}

	/**
	 * Walks the player's view tree depth first and clicks every TextView whose text equals word,
	 * not only the first one found.
	 */
	private static void control(View player, String word) {
		for (int i = 0; i < ((ViewGroup) player).getChildCount(); i++) {
			View child = ((ViewGroup) player).getChildAt(i);
			if (child instanceof TextView && word.equals(((TextView) child).getText().toString())) {
				child.performClick();
			} else if (child instanceof ViewGroup) {
				control(child, word);
			}
		}
	}

	/**
	 * Row 0 is always the one played. Idling lets the player prepare, then the videoView is shown
	 * over the hidden still image.
	 */
	private static View play(XListView list) {
		View row = row(list, 0);
		row.findViewById(R.id.imageview_media_player).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MediaHelp.getInstance().isPlaying());
		assertEquals(View.VISIBLE, row.findViewById(R.id.videoView).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.video_special_itme_img).getVisibility());
		return row;
	}

	/**
	 * A closed row shows its still image and play button again.
	 */
	private static void assertClosed(View row) {
		assertEquals(View.VISIBLE, row.findViewById(R.id.video_special_itme_img).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageview_media_player).getVisibility());
	}

	@Test
	public void videoPageIsListedAndPaged() throws Exception {
		final XListView list = videos();
		assertEquals(Arrays.asList("猫咪学开门", "小狗接飞盘", "鹦鹉唱歌", "宝宝第一次吃柠檬", "爷爷跳街舞"), rows(list, R.id.video_name));
		assertEquals("1074播放次数", rows(list, R.id.video_play_count).get(0));
		assertEquals("2", rows(list, R.id.textview_comment_count).get(0));
		assertEquals("加载更多", footer(list).getText().toString());
		footer(list).performClick();
		waitUntil("the second page", () -> rows(list, R.id.video_name).size() == 6);
		assertEquals("已显示全部内容", footer(list).getText().toString());
	}

	@Test
	public void rowPlaysInlineUntilTappedClosedOrEnded() throws Exception {
		XListView list = videos();
		View row = play(list);
		// Tapping the play button of the playing row closes it.
		row.findViewById(R.id.imageview_media_player).performClick();
		assertClosed(row);

		play(list);
		control(row.findViewById(R.id.videoView), "关闭");
		assertClosed(row);
		assertNull(CFrag.preView);

		play(list);
		// 3100 ms passes the 3000 ms end, so completion closes the row, hides the videoView and
		// clears preView.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertClosed(row);
		assertEquals(View.GONE, row.findViewById(R.id.videoView).getVisibility());
		assertNull(CFrag.preView);

		// scrolled away: the list reuses the playing row's view for another video
		play(list);
		// Asking the adapter for position header + 3 with the playing row as convertView is what
		// the list does on scroll; reuse must stop playback and hide the player.
		list.getAdapter().getView(list.getHeaderViewsCount() + 3, row, list);
		assertFalse(MediaHelp.getInstance().isPlaying());
		assertEquals(View.GONE, row.findViewById(R.id.videoView).getVisibility());
		assertNull(CFrag.preView);
	}

	@Test
	public void leavingTheScreenPausesAndComingBackResumesOnlyThatPause() throws Exception {
		View row = play(videos());
		// Leaving the screen pauses and coming back resumes. After a pause the user made, leaving
		// and returning keeps it paused.
		mainScreen.pause();
		assertFalse(MediaHelp.getInstance().isPlaying());
		mainScreen.resume();
		assertTrue(MediaHelp.getInstance().isPlaying());

		control(row.findViewById(R.id.videoView), "暂停");
		mainScreen.pause().resume();
		assertFalse(MediaHelp.getInstance().isPlaying());
	}

	@Test
	public void fullScreenPlaysFromThePositionAndReturnsIt() throws Exception {
		View row = play(videos());
		// One second of play puts the position at 1000 to 1100 ms when full screen is asked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// the device applies BaseActivity's portrait from the manifest; Robolectric leaves it unset
		base.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Full screen starts for a result with row 0's path, video 303, and the current position.
		control(row.findViewById(R.id.videoView), "全屏");
		Intent intent = shadowOf(base).getNextStartedActivityForResult().intent;
		assertEquals("http://video.example/v/303.mp4", intent.getStringExtra("path"));
		int position = intent.getIntExtra("position", -1);
		assertTrue(position >= 1000 && position < 1100);

		VideoPlayActivity full = start(VideoPlayActivity.class, intent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(MediaHelp.getInstance().isPlaying());
		full.onBackPressed();
		assertTrue(full.isFinishing());
		int returned = shadowOf(full).getResultIntent().getIntExtra("position", -1);
		// After 500 ms more, the position handed back is 500 to 600 ms past the one handed in, so
		// full screen resumed there rather than from zero.
		assertTrue(returned >= position + 500 && returned < position + 600);
	}

	@Test
	public void videoCommentsAreListedAndPraisedOnce() throws Exception {
		// Row 0's comment count opens the comments of video 303 with its name as title.
		row(videos(), 0).findViewById(R.id.textview_comment_count).performClick();
		final VideoCommentListActivity activity = start(VideoCommentListActivity.class, shadowOf(base).getNextStartedActivity());
		final XListView list = (XListView) activity.findViewById(R.id.listview_comment_list);
		waitUntil("the comments", () -> rows(list, R.id.textview_comment_content).equals(Arrays.asList("我家猫也会", "哈哈哈")));
		assertEquals("猫咪学开门", ((TextView) activity.findViewById(R.id.tv_title_name)).getText().toString());

		TextView agree = (TextView) row(list, 0).findViewById(R.id.textview_comment_agree);
		// The first click raises the count to 8, the second only toasts; the server's first
		// comment ends at 8, so one praise was sent.
		agree.performClick();
		agree.performClick();
		waitUntil("您已经点过赞了", () -> ShadowToast.showedToast("您已经点过赞了"));
		assertEquals("8", agree.getText().toString());
		waitUntil("the server's count", () -> getData.getVideoCommentList(0, 15, "303").get(0).getPost_commentCount().equals("8"));

		// Sending with the field untouched is refused as empty.
		activity.findViewById(R.id.btn_comment_send).performClick();
		waitUntil("不能发表为空的评论", () -> ShadowToast.showedToast("不能发表为空的评论"));
	}
}
